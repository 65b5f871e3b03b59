/*
 * Checks ResultActivityLauncher.launchForResult. A null intent starts nothing and registers
 * nothing. A null callback still starts DummyActivity but registers no receiver. With a callback,
 * the request code, the result code and the result intent reach the callback once DummyActivity
 * has received its result and the ACTIVITY_RESULT_READY broadcast has been sent.
 */
package plugin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorlara.automateitplugin.internal.DummyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityLauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nullIntentIsDroppedAndNoCallbackRegistersNothing() {
        // The application may already hold receivers, so the check compares against this baseline
        // count rather than zero.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        // The callback fails the test if it is ever called for the dropped null intent.
        ResultActivityLauncher.launchForResult(app, null, 1, (requestCode, resultCode, data) -> fail());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());

        ResultActivityLauncher.launchForResult(app, new Intent("some.REQUEST"), 1, null);
        assertEquals(DummyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void callbackGetsTheResultOnce() {
        final ArrayList<Object> results = new ArrayList<Object>();
        ResultActivityLauncher.launchForResult(app, new Intent("some.REQUEST"), 5, new ActivityResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent resultIntent) {
                results.add(requestCode);
                results.add(resultCode);
                results.add(resultIntent.getAction());
            }
        });
        // DummyActivity is built from the intent the launch started, and its setup starts the
        // wrapped request, read back next.
        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent request = shadowOf(dummy).getNextStartedActivity();
        // The result goes to DummyActivity first and the looper runs; only then does the test send
        // the ready broadcast and run the looper again, after which the callback must have fired.
        shadowOf(dummy).receiveResult(request, Activity.RESULT_OK, new Intent("some.RESULT"));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent("com.lorlara.automateitplugin.ACTIVITY_RESULT_READY"));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly these three values show the callback ran once, with the request code 5 passed
        // through unchanged.
        assertEquals(Arrays.asList(5, Activity.RESULT_OK, "some.RESULT"), results);
    }
}
