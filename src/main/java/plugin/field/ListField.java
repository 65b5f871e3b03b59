package plugin.field;

import android.util.Log;

import org.json.JSONObject;

/**
 * A field holding an integer value chosen from a list of string options.
 * A value of -1 is read as null.
 */
public final class ListField extends PluginField<Integer> {

	/** The options constructing the list */
	private String[] options;

	public ListField(JSONObject json) {
		super(json);
		
		// Set after the superclass constructor, so the value parser cannot use the options.
		this.options = splitOptions(json.optString("list_values", null));
	}

	@Override
	protected Integer readValue(JSONObject json, String name) {
		return parseValue(json, name);
	}

	protected Integer parseValue(JSONObject json, String name) {
		// -1 marks no selection; for example, a stored value of -1 or a missing value both give
		// null.
		Integer value = json.optInt("value", -1);
		if (-1 == value) {
			value = null;
		}
		return value;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject obj = null;
		try {
			obj = super.toJson();
			// A null or empty options array writes a null list value.
			obj.put("list_values", joinOptions(options));
		} catch (Exception e) {
			Log.e("AutomateItPlugin", "Error serializing list field", e);
		}
		
		return obj;
	}
	
	/**
	 * Join the options into one string, separated by "@~@".
	 * 
	 * @return the joined options, or null if there are none
	 */
	private String joinOptions(String[] options) {
		String result = null;
		if ((null != options) && (options.length > 0)) {
			// For example, ["a","b","c"] joins to "a@~@b@~@c"; an option containing the separator
			// will split into extra options.
			StringBuilder sb = new StringBuilder(options[0]);
			for(int i = 1; i < options.length; i++) {
				sb.append("@~@").append(options[i]);
			}
			
			result = sb.toString();
		}
		return result;
	}
	
	/**
	 * Split a string joined by {@link #joinOptions(String[])} back into options.
	 * 
	 * @return the options, or null if the string is null
	 */
	private String[] splitOptions(final String optionsStr) {
		String[] result = null;
		if (null != optionsStr) {
			result = optionsStr.split("@~@", -1);
		}
		
		return result;
	}
}
