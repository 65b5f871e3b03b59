/*
 * A test trigger with fixed title, icons and description, null fields and no required apps. Its
 * doAction appends each fields list, null included, to started, and release adds one to released.
 * A test can then check starts and stops in order, after resetting both records first.
 */
package com.lorlara.automateitplugin;

import android.content.Context;

import com.lorlara.automateitscreenonoffplugin.R;

import java.util.ArrayList;
import java.util.List;

import plugin.base.FieldList;
import plugin.base.RequiredApp;
import plugin.base.TriggerPlugin;

/**
 * A trigger as a plugin author writes one; the app has none of its own. Static records, since the
 * gateway makes its own instances.
 */
public class SampleTrigger extends TriggerPlugin {

    public static final ArrayList<FieldList> started = new ArrayList<FieldList>();
    public static int released;

    @Override
    public int getTitleResourceId() {
        // The title resource id and the string from getTitle are independent; the resource is the
        // app name.
        return R.string.app_name;
    }

    @Override
    public String getTitle(Context ctx) {
        return "Sample trigger";
    }

    @Override
    public int getIconResourceId() {
        return R.drawable.ic_screen_off;
    }

    @Override
    public int getSmallIconResourceId() {
        return R.drawable.ic_screen_off_small;
    }

    @Override
    public String getDescription(Context ctx) {
        return "Fires in tests";
    }

    @Override
    public FieldList getFields(Context ctx) {
        return null;
    }

    @Override
    public List<RequiredApp> getRequiredApps() {
        return new ArrayList<RequiredApp>();
    }

    @Override
    public void doAction(Context ctx, FieldList fields) {
        started.add(fields);
    }

    @Override
    public void release(Context ctx) {
        released++;
    }
}
