/*
 * Stand-in for the compat layer's state provider, saved under "androidx:appcompat". This compat
 * layer keeps no state of its own, so the bundle it gives is empty.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class CompatStateProvider {

    public CompatStateProvider(Activity activity) {
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
