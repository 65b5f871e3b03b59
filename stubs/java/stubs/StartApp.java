package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlara.automateitscreenonoffplugin.actions.ScreenOffAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the device's launcher (there is no device here): under Robolectric it starts the
 * app's launcher activity, as a launcher does, and prints what the screen shows, one line a view.
 * When the activity starts another activity of the app, it follows it and prints that screen too.
 * With -Dadmin=on the device first reports ScreenOffAdminReceiver as an active device admin.
 * Run: mvn -q test -Dtest=StartApp [-Dadmin=on]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if ("on".equals(System.getProperty("admin"))) {
            shadowOf(app.getSystemService(DevicePolicyManager.class))
                    .setActiveAdmin(new ComponentName(app, ScreenOffAdminReceiver.class));
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (null != intent && null != intent.getComponent()
                && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            System.out.println("== " + activityClass.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            print(activity.findViewById(android.R.id.content), "");
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (View.NO_ID != view.getId()) {
            try {
                line += " " + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (View.VISIBLE != view.getVisibility()) {
            line += " [hidden]";
        }
        if (!view.isEnabled()) {
            line += " [disabled]";
        }
        System.out.println(line);
        if (view instanceof ViewGroup && View.VISIBLE == view.getVisibility()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
