/*
 * Checks and requests device-admin rights for ScreenOffAdminReceiver. The request goes through
 * ResultActivityLauncher, so the system add-admin screen starts from the helper activity and its
 * outcome reaches the given callback.
 */
package screenoff.plugin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorlara.automateitscreenonoffplugin.R;
import com.lorlara.automateitscreenonoffplugin.actions.ScreenOffAdminReceiver;

import plugin.base.ActivityResultCallback;
import plugin.base.ResultActivityLauncher;

public class DeviceAdminHelper {

    /**
     * True only once the user has enabled ScreenOffAdminReceiver as a device admin.
     */
    public static boolean isAdminActive(Context context) {
        ComponentName deviceAdmin = new ComponentName(context, ScreenOffAdminReceiver.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return devicePolicyManager.isAdminActive(deviceAdmin);
    }

    public static void requestAdminPermission(final Context context, final ActivityResultCallback callback) {
        // Prepare the intent for requesting device admin access
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        // Must name the same receiver that isAdminActive checks, or granting it would not satisfy
        // that check.
        ComponentName componentName = new ComponentName(context, ScreenOffAdminReceiver.class);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
        // Request code 1 below is what the launcher's receiver matches before calling back.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getString(R.string.device_admin_explanation));

        // Launch the intent using our activity
        ResultActivityLauncher.launchForResult(context, intent, 1, callback);
    }
}
