/*
 * A single shared Function that reads the "country" string from a JSONObject, returning null after
 * printing the stack trace when the key is missing or unreadable.
 */
package app.node.list;

import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountryNameExtractor implements Function<Object, String> {

    public static final CountryNameExtractor instance = new CountryNameExtractor();

    public CountryNameExtractor() {
    }

    @Override
    public final String apply(Object obj) {
        String str;
        // Input must be a JSONObject; anything else throws ClassCastException.
        JSONObject jSONObject = (JSONObject) obj;
        int i = NodeListFragment.DEFAULT_TYPE;
        try {
            str = jSONObject.getString("country");
        } catch (JSONException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }
}
