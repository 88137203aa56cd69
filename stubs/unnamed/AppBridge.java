/*
 * Stand-in for the bridge library's web-view bridge: starts the plugins, routes the page's JSON
 * messages to their handlers on a handler thread, tells the page-loaded listeners and loads the
 * configured start page.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppBridge {

    final Activity activity;
    public final WebView webView;
    public final HandlerThread handlerThread = new HandlerThread("AppBridge");
    private final Handler handler;
    public final LinkedHashMap<String, PluginEntry> plugins = new LinkedHashMap<>();
    public final HashMap<String, Consumer<JSONObject>> routeHandlers = new HashMap<>();
    public final AppMessageHandler messageHandler = new AppMessageHandler(this);
    public ArrayList<BridgeWebViewListener> webViewListeners = new ArrayList<>();
    public SavedPluginCall savedCall;

    public AppBridge(Activity activity, WebView webView, List<Class<?>> pluginClasses, JSONObject config) {
        this.activity = activity;
        this.webView = webView;
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        for (Class<?> pluginClass : pluginClasses) {
            try {
                PluginEntry entry = new PluginEntry(this, pluginClass);
                plugins.put(entry.id, entry);
            } catch (ReflectiveOperationException e) {
                BridgeLog.error("Unable to start plugin " + pluginClass.getName(), e);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "androidBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                for (BridgeWebViewListener listener : webViewListeners) {
                    listener.onPageLoaded(view);
                }
            }
        });
        try {
            if (config == null) {
                config = new JSONObject(PluginLoader.readAsset(activity.getAssets(), "capacitor.config.json"));
            }
            // A config with no server.url throws JSONException here, so the error is logged and no
            // page loads, unlike Capacitor, which then serves the app's bundled web assets from
            // its own local origin.
            webView.loadUrl(config.getJSONObject("server").getString("url"));
        } catch (IOException | JSONException e) {
            BridgeLog.error("Unable to read the start page from capacitor.config.json", e);
        }
    }

    /** A JSON message from the page; its "type" picks the handler, which runs on handlerThread. */
    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            Consumer<JSONObject> route = routeHandlers.get(json.optString("type"));
            if (route == null) {
                BridgeLog.warn("No handler for message " + message);
                return;
            }
            handler.post(() -> route.accept(json));
        } catch (JSONException e) {
            BridgeLog.error("Message is not JSON: " + message, e);
        }
    }

    public PluginEntry findPlugin(String id) {
        return plugins.get(id);
    }

    public PluginEntry findPluginForRequestCode(int requestCode) {
        for (PluginEntry entry : plugins.values()) {
            for (int code : entry.instance.requestCodes) {
                if (code == requestCode) {
                    return entry;
                }
            }
        }
        return null;
    }
}
