/*
 * Boolean field read from the JSON "value" key.
 */
package plugin.field;

import org.json.JSONObject;

public final class BooleanField extends PluginField<Boolean> {

	public BooleanField(JSONObject json) {
		super(json);
	}
	
	@Override
	protected Boolean readValue(JSONObject json, String name) {
		return parseValue(json, name);
	}
	
	protected Boolean parseValue(JSONObject json, String name) {
		// A missing or unreadable value is read as false rather than null.
		return json.optBoolean("value", false);
	}
}
