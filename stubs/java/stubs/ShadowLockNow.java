package stubs;

import android.app.admin.DevicePolicyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;

/**
 * Stand-in for the device's rule that DevicePolicyManager.lockNow() needs an active device admin:
 * without one the device throws SecurityException, where Robolectric's shadow locks anyway.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(DevicePolicyManager.class)
public class ShadowLockNow extends ShadowDevicePolicyManager {

    @Implementation
    @Override
    protected void lockNow() {
        // Any active admin passes here, while the device checks the calling app's own admin.
        if (getActiveAdmins().isEmpty()) {
            throw new SecurityException("No active admin");
        }
        super.lockNow();
    }
}
