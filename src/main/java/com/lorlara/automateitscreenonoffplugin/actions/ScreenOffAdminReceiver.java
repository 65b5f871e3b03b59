package com.lorlara.automateitscreenonoffplugin.actions;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component that lets the app lock the screen.
 */
public class ScreenOffAdminReceiver extends DeviceAdminReceiver {
}
