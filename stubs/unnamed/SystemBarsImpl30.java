/* Stand-in for the compat layer's edge-to-edge implementation on SDK 30: content in the cutout on every edge. */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class SystemBarsImpl30 extends SystemBarsImpl29 {

    @Override
    public void adjustCutoutMode(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
