package unnamed;

import android.content.Intent;
import android.net.Uri;

/** The typed extra getters of SDK 34 and up. */
public final class IntentApi34 {

    private IntentApi34() {
    }

    /** The SEND intent's stream, or null when it has none. */
    public static Uri getStreamUri(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
