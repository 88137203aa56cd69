/*
 * Stand-in for the compat activity of an AndroidX-style compat layer, which no reachable registry
 * serves: the saved-state registry and the listeners called once the activity has its context,
 * on the Android framework's Activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class CompatActivity extends Activity {

    /** Holds the activity's saved-state registry. */
    public static final class SavedStateController {
        public final StateRegistry registry = new StateRegistry();
    }

    public final SavedStateController savedStateController = new SavedStateController();
    private final ArrayList<CompatContextListener> contextListeners = new ArrayList<>();

    public final void addContextListener(CompatContextListener listener) {
        contextListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateController.registry.restore(savedInstanceState);
        for (CompatContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateController.registry.save(outState);
    }
}
