/* Stand-in for the compat layer's edge-to-edge implementation on SDK 28: content also in the cutout's short edges. */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public class SystemBarsImpl28 extends SystemBarsImpl {

    @Override
    public void adjustCutoutMode(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
