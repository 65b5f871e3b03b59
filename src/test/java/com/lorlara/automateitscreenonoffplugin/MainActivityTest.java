/*
 * Drives the screen-off plugin's launcher activity through its device-admin flow under
 * Robolectric. Without an active admin, the activity shows the explanation and an enable button
 * and stays open. With an admin already active, or after the user accepts the admin request, it
 * starts the plugin list activity and finishes. On cancel it starts nothing and stays open.
 * tapEnableAndAnswer plays the system's part: it follows the click through DummyActivity, checks
 * the admin request, and feeds back the chosen result.
 */
package com.lorlara.automateitscreenonoffplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorlara.automateitplugin.internal.DummyActivity;
import com.lorlara.automateitscreenonoffplugin.actions.ScreenOffAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withoutDeviceAdminShowsExplanationAndEnableButton() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ArrayList<View> explanation = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(explanation,
                activity.getString(R.string.device_admin_explanation), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the explanation text, and it must actually be on screen.
        assertEquals(1, explanation.size());
        assertTrue(explanation.get(0).isShown());
        assertTrue(activity.findViewById(R.id.btnEnableAdmin).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withDeviceAdminActiveOpensPluginListAtOnce() {
        // The admin is activated before setupActivity, because the activity must already see it
        // while it is being created.
        activateAdmin(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertPluginListOpened(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void enablingDeviceAdminOpensPluginList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DummyActivity dummy = tapEnableAndAnswer(activity, Activity.RESULT_OK);

        // DummyActivity finishes once it has passed on the result.
        assertTrue(dummy.isFinishing());
        assertPluginListOpened(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelingDeviceAdminKeepsLauncher() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tapEnableAndAnswer(activity, Activity.RESULT_CANCELED);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** Taps the enable button, and does the system's part: answers the request DummyActivity starts. */
    private static DummyActivity tapEnableAndAnswer(MainActivity activity, int resultCode) {
        // The click does not start the admin request directly; it starts DummyActivity with the
        // real request wrapped in the "extra_intent" extra.
        activity.findViewById(R.id.btnEnableAdmin).performClick();
        Intent dummyIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), dummyIntent.getComponent().getClassName());
        Intent request = dummyIntent.getParcelableExtra("extra_intent");
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(new ComponentName(activity, ScreenOffAdminReceiver.class),
                request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(activity.getString(R.string.device_admin_explanation),
                request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));

        // Setting up DummyActivity with that same intent makes it start the wrapped request, which
        // the next lines read back.
        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class, dummyIntent).setup().get();
        Intent forResult = shadowOf(dummy).getNextStartedActivity();
        assertEquals(request.getAction(), forResult.getAction());
        // On RESULT_OK the admin is made active before the result arrives, as on a device where
        // the user has just accepted, so the activity sees an active admin when it handles the
        // result.
        if (Activity.RESULT_OK == resultCode) {
            activateAdmin(activity);
        }
        shadowOf(dummy).receiveResult(forResult, resultCode, null);
        // Runs whatever the delivered result posted to the main looper before the caller asserts
        // on it.
        shadowOf(Looper.getMainLooper()).idle();
        return dummy;
    }

    /**
     * Registers ScreenOffAdminReceiver as an active admin on the shadow DevicePolicyManager; it
     * takes any Context, and is called with both the application and an activity.
     */
    public static void activateAdmin(Context context) {
        shadowOf(context.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(context, ScreenOffAdminReceiver.class));
    }

    private static void assertPluginListOpened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The expected target is the plugin list MainActivity in the ui package, not this test's
        // MainActivity of the same simple name.
        assertEquals(com.lorlara.automateitplugin.ui.MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
