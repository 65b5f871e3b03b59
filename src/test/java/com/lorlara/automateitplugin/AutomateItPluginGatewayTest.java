/*
 * Drives the plugin gateway receiver with ordered broadcasts, as the host app sends them, and
 * checks the result extras, started activities, device lock state and log entries. send targets
 * the gateway component explicitly, passes optional initial result extras, and idles the main
 * looper so the final receiver has captured the extras before it returns. The cases cover listing
 * actions and triggers, doing an action, starting and stopping a trigger, setup, bug reports and
 * an unknown message type. logged filters Robolectric's captured log by the plugin's tag and one
 * priority.
 */
package com.lorlara.automateitplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import android.util.Log;

import com.lorlara.automateitplugin.internal.DummyActivity;
import com.lorlara.automateitscreenonoffplugin.MainActivityTest;
import com.lorlara.automateitscreenonoffplugin.R;
import com.lorlara.automateitscreenonoffplugin.actions.ScreenOffAction;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AutomateItPluginGatewayTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void getActionsAndTriggersAddsScreenOffToEntriesAlreadyThere() throws Exception {
        Bundle initial = new Bundle();
        // The gateway appends to a list already in the result extras, so an entry placed there
        // first must still be first afterwards.
        initial.putStringArrayList("extra_plugins_actions_response", new ArrayList<String>(Arrays.asList("earlier")));
        Bundle result = send(message("msg_type_get_actions_and_triggers"), initial);

        ArrayList<String> actions = result.getStringArrayList("extra_plugins_actions_response");
        assertEquals(2, actions.size());
        assertEquals("earlier", actions.get(0));
        // Each action comes back as a JSON object string. Its ClassName is the value later
        // messages pass as extra_class_name.
        JSONObject screenOff = new JSONObject(actions.get(1));
        assertEquals(app.getPackageName(), screenOff.getString("PackageName"));
        assertEquals(ScreenOffAction.class.getName(), screenOff.getString("ClassName"));
        assertEquals(R.drawable.ic_screen_off, screenOff.getInt("IconId"));
        assertEquals(R.drawable.ic_screen_off_small, screenOff.getInt("SmallIconId"));
        assertEquals(app.getString(R.string.screen_off_title), screenOff.getString("Title"));
        assertEquals(app.getString(R.string.screen_off_description), screenOff.getString("Description"));
        // ScreenOffAction has no fields, so the Fields array is empty. The trigger list is present
        // but empty.
        assertEquals(0, screenOff.getJSONArray("Fields").length());
        assertEquals(new ArrayList<String>(), result.getStringArrayList("extra_plugins_triggers_response"));
    }

    @Test
    public void getActionsSkipsClassThatFailsToInitialize() throws Exception {
        // Writes an archive beside the app's code holding one empty entry named after BrokenClass.
        // The gateway must skip that class and still list ScreenOffAction alone.
        File apk = new File(new File(app.getPackageCodePath()).getParentFile(), "broken.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry(BrokenClass.class.getName().replace('.', '/') + ".class"));
        }
        try {
            ArrayList<String> actions = send(message("msg_type_get_actions_and_triggers"), null)
                    .getStringArrayList("extra_plugins_actions_response");
            assertEquals(1, actions.size());
            assertEquals(ScreenOffAction.class.getName(), new JSONObject(actions.get(0)).getString("ClassName"));
        } finally {
            // Deleted in finally so that later tests don't pick up the extra archive, even when an
            // assertion fails.
            apk.delete();
        }
    }

    static class BrokenClass {
        /**
         * Parsing this string throws NumberFormatException, so initializing the class fails with
         * ExceptionInInitializerError.
         */
        static final int VALUE = Integer.parseInt("not a number");
    }

    @Test
    public void doActionWithDeviceAdminLocksDevice() {
        // With admin active, lockNow is allowed and the keyguard reports the device as locked.
        MainActivityTest.activateAdmin(app);
        // extra_action_data holds a JSON array of fields; an empty array means no fields.
        send(message("msg_type_do_action").putExtra("extra_class_name", ScreenOffAction.class.getName())
                .putExtra("extra_action_data", "[]"), null);

        assertTrue(app.getSystemService(KeyguardManager.class).isDeviceLocked());
    }

    @Test
    public void doActionWithoutDeviceAdminLogsErrorAndDoesNotLock() {
        // Without admin, lockNow throws SecurityException. The gateway logs exactly one error
        // carrying that exception and does not fail the broadcast.
        send(message("msg_type_do_action").putExtra("extra_class_name", ScreenOffAction.class.getName()), null);

        assertFalse(app.getSystemService(KeyguardManager.class).isDeviceLocked());
        List<ShadowLog.LogItem> errors = logged(Log.ERROR);
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).throwable instanceof SecurityException);
    }

    @Test
    public void startAndStopListeningToTrigger() {
        // SampleTrigger's records are static, so they keep values from earlier tests and must be
        // reset first.
        SampleTrigger.started.clear();
        SampleTrigger.released = 0;
        // Trigger id 7 starts with one Integer field of value 5. Id 8 below sends no trigger data,
        // and the trigger receives that as a null list.
        send(message("msg_type_start_listening").putExtra("extra_class_name", SampleTrigger.class.getName())
                .putExtra("extra_trigger_id", 7L)
                .putExtra("extra_trigger_data", "[{\"id\":1,\"type\":\"Integer\",\"value\":5,\"index\":0}]"), null);
        send(message("msg_type_start_listening").putExtra("extra_class_name", SampleTrigger.class.getName())
                .putExtra("extra_trigger_id", 8L), null);

        assertEquals(2, SampleTrigger.started.size());
        assertEquals(5, SampleTrigger.started.get(0).get(0).getValue());
        assertNull(SampleTrigger.started.get(1));

        // Stopping id 9, which was never started, releases nothing. Stopping 7 and then 8 releases
        // each one once, so the count goes 0, 1, 2.
        send(message("msg_type_stop_listening").putExtra("extra_trigger_id", 9L), null);
        assertEquals(0, SampleTrigger.released);
        send(message("msg_type_stop_listening").putExtra("extra_trigger_id", 7L), null);
        assertEquals(1, SampleTrigger.released);
        send(message("msg_type_stop_listening").putExtra("extra_trigger_id", 8L), null);
        assertEquals(2, SampleTrigger.released);
    }

    @Test
    public void performSetupAsksForDeviceAdminOnlyWhileMissing() {
        Intent setup = message("msg_type_perform_setup").putExtra("extra_class_name", ScreenOffAction.class.getName());
        send(setup, null);
        // Setup starts DummyActivity with the admin request carried in its extra_intent, rather
        // than starting the request directly.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DummyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ((Intent) started.getParcelableExtra("extra_intent")).getAction());

        MainActivityTest.activateAdmin(app);
        // Once admin is active, requiresInitialSetup is false and the same message starts no
        // activity.
        send(setup, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void createBugReportWritesLogWithVersionLines() throws Exception {
        // Without an output folder the bug report writes nothing and logs no info line under the
        // plugin's tag.
        send(message("msg_type_create_bug_report"), null);
        assertEquals(0, logged(Log.INFO).size());

        String outputFolder = folder.getRoot().getPath() + File.separator;
        send(message("msg_type_create_bug_report").putExtra("extra_output_folder", outputFolder), null);

        // logcat runs as a process of its own, as on a device: wait for it to write the file.
        File report = new File(outputFolder + app.getPackageName() + ".logcat.txt");
        String log = "";
        // Polls up to 100 times with 100 ms sleeps, about ten seconds in all, until the version
        // lines appear in the file.
        for (int i = 0; i < 100 && false == log.contains("App Version Code"); i++) {
            Thread.sleep(100);
            log = new String(Files.readAllBytes(report.toPath()));
        }
        // Each version line starts with the package name.
        assertTrue(log.contains(app.getPackageName() + " App Version Name: 1.0"));
        assertTrue(log.contains(app.getPackageName() + " App Version Code: 1"));
    }

    @Test
    public void unknownMessageOnlyLogsWarning() {
        Bundle result = send(message("msg_type_unknown"), null);

        // An unknown type leaves the result extras empty, logs one warning that names the type,
        // logs no error and starts no activity.
        assertTrue(result.isEmpty());
        assertEquals(1, logged(Log.WARN).size());
        assertEquals("Unrecognized message received by plugin (msg_type_unknown)", logged(Log.WARN).get(0).msg);
        assertEquals(0, logged(Log.ERROR).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static Intent message(String type) {
        return new Intent().putExtra("extra_msg_type", type);
    }

    /** Sends the gateway a message as the host app does, and returns the result extras. */
    private Bundle send(Intent intent, Bundle initialExtras) {
        // The one-element array lets the anonymous receiver hand the extras back, because a
        // captured local must be effectively final.
        final Bundle[] result = new Bundle[1];
        intent.setComponent(new ComponentName(app, AutomateItPluginGateway.class));
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passing true makes getResultExtras create an empty Bundle when none was set, so
                // an untouched result comes back empty instead of null.
                result[0] = getResultExtras(true);
            }
        }, null, Activity.RESULT_OK, null, initialExtras);
        // Ordered broadcasts are delivered on the main looper. Idling it runs the gateway and then
        // the final receiver before send returns.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private static List<ShadowLog.LogItem> logged(int type) {
        List<ShadowLog.LogItem> items = new ArrayList<ShadowLog.LogItem>();
        // Only entries under the plugin's tag are counted, so framework log lines don't change the
        // counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AutomateItPlugin")) {
            if (type == item.type) {
                items.add(item);
            }
        }
        return items;
    }
}
