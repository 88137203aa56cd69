/* Stand-in for the compat layer's edge-to-edge implementation on SDK 35, which ignores bar colours: it sets none. */
package unnamed;

import android.view.Window;

public class SystemBarsImpl35 extends SystemBarsImpl30 {

    @Override
    void setColors(Window window, int statusBarColor, int navigationBarColor) {
    }
}
