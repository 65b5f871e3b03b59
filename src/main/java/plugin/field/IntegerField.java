/*
 * Integer field read from the JSON "value" key; a missing or non-numeric value is read as 0 rather
 * than null.
 */
package plugin.field;

import org.json.JSONObject;

public final class IntegerField extends PluginField<Integer> {

	public IntegerField(JSONObject json) {
		super(json);
	}
	
	@Override
	protected Integer readValue(JSONObject json, String name) {
		return parseValue(json, name);
	}
	
	protected Integer parseValue(JSONObject json, String name) {
		return json.optInt("value", 0);
	}
}
