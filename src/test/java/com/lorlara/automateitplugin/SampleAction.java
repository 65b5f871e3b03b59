/*
 * A test action whose title, description, icons, fields and required apps are public fields that
 * the getters return as they are. A test changes one field and checks whether the validator
 * accepts or rejects the action. doAction does nothing.
 */
package com.lorlara.automateitplugin;

import android.content.Context;

import com.lorlara.automateitscreenonoffplugin.R;

import java.util.ArrayList;
import java.util.List;

import plugin.base.ActionPlugin;
import plugin.base.FieldList;
import plugin.base.RequiredApp;
import plugin.base.ValidationResult;

/**
 * An action as a plugin author writes one, valid as it stands; tests change its fields.
 */
public class SampleAction extends ActionPlugin {

    public String title = "Sample action";
    public String description = "Does nothing";
    /**
     * The defaults use the app's large and small screen-off icons. PluginValidatorTest shows that
     * putting the small icon in the large icon's place, or 0 as the small icon, is rejected.
     */
    public int icon = R.drawable.ic_screen_off;
    public int smallIcon = R.drawable.ic_screen_off_small;
    public FieldList fields = new FieldList();
    public List<RequiredApp> requiredApps = new ArrayList<RequiredApp>();

    /** Valid when it gets a field list; the message counts the fields. */
    @Override
    public ValidationResult validateData(Context ctx, FieldList data) {
        // Example: a two-field list gives a valid result with the message "2 fields"; null gives
        // an invalid result with "none".
        return new ValidationResult(null != data, null == data ? "none" : data.size() + " fields");
    }

    @Override
    public void doAction(Context ctx, FieldList data) {
    }

    @Override
    public FieldList getActionFields(Context ctx) {
        return fields;
    }

    @Override
    public String getActionTitle(Context ctx) {
        return title;
    }

    @Override
    public int getActionIconResourceId() {
        return icon;
    }

    @Override
    public int getActionSmallIconResourceId() {
        return smallIcon;
    }

    @Override
    public String getActionDescription(Context context, FieldList fields) {
        // Example: the default description with three fields gives "Does nothing with 3 fields".
        return description + " with " + fields.size() + " fields";
    }

    @Override
    public String getActionDescription(Context context) {
        return description;
    }

    @Override
    public List<RequiredApp> getRequiredApps() {
        return requiredApps;
    }
}
