/*
 * Double field read from the JSON "value" key; a missing or non-numeric value is read as 0.0
 * rather than null.
 */
package plugin.field;

import org.json.JSONObject;

public final class DoubleField extends PluginField<Double> {

	public DoubleField(JSONObject json) {
		super(json);
	}

	@Override
	protected Double readValue(JSONObject json, String name) {
		return parseValue(json, name);
	}
	
	protected Double parseValue(JSONObject json, String name) {
		return json.optDouble("value", 0.0);
	}
}
