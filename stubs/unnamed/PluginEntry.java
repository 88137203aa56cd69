/* Stand-in for the bridge library's plugin handle: a plugin instance, given its bridge, and its id. */
package unnamed;

public final class PluginEntry {

    public final String id;
    public final BridgePlugin instance;

    PluginEntry(AppBridge bridge, Class<?> pluginClass) throws ReflectiveOperationException {
        id = pluginClass.getSimpleName();
        instance = (BridgePlugin) pluginClass.getDeclaredConstructor().newInstance();
        instance.bridge = bridge;
    }
}
