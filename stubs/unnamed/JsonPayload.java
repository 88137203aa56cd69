/* Stand-in for the bridge library's JSON object: a JSONObject made from a JSON string. */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPayload extends JSONObject {

    public JsonPayload(String json) throws JSONException {
        super(json);
    }
}
