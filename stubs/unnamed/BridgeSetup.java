/* Stand-in for the bridge library's setup: what the activity hands its bridge. */
package unnamed;

import android.os.Bundle;

import com.quaratec.agenda.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class BridgeSetup {

    public final MainActivity activity;
    public final ArrayList<Class<?>> plugins = new ArrayList<>();
    public final ArrayList<BridgeWebViewListener> listeners = new ArrayList<>();
    /** None given: the bridge then reads assets/capacitor.config.json. */
    public JSONObject config;
    public Bundle savedState;

    public BridgeSetup(MainActivity activity) {
        this.activity = activity;
    }
}
