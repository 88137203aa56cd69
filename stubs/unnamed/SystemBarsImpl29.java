/* Stand-in for the compat layer's edge-to-edge implementation on SDK 29: the system's own contrast scrims off. */
package unnamed;

import android.view.View;
import android.view.Window;

public class SystemBarsImpl29 extends SystemBarsImpl28 {

    @Override
    void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarDark, navigationBarDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
