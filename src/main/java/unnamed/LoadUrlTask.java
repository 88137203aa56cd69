package unnamed;

import android.webkit.WebView;

/** Loads a URL into the WebView, posted to run on its thread. */
public final class LoadUrlTask implements Runnable {

    private final WebView webView;
    private final String url;

    public LoadUrlTask(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        webView.loadUrl(url);
    }
}
