/*
 * Stand-in for the compat layer's saved-state registry: each provider's bundle is saved under its
 * key, and the bundle restored under a key is handed out once.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateRegistry {

    private static final String SAVED_STATE_KEY = "unnamed.StateRegistry";

    private final LinkedHashMap<String, CompatStateProvider> providers = new LinkedHashMap<>();
    private Bundle restoredState;

    public void registerProvider(String key, CompatStateProvider provider) {
        providers.put(key, provider);
    }

    /** The bundle saved under the key before recreation, once; null when there is none. */
    public Bundle consumeRestoredStateForKey(String key) {
        if (restoredState == null) {
            return null;
        }
        Bundle state = restoredState.getBundle(key);
        restoredState.remove(key);
        return state;
    }

    void restore(Bundle savedInstanceState) {
        restoredState = savedInstanceState == null ? null : savedInstanceState.getBundle(SAVED_STATE_KEY);
    }

    void save(Bundle outState) {
        Bundle state = new Bundle();
        for (Map.Entry<String, CompatStateProvider> entry : providers.entrySet()) {
            state.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outState.putBundle(SAVED_STATE_KEY, state);
    }
}
