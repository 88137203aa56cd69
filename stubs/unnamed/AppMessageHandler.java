/*
 * Stand-in for the bridge library's message handler: a page's plugin call
 * {pluginId, methodName, callbackId, options} becomes the bridge's saved call and invokes the
 * plugin's public method of that name that takes a SavedPluginCall.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppMessageHandler implements Consumer<JSONObject> {

    private final AppBridge bridge;

    public AppMessageHandler(AppBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void accept(JSONObject message) {
        String pluginId = message.optString("pluginId");
        String methodName = message.optString("methodName");
        PluginEntry plugin = bridge.findPlugin(pluginId);
        if (plugin == null) {
            BridgeLog.warn("No plugin " + pluginId);
            return;
        }
        try {
            Method method = plugin.instance.getClass().getMethod(methodName, SavedPluginCall.class);
            JSONObject options = message.optJSONObject("options");
            SavedPluginCall call = new SavedPluginCall(this, pluginId, message.optString("callbackId"), methodName,
                    new JsonPayload(options == null ? "{}" : options.toString()));
            bridge.savedCall = call;
            method.invoke(plugin.instance, call);
        } catch (ReflectiveOperationException | JSONException e) {
            BridgeLog.error("Unable to call " + pluginId + "." + methodName, e);
        }
    }
}
