/*
 * A plugin action that locks the device through DevicePolicyManager.lockNow, with no fields and no
 * required apps. The host first asks requiresInitialSetup, which is true while device admin is
 * inactive, and then calls performInitialSetup to request it through DeviceAdminHelper. doAction
 * only succeeds once that has been granted. Validation always passes because there is no data to
 * check, and both description overloads return the same fixed string.
 */
package com.lorlara.automateitscreenonoffplugin.actions;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.lorlara.automateitscreenonoffplugin.R;

import java.util.ArrayList;
import java.util.List;

import plugin.base.ActionPlugin;
import plugin.base.FieldList;
import plugin.base.RequiredApp;
import plugin.base.ValidationResult;
import screenoff.plugin.DeviceAdminHelper;

/**
 * Turns the screen off. Needs device admin, which is asked for as its initial setup.
 */
public class ScreenOffAction extends ActionPlugin {

	@Override
	public ValidationResult validateData(Context ctx, FieldList data) {
		return ValidationResult.getValidResult();
	}

	@Override
	public void doAction(Context ctx, FieldList data) {
		// Without device admin the system throws, and the caller logs it.
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
		devicePolicyManager.lockNow();
	}

	@Override
	public FieldList getActionFields(Context ctx) {
		return new FieldList();
	}

	@Override
	public String getActionTitle(Context ctx) {
		return ctx.getString(R.string.screen_off_title);
	}

	@Override
	public boolean requiresInitialSetup(final Context context) {
		// Setup is needed exactly while admin is inactive. Once the user grants it this turns
		// false, and the gateway test shows a second setup message then starts nothing.
		return false == DeviceAdminHelper.isAdminActive(context);
	}

	@Override
	public void performInitialSetup(final Context context) {
		DeviceAdminHelper.requestAdminPermission(context, null);
	}

	@Override
	public int getActionIconResourceId() {
		return R.drawable.ic_screen_off;
	}

	@Override
	public int getActionSmallIconResourceId() {
		return R.drawable.ic_screen_off_small;
	}

	@Override
	public String getActionDescription(Context context, FieldList fields) {
		// The action has no fields, so the fields argument is ignored and the plain description is
		// used.
		return getActionDescription(context);
	}

	@Override
	public String getActionDescription(Context context) {
		return context.getString(R.string.screen_off_description);
	}

	@Override
	public List<RequiredApp> getRequiredApps() {
		return new ArrayList<RequiredApp>();
	}
}
