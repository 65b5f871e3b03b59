package com.lorlara.automateitplugin.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * This class is just a dummy activity that helps when request to launch activity
 * for result, and then return to AutomateIt app.
 *
 */

public final class DummyActivity extends Activity
{
    /**
     * Expects the extras "extra_intent" (the Intent to start) and "extra_request_code" (default
     * 0). Every failure path calls finish(), so the activity never stays open with nothing to wait
     * for.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {

            Intent intent = this.getIntent();

            if(intent == null)
            {
                Log.w("AutomateItPlugin", "Internal error launching activity for result");
                finish();
                return;
            }

            Intent startIntent = intent.getParcelableExtra("extra_intent");
            final int requestCode = intent.getIntExtra("extra_request_code", 0);

            if(startIntent != null)
            {
                startActivityForResult(startIntent, requestCode);

                //we don't finish it here. we do it after the intent has been executed
            }
            else
            {
                Log.w("AutomateItPlugin", "Can't launch requested activity for result (null intent)");
                finish();
            }
        }
        catch (ActivityNotFoundException e)
        {
            Log.e("AutomateItPlugin", "Activity not found when launching activity for result", e);
            finish();
        }
        catch (Exception e)
        {
            Log.e("AutomateItPlugin", "Unexpected error launching activity for result", e);
            finish();
        }
    }

    /**
     * Forwards the result as a broadcast that uses the same extra keys plus "extra_result_code".
     * The data may be null, for instance when the launched activity returns no Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Intent container = new Intent("com.lorlara.automateitplugin.ACTIVITY_RESULT_READY");
        container.putExtra("extra_intent", data);
        container.putExtra("extra_request_code", requestCode);
        container.putExtra("extra_result_code", resultCode);
        sendBroadcast(container); //AutomateIt will receive the results!

        // Finish only after the broadcast is sent, which ends the round trip started in onCreate.
        finish();
    }
}
