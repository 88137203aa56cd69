/* Stand-in for the bridge library's plugin call: who handles it, the plugin, callback, method and options. */
package unnamed;

public final class SavedPluginCall {

    public final AppMessageHandler messageHandler;
    public final String pluginId;
    public final String callbackId;
    public final String methodName;
    public final JsonPayload options;

    public SavedPluginCall(AppMessageHandler messageHandler, String pluginId, String callbackId, String methodName, JsonPayload options) {
        this.messageHandler = messageHandler;
        this.pluginId = pluginId;
        this.callbackId = callbackId;
        this.methodName = methodName;
        this.options = options;
    }
}
