/*
 * Hosts a web-view bridge app as its single Android activity: setUpBridge builds the bridge and
 * its plugins, and the activity callbacks below pass each lifecycle event to every registered
 * plugin whenever the bridge exists. Activity results and permission results are routed by request
 * code instead. onCreate also lays out edge-to-edge system bars, picking a version-specific
 * implementation once and caching it. handleIntent turns incoming intents (calendar inserts, .ics
 * files and shared text) into a page URL that carries the data in its fragment, then posts that
 * URL to the web view. A pending plugin call is written to the saved-state bundle and rebuilt from
 * it when the activity is recreated.
 */
package com.quaratec.agenda;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.getcapacitor.CapacitorWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppBridge;
import unnamed.AppMessageHandler;
import unnamed.BarStyle;
import unnamed.BridgeLog;
import unnamed.BridgePlugin;
import unnamed.BridgeSetup;
import unnamed.BridgeWebViewListener;
import unnamed.CompatActivity;
import unnamed.CompatContextListener;
import unnamed.CompatStateProvider;
import unnamed.DarkModeCheck;
import unnamed.IntentApi34;
import unnamed.JsErrorHandler;
import unnamed.JsonPayload;
import unnamed.LoadUrlTask;
import unnamed.PluginEntry;
import unnamed.PluginLoadError;
import unnamed.PluginLoader;
import unnamed.SavedPluginCall;
import unnamed.SystemBars;
import unnamed.SystemBarsImpl;
import unnamed.SystemBarsImpl28;
import unnamed.SystemBarsImpl29;
import unnamed.SystemBarsImpl30;
import unnamed.SystemBarsImpl35;
import unnamed.SystemBarsSetup;
import unnamed.SystemBarsView;

public class MainActivity extends CompatActivity {

    public static final int NONE = 0;

    /**
     * Stays null when setUpBridge falls back to the no-webview layout, so every callback below
     * checks it before use.
     */
    public AppBridge bridge;
    /**
     * Collects the saved bundle, plugin list, config and web-view listeners that setUpBridge hands
     * to the new bridge.
     */
    public final BridgeSetup initState;
    /**
     * Starts empty; whatever it holds when setUpBridge runs is registered after the plugins read
     * from assets.
     */
    public final ArrayList pluginClasses;

    public boolean isReady;
    /**
     * Counts onStart calls minus onStop calls, floored at zero.
     */
    public int activeCount;
    /**
     * Last URL that handleIntent posted to the web view; it stays null until an intent yields a
     * URL while the bridge exists.
     */
    public String pendingUrl;

    public MainActivity() {
        // Registered at construction, before any lifecycle callback, so the provider and listener
        // are in place by the time onCreate restores state.
        this.savedStateController.registry.registerProvider("androidx:appcompat", new CompatStateProvider(this));
        addContextListener(new CompatContextListener(this));
        activeCount = 0;
        pluginClasses = new ArrayList();
        initState = new BridgeSetup(this);
        pendingUrl = null;
        isReady = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setUpBridge also performs super.onCreate, so the activity is created before the window's
        // decor view is read below.
        setUpBridge(savedInstanceState);

        // Transparent status bar, default scrim behind the navigation bar
        BarStyle statusBarStyle = new BarStyle(Color.TRANSPARENT, Color.TRANSPARENT, new DarkModeCheck());
        BarStyle navigationBarStyle = new BarStyle(SystemBars.defaultLightScrim, SystemBars.defaultDarkScrim, new DarkModeCheck());
        View decorView = getWindow().getDecorView();
        // The implementation is chosen once per process by SDK level and cached in the static
        // field. For example, an API 31 device gets SystemBarsImpl30, because 31 is below 35 but
        // at least R (30).
        SystemBarsImpl impl = SystemBars.impl;
        if (impl == null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                impl = new SystemBarsImpl35();
            } else if (sdk >= Build.VERSION_CODES.R) {
                impl = new SystemBarsImpl30();
            } else if (sdk >= Build.VERSION_CODES.Q) {
                impl = new SystemBarsImpl29();
            } else if (sdk >= Build.VERSION_CODES.P) {
                impl = new SystemBarsImpl28();
            } else {
                impl = new SystemBarsImpl();
            }
            SystemBars.impl = impl;
        }
        SystemBarsSetup setup = new SystemBarsSetup(impl, statusBarStyle, navigationBarStyle, this, decorView);
        ViewGroup decorGroup = (ViewGroup) decorView;

        // The hidden helper view is added to the decor view only once
        boolean hasHelperView = false;
        for (int i = 0; i < decorGroup.getChildCount(); i++) {
            View child = decorGroup.getChildAt(i);
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            // Matches the tag set below, so a decor view that already has the helper does not get
            // a second one.
            if (child.getTag() instanceof SystemBarsImpl) {
                hasHelperView = true;
                break;
            }
        }
        if (!hasHelperView) {
            View helperView = new SystemBarsView(setup, decorGroup.getContext());
            helperView.setTag(impl);
            // Kept GONE and marked not to draw, so the helper takes no space on screen and only
            // carries the setup and the impl tag.
            helperView.setVisibility(View.GONE);
            helperView.setWillNotDraw(true);
            decorGroup.addView(helperView);
        }
        // Applies the transparent status and scrimmed navigation styles, then lets the chosen impl
        // set the display-cutout mode for the window.
        setup.run();
        impl.adjustCutoutMode(getWindow());

        AppBridge b = this.bridge;
        if (b != null) {
            // Skipped when setup fell back to the no-webview layout and the bridge is null.
            b.webViewListeners.add(new BridgeWebViewListener(this));
        }
        // A non-null bundle means the activity is being recreated, so the launch intent is turned
        // into a page load only on first creation.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Plugins see the intent first. setIntent then makes later getIntent calls return this
        // intent, and handleIntent may post a URL load.
        dispatchNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    public final void setUpBridge(Bundle savedInstanceState) {
        // The superclass onCreate runs here rather than in onCreate, so the theme and layout below
        // are applied to an already created activity.
        super.onCreate(savedInstanceState);
        BridgeSetup state = this.initState;
        state.savedState = savedInstanceState;
        MainActivity activity = state.activity;
        ArrayList registeredPlugins = state.plugins;

        // Both the application and activity themes are set before the layout is inflated, so the
        // inflated views use this theme.
        super.getApplication().setTheme(R.style.AppTheme_NoActionBar);
        super.setTheme(R.style.AppTheme_NoActionBar);
        try {
            super.setContentView(R.layout.capacitor_bridge_layout_main);
        } catch (Exception e) {
            // Cannot set content to custom view
            super.setContentView(R.layout.no_webview);
            // Returning here leaves bridge null and no plugins registered, and every later
            // callback then skips plugin work.
            return;
        }

        PluginLoader pluginManager = new PluginLoader(super.getAssets());
        try {
            // Asset-declared plugins are added first and pluginClasses after them, which fixes the
            // order of the list. If loading throws, the error is logged and startup continues with
            // only pluginClasses.
            for (Object cls : pluginManager.loadPluginClasses()) {
                registeredPlugins.add(cls);
            }
        } catch (PluginLoadError e) {
            BridgeLog.error("Error loading plugins.", e);
        }

        BridgeLog.debug("Starting BridgeActivity");

        Iterator it = this.pluginClasses.iterator();
        while (it.hasNext()) {
            registeredPlugins.add(it.next());
        }

        WebView view = activity.findViewById(R.id.webview);
        AppBridge b = new AppBridge(activity, view, registeredPlugins, state.config);

        if (view instanceof CapacitorWebView) {
            ((CapacitorWebView) view).setBridge(b);
        }

        b.webViewListeners = state.listeners;

        // Restores what onSaveInstanceState wrote: first the Cordova plugin state, then the last
        // pending plugin call stored under the four capacitorLast keys.
        if (state.savedState != null) {
            PluginEntry cordovaPlugin = b.findPlugin("__CordovaPlugin");
            if (cordovaPlugin != null) {
                cordovaPlugin.instance.restoreState(state.savedState);
            }

            Bundle bundle = state.savedState;
            String lastPluginId = bundle.getString("capacitorLastActivityPluginId");
            String lastPluginMethod = bundle.getString("capacitorLastActivityPluginMethod");
            String callOptions = bundle.getString("capacitorLastPluginCallOptions");
            if (lastPluginId != null) {
                if (callOptions != null) {
                    try {
                        JsonPayload options = new JsonPayload(callOptions);
                        // The rebuilt call uses the fixed id "-1" and replaces bridge.savedCall.
                        // It is made only when the stored options string parses as JSON.
                        b.savedCall = new SavedPluginCall(b.messageHandler, lastPluginId, "-1", lastPluginMethod, options);
                    } catch (JSONException ex) {
                        BridgeLog.error("Unable to restore plugin call, unable to parse persisted JSON object", ex);
                    }
                }
                Bundle lastPluginCallBundle = bundle.getBundle("capacitorLastPluginCallBundle");
                PluginEntry plugin = b.findPlugin(lastPluginId);
                // The plugin bundle is restored only if that plugin is still registered. Otherwise
                // a warning is logged, even when the call itself was rebuilt.
                if (lastPluginCallBundle != null && plugin != null) {
                    plugin.instance.restoreState(lastPluginCallBundle);
                } else {
                    BridgeLog.warn("Unable to restore last plugin call");
                }
            }
        }

        // The message and JS-error routes are registered before the bridge is stored in the field,
        // so callbacks that see a non-null bridge also see its routes.
        b.routeHandlers.put("message", new AppMessageHandler(b));
        b.routeHandlers.put("js.error", new JsErrorHandler());

        this.bridge = b;

        b.findPlugin("__CordovaPlugin");

        // The launch intent is dispatched to plugins once the bridge is set; onCreate turns it
        // into a page load.
        this.dispatchNewIntent(this.getIntent());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppBridge b = this.bridge;
        if (b != null) {
            // Each plugin is told of destruction before the handler thread stops. quitSafely lets
            // messages that are already due run, then ends the loop.
            Iterator<PluginEntry> iter = b.plugins.values().iterator();
            while (iter.hasNext()) {
                iter.next().instance.handleOnDestroy();
            }
            b.handlerThread.quitSafely();
            BridgeLog.debug("App destroyed");
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Counted even when the bridge is null.
        activeCount++;
        AppBridge b = this.bridge;

        if (b != null) {
            Iterator<PluginEntry> iter = b.plugins.values().iterator();
            while (iter.hasNext()) {
                iter.next().instance.handleOnStart();
            }
            BridgeLog.debug("App started");
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppBridge b = this.bridge;
        if (b != null) {
            // Clamped so that an unmatched stop cannot drive the count below zero.
            activeCount = Math.max(0, activeCount - 1);

            Iterator<PluginEntry> iter = b.plugins.values().iterator();
            while (iter.hasNext()) {
                iter.next().instance.handleOnStop();
            }
            BridgeLog.debug("App stopped");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppBridge b = this.bridge;
        if (b != null) {
            Iterator<PluginEntry> iter = this.bridge.plugins.values().iterator();
            while (iter.hasNext()) {
                iter.next().instance.handleOnResume();
            }
            BridgeLog.debug("App resumed");
        }
    }

    @Override
    public final void onPause() {
        // Plugins get the pause first. CookieManager.flush then writes web cookies to persistent
        // storage, so they survive if the process is killed while paused.
        dispatchPause();
        CookieManager.getInstance().flush();
    }

    public final void dispatchPause() {
        super.onPause();
        AppBridge b = this.bridge;
        if (b != null) {
            Iterator<PluginEntry> iter = b.plugins.values().iterator();
            while (iter.hasNext()) {
                iter.next().instance.handleOnPause();
            }
            BridgeLog.debug("App paused");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppBridge b = this.bridge;
        if (b != null) {
            BridgeLog.debug("Saving instance state!");
            // Only a plugin call held on the bridge is saved, and only if its plugin returns a
            // bundle. The four keys are written together, so setUpBridge finds either a full set
            // or none.
            SavedPluginCall lastCall = b.savedCall;
            if (lastCall != null) {
                String lastPluginId = lastCall.pluginId;
                String lastPluginMethod = b.savedCall.methodName;
                PluginEntry plugin = b.findPlugin(lastPluginId);
                if (plugin != null) {
                    Bundle pluginBundle = plugin.instance.saveInstanceState();
                    if (pluginBundle != null) {
                        outState.putString("capacitorLastActivityPluginId", lastPluginId);
                        outState.putString("capacitorLastActivityPluginMethod", lastPluginMethod);
                        outState.putString("capacitorLastPluginCallOptions", b.savedCall.options.toString());
                        outState.putBundle("capacitorLastPluginCallBundle", pluginBundle);
                    } else {
                        BridgeLog.warn("Couldn't save last " + lastPluginId + "'s Plugin " + lastPluginMethod + " call");
                    }
                }
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        AppBridge b = this.bridge;
        if (b != null) {
            Iterator<PluginEntry> iter = b.plugins.values().iterator();
            while (iter.hasNext()) {
                iter.next().instance.handleOnRestart();
            }
            BridgeLog.debug("App restarted");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppBridge b = this.bridge;
        if (b == null) {
            return;
        }

        boolean handled = false;

        // A plugin registered for this request code takes the result. Otherwise the Cordova plugin
        // gets it, and the superclass sees the result only when neither one reports it handled.
        PluginEntry plugin = b.findPluginForRequestCode(requestCode);
        if (plugin == null || plugin.instance == null) {
            BridgeLog.debug("Unable to find a Capacitor plugin to handle requestCode, trying Cordova plugins " + requestCode);
            PluginEntry cordovaPlugin = b.findPlugin("__CordovaPlugin");
            if (cordovaPlugin != null) {
                BridgePlugin cordovaPluginInstance = cordovaPlugin.instance;
                cordovaPluginInstance.handleOnActivityResult(requestCode, resultCode, data);
                handled = cordovaPluginInstance.hasRequiredPermissions();
            }
        } else {
            BridgePlugin pluginInstance = plugin.instance;
            pluginInstance.handleOnActivityResult(requestCode, resultCode, data);
            handled = true;
        }

        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppBridge b = this.bridge;
        if (b != null) {
            Iterator<PluginEntry> iter = b.plugins.values().iterator();
            while (iter.hasNext()) {
                iter.next().instance.handleOnConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppBridge b = this.bridge;
        if (b != null) {
            WebView view = this.bridge.webView;
            // Child views are removed before destroy, so the web view is torn down empty. After
            // destroy, the bridge's web view can no longer be used.
            view.removeAllViews();
            view.destroy();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppBridge b = this.bridge;
        if (b == null) {
            return;
        }

        boolean permissionHandled = false;

        // When no plugin is registered for the request code, the Cordova plugin receives the
        // result. super is skipped only when that plugin reports its required permissions as
        // defined.
        PluginEntry plugin = b.findPluginForRequestCode(requestCode);

        if (plugin == null) {
            BridgeLog.debug("Unable to find a Capacitor plugin to handle permission requestCode, trying Cordova plugins " + requestCode);
            PluginEntry cordovaPlugin = b.findPlugin("__CordovaPlugin");
            if (cordovaPlugin != null) {
                BridgePlugin cordovaPluginInstance = cordovaPlugin.instance;
                cordovaPluginInstance.handleRequestPermissionsResult(requestCode, permissions, grantResults);
                permissionHandled = cordovaPluginInstance.hasDefinedRequiredPermissions();
            }
        }

        if (!permissionHandled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void dispatchNewIntent(Intent intent) {
        // Runs the superclass onNewIntent, then hands the intent to each plugin. Both setUpBridge
        // and onNewIntent go through here.
        super.onNewIntent(intent);
        AppBridge b = this.bridge;
        if (b != null) {
            Iterator<PluginEntry> iter = b.plugins.values().iterator();
            while (iter.hasNext()) {
                iter.next().instance.handleOnNewIntent(intent);
            }
        }
    }

    public final void handleIntent(Intent intent) {
        // An intent without an action produces no URL.
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction();
        // A missing MIME type becomes an empty string, so the contains checks below return false
        // instead of failing.
        String type = intent.getType() == null ? "" : intent.getType().toLowerCase();
        String url = null;

        try {
            if (Intent.ACTION_INSERT.equals(action)) {
                // An insert intent opens the new-event page, with the event extras passed as a
                // query inside the URL fragment.
                url = "https://app.example/calendar.php#new?" + buildEventQuery(intent);
            } else {
                // Calendar data is recognised by a MIME type containing calendar or ics, or by a
                // data path ending in .ics. For example, type text/calendar matches. A null last
                // segment becomes the text "null", which does not match.
                boolean isCalendar = type.contains("calendar") || type.contains("ics") || (intent.getData() != null && String.valueOf(intent.getData().getLastPathSegment()).toLowerCase().endsWith(".ics"));
                if (Intent.ACTION_VIEW.equals(action) && isCalendar) {
                    // readUriText returns null for non-content or oversized data, and
                    // buildShareUrl then leaves out the ics field.
                    url = buildShareUrl(null, null, readUriText(intent.getData()));
                } else if (Intent.ACTION_SEND.equals(action)) {
                    Object streamExtra;
                    // Earlier levels use the untyped getter, and anything that is not a Uri is
                    // dropped, so the cast below cannot fail.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        streamExtra = IntentApi34.getStreamUri(intent);
                    } else {
                        streamExtra = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (!(streamExtra instanceof Uri)) {
                            streamExtra = null;
                        }
                    }
                    Uri stream = (Uri) streamExtra;
                    // A calendar stream is read as an .ics file. Otherwise the subject and text
                    // extras are shared, and when both are absent no URL is made.
                    if (stream != null && isCalendar) {
                        url = buildShareUrl(null, null, readUriText(stream));
                    } else {
                        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                        CharSequence subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                        if (text != null || subject != null) {
                            url = buildShareUrl(subject == null ? null : subject.toString(), text == null ? null : text.toString(), null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading or encoding still opens the empty new-event page.
            url = "https://app.example/calendar.php#new";
        }

        if (url != null) {
            AppBridge b = this.bridge;
            if (b != null) {
                // The load is queued on the web view with post instead of running inline. With no
                // bridge, nothing is loaded and pendingUrl is left unchanged.
                pendingUrl = url;
                b.webView.post(new LoadUrlTask(b.webView, url));
            }
        }
    }

    // Reads a content URI as UTF-8 text, giving up above 256 KiB
    public final String readUriText(Uri uri) throws IOException {
        // Only content URIs are read; a file URI or any other scheme gives null.
        if (uri == null || !"content".equals(uri.getScheme())) {
            return null;
        }
        InputStream stream = getContentResolver().openInputStream(uri);
        if (stream == null) return null;
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reading stops at end of stream. For example, after 32 full 8192-byte reads the
            // output holds 262144 bytes, the limit allowed. Any further byte pushes the total past
            // the cap, and the whole text is dropped as null.
            while ((read = stream.read(buffer)) > 0) {
                if (output.size() + read > 262144) return null;
                output.write(buffer, 0, read);
            }
            return output.toString("UTF-8");
        } finally {
            // Runs on every path, including the early null return inside the loop.
            stream.close();
        }
    }

    public static String buildEventQuery(Intent intent) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        appendParam(query, "title", intent.getStringExtra(CalendarContract.Events.TITLE));
        // Missing times default to 0 and are left out, because only positive values are added.
        long begin = intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        long end = intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0);
        if (begin > 0) appendParam(query, "beginTime", Long.toString(begin));
        if (end > 0) appendParam(query, "endTime", Long.toString(end));
        if (intent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)) appendParam(query, "allDay", "1");
        appendParam(query, "eventLocation", intent.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        String description = intent.getStringExtra(CalendarContract.Events.DESCRIPTION);
        String attendees = intent.getStringExtra(Intent.EXTRA_EMAIL);
        if (attendees != null && !attendees.trim().isEmpty()) {
            // Attendees are appended to the description on a new line after a label. With no
            // description, the label starts the text.
            description = (description == null ? "" : description + "\n") + "Invités : " + attendees.trim();
        }
        appendParam(query, "description", description);
        appendParam(query, "rrule", intent.getStringExtra(CalendarContract.Events.RRULE));
        return query.toString();
    }

    public static void appendParam(StringBuilder query, String key, String value) throws UnsupportedEncodingException {
        // Blank values add nothing. Longer values are cut to 20000 chars, and pairs after the
        // first are joined with &.
        if (value == null || value.trim().isEmpty()) return;
        if (value.length() > 20000) value = value.substring(0, 20000);
        if (query.length() > 0) query.append('&');
        // URLEncoder encodes spaces as +, which is then replaced with %20. A literal plus is
        // already encoded as %2B and is left untouched. For example, title "Team lunch" becomes
        // title=Team%20lunch.
        query.append(key).append('=').append(URLEncoder.encode(value, "UTF-8").replace("+", "%20"));
    }

    public static String buildShareUrl(String title, String text, String ics) throws JSONException {
        JSONObject payload = new JSONObject();
        // Title is cut to 2000 chars and text to 20000, and blank values are dropped. ics is kept
        // only if it contains BEGIN:VCALENDAR.
        if (title != null && !title.trim().isEmpty()) payload.put("title", title.length() > 2000 ? title.substring(0, 2000) : title);
        if (text != null && !text.trim().isEmpty()) payload.put("text", text.length() > 20000 ? text.substring(0, 20000) : text);
        if (ics != null && ics.contains("BEGIN:VCALENDAR")) payload.put("ics", ics);
        // The JSON is encoded as URL-safe Base64 without padding or line breaks, so it can sit in
        // the fragment unescaped. If nothing was kept, the payload is {} and a URL is still
        // returned.
        String encoded = Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return "https://app.example/calendar.php#share=" + encoded;
    }
}
