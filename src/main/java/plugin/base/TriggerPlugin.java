package plugin.base;

import android.content.Context;

import java.util.List;

/**
 * Base for triggers; start records the trigger id and context and then runs doAction.
 */
public abstract class TriggerPlugin {

	private Context context;
	/**
	 * Long.MIN_VALUE marks that start has never been called.
	 */
	private long triggerId = Long.MIN_VALUE;

	/**
	 * Provide the resource ID for the user interface name of the trigger
	 */
	public abstract int getTitleResourceId();

	/**
	 * Provide the user interface name of the trigger
	 */
	public abstract String getTitle(Context ctx);
	
	/**
	 * Provide an icon that will be displayed to the user.
	 * 
	 * @return resource ID for the icon
	 */
	public abstract int getIconResourceId();

	/**
	 * Provide a small icon that will be displayed to the user.
	 * 
	 * @return resource ID for the small icon
	 */
	public abstract int getSmallIconResourceId();

	/**
	 * Return a description of what the trigger performs.
	 */
	public abstract String getDescription(Context ctx);
	
	/**
	 * Provide the list of fields that the user can modify whilst creating the
	 * trigger.
	 * These fields values are passed to the
	 * {@link #doAction(Context, FieldList)} method
	 */
	public abstract FieldList getFields(Context ctx);
	
	/**
	 * Return the required other applications for the plugin to work.
	 * If none then just return an empty list.
	 */
	public abstract List<RequiredApp> getRequiredApps();

	/**
	 * Let the hosting application know whether there are any pending
	 * initial setup tasks (such as asking permission for super-user, etc).
	 * If this returns true, then {@link #performInitialSetup(Context)}
	 * will be called
	 */
	public boolean requiresInitialSetup(final Context context) {
		return false;
	}
	
	/**
	 * Execute any initial setup tasks
	 */
	public void performInitialSetup(final Context context) {
		
	}
	
	/**
	 * Start the trigger
	 */
	public final void start(Context ctx, final long triggerId, final FieldList fields) {
		// The id and context are stored before doAction, so they are already current while it
		// runs.
		this.triggerId = triggerId;
		this.context = ctx;
		doAction(this.context, fields);
	}
	
	/**
	 * Alternative for running the trigger without user input fields
	 */
	public final void start(Context ctx, final long triggerId) {
		// Here doAction gets a null field list, so implementations must accept null.
		start(ctx, triggerId, null);
	}
		
	/**
	 * Called by #start with the given fields
	 */
	public abstract void doAction(Context ctx, FieldList fields);

	/**
	 * Stop the trigger
	 */
	public abstract void release(Context ctx);
	
}
