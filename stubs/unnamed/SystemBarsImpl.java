/*
 * Stand-in for the compat layer's edge-to-edge implementation below SDK 28: content laid out
 * behind the bars, each bar coloured for the mode, and dark or light bar icons to match.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarsImpl {

    void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view, boolean statusBarDark, boolean navigationBarDark) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setColors(window, statusBarStyle.color(statusBarDark), navigationBarStyle.color(navigationBarDark));
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (!statusBarDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (!navigationBarDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        view.setSystemUiVisibility(flags);
    }

    void setColors(Window window, int statusBarColor, int navigationBarColor) {
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
    }

    /** Below SDK 28 there is no display cutout. */
    public void adjustCutoutMode(Window window) {
    }
}
