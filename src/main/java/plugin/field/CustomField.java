/*
 * String-valued field that also carries a custom view name, read after the base fields and written
 * back beside them by toJson.
 */
package plugin.field;

import android.util.Log;

import org.json.JSONObject;

/**
 * A field drawn by a custom view, whose name is kept in "custom_field_view".
 */
public final class CustomField extends PluginField<String> {

	private String customFieldView;

	public CustomField(JSONObject json) {
		super(json);
		
		// A missing "custom_field_view" key is logged and leaves the view name null.
		try {
			this.customFieldView = json.getString("custom_field_view");
		} catch (Exception e) {
			Log.e("AutomateItPlugin", "Error deserializing custom field", e);
		}
		
	}


	@Override
	protected String readValue(JSONObject json, String name) {
		return parseValue(json, name);
	}
	
	public String getCustomFieldView() {
		return this.customFieldView;
	}
	

	@Override
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = super.toJson();
			obj.put("custom_field_view", customFieldView);
		} catch (Exception e) {
			Log.e("AutomateItPlugin", "Error serializing custom field", e);
		}
		
		return obj;
	}
	
	protected String parseValue(JSONObject json, String name) {
		// An absent value key gives null rather than an empty string.
		return json.optString("value", null);
	}
}
