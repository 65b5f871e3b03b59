package plugin.field;

import android.util.Log;

import org.json.JSONObject;

public abstract class PluginField<FIELD_TYPE> {

	private int id;
	private FieldType type;
	private String title;
	private String description;
	private FIELD_TYPE value;
	

	/**
	 * On any parse failure the error is logged and the field stays partly filled, so an unset id
	 * reads as 0 and an unset type as null.
	 */
	public PluginField(JSONObject json) {
		try {
			this.id = json.getInt("id");
			this.type = FieldType.valueOf(json.getString("type"));
			this.title = readOptionalString(json, "title");
			this.description = readOptionalString(json, "description");
			// Called from the superclass constructor, before subclass fields are set, so readValue
			// must not rely on them.
			this.value = readValue(json, "value");
			
		} catch (Exception e) {
			Log.e("AutomateItPlugin", "Error intializing plugin data field {" + json.toString() + "}", e);
		}
	}

	/**
	 * Read an optional string value. In case the value doesn't exist,
	 * return null.
	 *
	 * @param json the JSON object to read the value in
	 * @param name name of value to read
	 * @return value, or null if no such value exists
	 */
	private String readOptionalString(final JSONObject json, final String name) {
		String value = null;

		try {
			// Only a missing key yields null; a present value is returned as a string.
			if (true == json.has(name)) {
				value = json.getString(name);
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Read an optional value, of type FIELD_TYPE
	 */
	protected abstract FIELD_TYPE readValue(final JSONObject json, final String name);

	public int getId() {
		return id;
	}

	public FIELD_TYPE getValue() {
		return value;
	}

	public JSONObject toJson() {
		JSONObject json = null;
		try {
			String valueStr = null;
			
            if (null != getValue()) {
                valueStr = getValue().toString();
            }
			json = new JSONObject();
			json.put("id", this.id);
			// A field whose type failed to load throws here, and the method then logs and returns
			// a partly filled object.
			json.put("type", this.type.name());
			json.put("title", this.title);
			json.put("description", this.description);
			json.put("value", valueStr);
			
		} catch (Exception e) {
			Log.e("AutomateItPlugin", "Error serializing field", e);
		}
		
		return json;
	}
	
	/**
	 * Given a JSON object, create a new PluginField object based on it
	 * @param json the JSON object representing the field
	 * @return newly initialized plugin field object
	 */
	public static PluginField<?> fromJson(final JSONObject json) {
		// Returns null when the type is missing or unknown, or when construction throws.
		PluginField<?> field = null;
		try {
			FieldType fieldType = FieldType.valueOf(json.getString("type"));
			if (FieldType.String == fieldType) {
				field = new StringField(json);
			} else if (FieldType.Boolean == fieldType) {
				field = new BooleanField(json);
			} else if (FieldType.Double == fieldType) {
				field = new DoubleField(json);
			} else if (FieldType.Integer == fieldType) {
				field = new IntegerField(json);
			} else if (FieldType.Long == fieldType) {
				field = new LongField(json);
			} else if (FieldType.List == fieldType) {
				field = new ListField(json);
			} else if (FieldType.Custom == fieldType) {
				field = new CustomField(json);
			}
		} catch (Exception e) {
			Log.e("AutomateItPlugin", "Error creating new plugin field", e);
		}
		
		return field;
	}
	
}
