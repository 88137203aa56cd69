package unnamed;

import android.webkit.WebView;

import com.quaratec.agenda.MainActivity;

/**
 * Told by the bridge when a page has loaded: the activity is then ready, and an intent's URL still
 * pending that the WebView does not show (the start page finished after it) is loaded once.
 */
public final class BridgeWebViewListener {

    private final MainActivity activity;

    public BridgeWebViewListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onPageLoaded(WebView webView) {
        activity.isReady = true;
        String url = activity.pendingUrl;
        activity.pendingUrl = null;
        if (url != null && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }
}
