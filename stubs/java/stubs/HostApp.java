package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lorlara.automateitplugin.AutomateItPluginGateway;
import com.lorlara.automateitscreenonoffplugin.actions.ScreenOffAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Stand-in for the host automation app (it can't be had here): under Robolectric it sends the
 * plugin's gateway one message, as the host app does (an ordered broadcast addressed to the
 * gateway's component, carrying extra_msg_type and the message's extras), then prints the result
 * extras and the lines the plugin logged, with the activity the plugin started and whether the
 * device is locked. With -Dadmin=on the device first reports ScreenOffAdminReceiver as an active
 * device admin.
 * Run: mvn -q test -Dtest=HostApp -Dmsg=MESSAGE_TYPE [-Dextra_class_name=...] [-Dextra_action_data=...]
 *      [-Dextra_trigger_data=...] [-Dextra_trigger_id=...] [-Dextra_output_folder=...] [-Dadmin=on]
 */
@RunWith(RobolectricTestRunner.class)
public class HostApp {

    @Test
    public void send() {
        Application app = RuntimeEnvironment.getApplication();
        if ("on".equals(System.getProperty("admin"))) {
            shadowOf(app.getSystemService(DevicePolicyManager.class))
                    .setActiveAdmin(new ComponentName(app, ScreenOffAdminReceiver.class));
        }
        Intent intent = new Intent().setComponent(new ComponentName(app, AutomateItPluginGateway.class));
        intent.putExtra("extra_msg_type", System.getProperty("msg"));
        for (String name : new String[] {"extra_class_name", "extra_action_data", "extra_trigger_data", "extra_output_folder"}) {
            if (null != System.getProperty(name)) {
                intent.putExtra(name, System.getProperty(name));
            }
        }
        if (null != System.getProperty("extra_trigger_id")) {
            intent.putExtra("extra_trigger_id", Long.parseLong(System.getProperty("extra_trigger_id")));
        }

        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                Bundle extras = getResultExtras(true);
                System.out.println("== result extras");
                for (String key : extras.keySet()) {
                    System.out.println(key + " = " + extras.get(key));
                }
            }
        }, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== logged");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AutomateItPlugin")) {
            System.out.println("  VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg + (null == item.throwable ? "" : " (" + item.throwable + ")"));
        }
        System.out.println("== started activity: " + shadowOf(app).getNextStartedActivity());
        System.out.println("== device locked: " + app.getSystemService(KeyguardManager.class).isDeviceLocked());
    }
}
