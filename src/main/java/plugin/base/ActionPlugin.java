package plugin.base;

import android.content.Context;

import java.util.List;

import com.lorlara.automateitplugin.internal.FieldJsonConverter;

/**
 * A plugin to implement a specific action for AutomateIt.
 */
public abstract class ActionPlugin {

	// ========================================================================================
	// PLUGIN METHODS
	// ========================================================================================

	/**
	 * Validate the given data and return whether the data is valid.
	 * In case the given data is invalid, include a clear error message in the returned
	 * result.
	 */
	public abstract ValidationResult validateData(Context ctx, FieldList data);

	/**
	 * Wrapper for validating data given as a json string.
	 */
	public final ValidationResult validateData(Context ctx, String json) {
		// Null and empty JSON are treated alike, so implementations must accept a null field list.
		ValidationResult result;
		if (null == json || json.length() == 0) {
			// If we received an empty string, validate a null field list
			result = validateData(ctx, (FieldList) null);
		} else {
			// The parsed list may itself be null when the JSON cannot be converted, and it is
			// passed on unchanged.
			FieldList data = FieldJsonConverter.fromJsonFields(json);
			result = validateData(ctx, data);
		}
		return result;
	}

	/**
	 * When the action is performed, this method is called in order to perform
	 * the action.
	 * 
	 * @param data user input
	 */
	public abstract void doAction(Context ctx, FieldList data);

	/**
	 * Get the list of all parameters defined for the plugin.
	 */
	public abstract FieldList getActionFields(Context ctx);

	/**
	 * The title of the action.
	 */
	public abstract String getActionTitle(Context ctx);

	
	/**
	 * Let the hosting application know whether there are any pending
	 * initial setup tasks (such as asking permission for super-user, etc).
	 * If this returns true, then {@link #performInitialSetup(Context)}
	 * will be called
	 */
	public boolean requiresInitialSetup(final Context context) {
		// The default needs no setup, so performInitialSetup is not called unless a subclass
		// overrides this.
		return false;
	}
	
	/**
	 * Execute any initial setup tasks
	 */
	public void performInitialSetup(final Context context) {
		
	}
	
	/**
	 * 
	 * @return a resource ID for the icon representing the action.
	 */
	public abstract int getActionIconResourceId();

	/**
	 * 
	 * @return a resource ID for the small icon representing the action.
	 */
	public abstract int getActionSmallIconResourceId();

	/**
	 * The user input can be analyzed in order to customize the final action description.
	 * @param fields
	 * @return custom action description based on the actual user inputs.
	 */
	public abstract String getActionDescription(Context context, FieldList fields);

	/**
	 * The standard description of the action
	 */
	public abstract String getActionDescription(Context context);
	
	/**
	 * Return the required other applications for the plugin to work.
	 * If none then just return an empty list.
	 */
	public abstract List<RequiredApp> getRequiredApps();
	
	/**
	 * Describe the action based on fields given as JSON. Without fields, or
	 * when they can't be parsed, the standard description is used.
	 * 
	 * @param 	jsonFields	the fields in their JSON form
	 * @return the action description
	 */
	public final String getActionDescription(Context context, String jsonFields) {
		// Always yields one of the two abstract descriptions; no path returns null on its own.
		String customDescription;
		
		// First, we need to convert the list of fields from their (possible)
		// JSON presentation into a working Java object
		
		if ( (null == jsonFields) || (jsonFields.length() == 0) )
		{
			customDescription = getActionDescription(context);
		} else {
			FieldList fields = FieldJsonConverter.fromJsonFields(jsonFields);
			// A null list means the JSON could not be parsed, so the standard description is used
			// instead of passing null on.
			if (null == fields) {
				// The JSON string could not be converted
				customDescription = getActionDescription(context);
			} else {
				customDescription = getActionDescription(context, fields);
			}
		}
		
		return customDescription;
	}

}
