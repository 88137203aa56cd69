/*
 * Stand-in for the compat layer's context listener: once the activity has its context, it
 * consumes the bundle restored under "androidx:appcompat".
 */
package unnamed;

import android.content.Context;

public final class CompatContextListener {

    private final CompatActivity activity;

    public CompatContextListener(CompatActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        activity.savedStateController.registry.consumeRestoredStateForKey("androidx:appcompat");
    }
}
