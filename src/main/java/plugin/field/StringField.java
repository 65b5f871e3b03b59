/*
 * String field read from the JSON "value" key; when the key is absent the value is null, not an
 * empty string.
 */
package plugin.field;

import org.json.JSONObject;

public final class StringField extends PluginField<String> {

	public StringField(JSONObject json) {
		super(json);
	}

	@Override
	protected String readValue(JSONObject json, String name) {
		return parseValue(json, name);
	}
	
	protected String parseValue(JSONObject json, String name) {
		return json.optString("value", null);
	}
}
