package plugin.base;

import android.content.Intent;

/**
 * When starting a new activity via an Intent, we can receive
 * the result from the new activity via this callback
 */
public interface ActivityResultCallback
{
	/**
	 * Called once with the request code given at launch, the result code, and the returned intent,
	 * which may be null.
	 */
	public void onResult(final int requestCode, final int resultCode, final Intent resultIntent);
}
