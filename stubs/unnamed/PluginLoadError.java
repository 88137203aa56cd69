/* Stand-in for the bridge library's plugin loading error. */
package unnamed;

public final class PluginLoadError extends Exception {

    public PluginLoadError(String message, Throwable cause) {
        super(message, cause);
    }
}
