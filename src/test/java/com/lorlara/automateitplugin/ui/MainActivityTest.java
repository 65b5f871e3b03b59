/*
 * Runs MainActivity under Robolectric and checks its lists and its install button. The action list
 * should hold one screen-off row with title, description and icon, plus a setup button shown only
 * while device admin is inactive. The triggers list should show its empty text. Package added and
 * removed broadcasts make the activity rebuild its action row and switch the button between the
 * install and installed states. onlyAction also asserts that there is exactly one action row.
 */
package com.lorlara.automateitplugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlara.automateitplugin.ViewIds;
import com.lorlara.automateitplugin.internal.DummyActivity;
import com.lorlara.automateitscreenonoffplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsScreenOffWithSetupWhileDeviceAdminIsMissing() {
        // setupActivity runs the activity through create, start and resume, so the lists are built
        // before the checks run.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        View item = onlyAction(activity);
        assertEquals(activity.getString(R.string.screen_off_title), text(item, ViewIds.txtTitle));
        assertEquals(activity.getString(R.string.screen_off_description), text(item, ViewIds.txtDescription));
        assertEquals(R.drawable.ic_screen_off,
                shadowOf(((ImageView) item.findViewById(ViewIds.imgIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(ViewIds.txtNoActionsAvailable).getVisibility());
        // There are no triggers, so their empty text shows, while the actions' empty text is
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.txtNoTriggersAvailable).getVisibility());

        View btnSetup = item.findViewById(ViewIds.btnSetup);
        assertEquals(View.VISIBLE, btnSetup.getVisibility());
        btnSetup.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The admin request goes out wrapped in DummyActivity's extra_intent, as it does for the
        // gateway's setup message.
        assertEquals(DummyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
                ((Intent) started.getParcelableExtra("extra_intent")).getAction());
    }

    @Test
    public void hidesSetupWithDeviceAdmin() {
        // Admin is activated before the activity starts, so the row is built without a setup
        // button.
        com.lorlara.automateitscreenonoffplugin.MainActivityTest.activateAdmin(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(View.GONE, onlyAction(activity).findViewById(ViewIds.btnSetup).getVisibility());
    }

    @Test
    public void installButtonOpensStoreLink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Button install = (Button) activity.findViewById(ViewIds.btnInstallAutomateIt);
        assertEquals(activity.getString(R.string.install_app_button_text), install.getText().toString());
        assertTrue(install.isEnabled());

        install.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store link carries a referrer that names this plugin's package.
        assertEquals(Uri.parse("market://details?id=AutomateIt.mainPackage&referrer=utm_source=" + activity.getPackageName()),
                started.getData());
    }

    @Test
    public void installButtonShowsToastWhenNoAppOpensStoreLink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With checkActivities on, starting an activity that nothing handles throws as it would on
        // a device, so the click falls back to the toast.
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.findViewById(ViewIds.btnInstallAutomateIt).performClick();

        assertEquals(activity.getString(R.string.play_store_app_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageAddedOrRemovedRebuildsListAndInstallButton() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View oldItem = onlyAction(activity);
        Button install = (Button) activity.findViewById(ViewIds.btnInstallAutomateIt);

        PackageInfo hostApp = new PackageInfo();
        // Installing this package name is what switches the button to the installed text and
        // disables it.
        hostApp.packageName = "AutomateItPro.mainPackage";
        shadowOf(activity.getPackageManager()).installPackage(hostApp);
        sendPackageBroadcast(activity, Intent.ACTION_PACKAGE_ADDED);

        assertEquals(activity.getString(R.string.installed_app_button_text), install.getText().toString());
        assertFalse(install.isEnabled());
        // A different view object shows the row was rebuilt rather than reused.
        assertNotSame(oldItem, onlyAction(activity));

        shadowOf(activity.getPackageManager()).removePackage(hostApp.packageName);
        // Removing the package restores the enabled install button.
        sendPackageBroadcast(activity, Intent.ACTION_PACKAGE_REMOVED);

        assertEquals(activity.getString(R.string.install_app_button_text), install.getText().toString());
        assertTrue(install.isEnabled());
    }

    private static void sendPackageBroadcast(MainActivity activity, String action) {
        // The broadcast carries the package URI, and idling the main looper runs the activity's
        // receiver before the asserts.
        activity.sendBroadcast(new Intent(action, Uri.parse("package:AutomateItPro.mainPackage")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View onlyAction(MainActivity activity) {
        LinearLayout listActions = (LinearLayout) activity.findViewById(ViewIds.listActions);
        assertEquals(1, listActions.getChildCount());
        return listActions.getChildAt(0);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
