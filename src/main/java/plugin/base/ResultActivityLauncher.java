package plugin.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.lorlara.automateitplugin.internal.DummyActivity;

/**
 * Present a "Dummy" activity that is used to call existing intents and read
 * their results.
 */
public final class ResultActivityLauncher
{
	// ======================================================================
	// Members
	// ======================================================================

	static BroadcastReceiver receiver;


	// ======================================================================
	// Methods
	// ======================================================================


	/**
	 * Launch the given intent via a dummy activity and handle the result
	 */
	public static void launchForResult(Context context, Intent dataIntent, final int requestCode, final ActivityResultCallback callback)
	{
		// A null intent is logged and dropped, so no receiver is registered and nothing is
		// started.
		if (dataIntent == null)
		{
			Log.w("AutomateItPlugin", "Can't start null intent");
			return;
		}

		// If we don't care about the results, don't create the receiver
		if (null != callback)
		{
			// We need to register a receiver or we won't hear from the dummy activity once it
			// has finished
			receiver = new BroadcastReceiver()
			{
				// Runs once per result broadcast; a result for another request code than the one
				// passed to this method is left to that launch's receiver.
				@Override
				public void onReceive(Context context, Intent intent)
				{
					if (intent.getIntExtra("extra_request_code", 0) != requestCode)
					{
						return;
					}
					Intent dataIntent = intent.getParcelableExtra("extra_intent");
					int requestCode = intent.getIntExtra("extra_request_code", 0);
					int resultCode = intent.getIntExtra("extra_result_code", 0);
					callback.onResult(requestCode, resultCode, dataIntent);

					// The receiver removes itself after one result, so each launch hears at most
					// one reply.
					context.unregisterReceiver(this);
					receiver = null;
				}
			};

			// The dummy activity reports its result through this broadcast action, which must
			// match on both sides.
			IntentFilter resultFilter = new IntentFilter("com.lorlara.automateitplugin.ACTIVITY_RESULT_READY");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			{
				// From API 33 a receiver must declare whether it is exported; not exporting keeps
				// the result broadcast within the app.
				context.registerReceiver(receiver, resultFilter, Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				context.registerReceiver(receiver, resultFilter);
			}
		}

		// The original intent travels as an extra, and the dummy activity starts it for result.
		Intent newIntent = new Intent(context, DummyActivity.class);
		newIntent.putExtra("extra_intent", dataIntent);
		newIntent.putExtra("extra_request_code", requestCode);
		// Needed because the context may not be an activity, and starting an activity from a
		// non-activity context requires a new task.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(newIntent);
	}

}
