/*
 * Long field read from the JSON "value" key; a missing or non-numeric value is read as 0 rather
 * than null.
 */
package plugin.field;

import org.json.JSONObject;

public final class LongField extends PluginField<Long> {

	public LongField(JSONObject json) {
		super(json);
	}

	@Override
	protected Long readValue(JSONObject json, String name) {
		return parseValue(json, name);
	}
	
	protected Long parseValue(JSONObject json, String name) {
		return json.optLong("value", 0L);
	}
}
