/*
 * Stand-in for the bridge library's plugin base class: lifecycle hooks that do nothing unless a
 * plugin overrides them, its request codes and the permissions it requires.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

public class BridgePlugin {

    protected AppBridge bridge;
    protected int[] requestCodes = {};
    protected String[] permissions = {};

    public void handleOnStart() {
    }

    public void handleOnRestart() {
    }

    public void handleOnResume() {
    }

    public void handleOnPause() {
    }

    public void handleOnStop() {
    }

    public void handleOnDestroy() {
    }

    public void handleOnNewIntent(Intent intent) {
    }

    public void handleOnConfigurationChanged(Configuration newConfig) {
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void restoreState(Bundle state) {
    }

    /** The state to keep across recreation; null when there is nothing to save. */
    public Bundle saveInstanceState() {
        return null;
    }

    public boolean hasDefinedRequiredPermissions() {
        return permissions.length > 0;
    }

    public boolean hasRequiredPermissions() {
        for (String permission : permissions) {
            if (bridge.activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
