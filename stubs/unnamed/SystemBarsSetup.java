/* Stand-in for the compat layer's edge-to-edge setup: applies both bar styles for the night mode in force. */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public final class SystemBarsSetup implements Runnable {

    private final SystemBarsImpl impl;
    private final BarStyle statusBarStyle;
    private final BarStyle navigationBarStyle;
    private final Activity activity;
    private final View decorView;

    public SystemBarsSetup(SystemBarsImpl impl, BarStyle statusBarStyle, BarStyle navigationBarStyle, Activity activity, View decorView) {
        this.impl = impl;
        this.statusBarStyle = statusBarStyle;
        this.navigationBarStyle = navigationBarStyle;
        this.activity = activity;
        this.decorView = decorView;
    }

    @Override
    public void run() {
        Resources resources = decorView.getResources();
        impl.setUp(statusBarStyle, navigationBarStyle, activity.getWindow(), decorView,
                statusBarStyle.darkModeCheck.isDark(resources), navigationBarStyle.darkModeCheck.isDark(resources));
    }
}
