/* Stand-in for the bridge library's handler of the page's "js.error" messages: logs them as errors. */
package unnamed;

import java.util.function.Consumer;

import org.json.JSONObject;

public final class JsErrorHandler implements Consumer<JSONObject> {

    @Override
    public void accept(JSONObject message) {
        BridgeLog.error("JavaScript error: " + message, null);
    }
}
