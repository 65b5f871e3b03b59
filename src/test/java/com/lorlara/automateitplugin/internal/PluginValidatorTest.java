/*
 * Tests PluginValidator on SampleAction, SampleTrigger and field lists built from JSON. Each case
 * starts from a valid sample and changes one thing, so a failure points at a single rule. The
 * rules covered are blank texts, wrong icons, duplicate field ids, and custom fields whose view
 * class is missing or is not a View implementing CustomFieldView.
 */
package com.lorlara.automateitplugin.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.lorlara.automateitplugin.SampleAction;
import com.lorlara.automateitplugin.SampleTrigger;
import com.lorlara.automateitscreenonoffplugin.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import plugin.base.CustomFieldView;
import plugin.base.FieldList;
import plugin.field.PluginField;

@RunWith(RobolectricTestRunner.class)
public class PluginValidatorTest {

    /**
     * A View that implements CustomFieldView and has a Context constructor. A custom field naming
     * this class passes validation.
     */
    public static class SampleFieldView extends View implements CustomFieldView {
        public SampleFieldView(Context context) {
            super(context);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void validActionAndTriggerPass() {
        assertTrue(PluginValidator.isValidAction(context, new SampleAction()));
        assertTrue(PluginValidator.isValidTrigger(context, new SampleTrigger()));
    }

    @Test
    public void rejectsEmptyTextsAndBadIcons() {
        SampleAction action = new SampleAction();
        // A title of only whitespace counts as empty.
        action.title = " ";
        assertFalse(PluginValidator.isValidAction(context, action));

        action = new SampleAction();
        action.description = "";
        assertFalse(PluginValidator.isValidAction(context, action));

        action = new SampleAction();
        // The small icon in the large icon's place is rejected, so checks on the icon id go beyond
        // testing for zero.
        action.icon = R.drawable.ic_screen_off_small;
        assertFalse(PluginValidator.isValidAction(context, action));

        action = new SampleAction();
        // 0 is no resource id.
        action.smallIcon = 0;
        assertFalse(PluginValidator.isValidAction(context, action));
    }

    @Test
    public void rejectsBadFieldLists() throws Exception {
        assertTrue(PluginValidator.isValidFieldList(fields("{'id':1,'type':'Integer'}",
                "{'id':2,'type':'Custom','custom_field_view':'" + SampleFieldView.class.getName() + "'}")));
        // Two fields that share id 1 fail even though their types differ.
        assertFalse(PluginValidator.isValidFieldList(fields("{'id':1,'type':'Integer'}", "{'id':1,'type':'String'}")));
        // Rejected in turn: a class that doesn't exist, a class that is not a View, and a View
        // that does not implement CustomFieldView.
        assertFalse(PluginValidator.isValidFieldList(fields("{'id':1,'type':'Custom','custom_field_view':'no.such.View'}")));
        assertFalse(PluginValidator.isValidFieldList(fields("{'id':1,'type':'Custom','custom_field_view':'java.lang.String'}")));
        assertFalse(PluginValidator.isValidFieldList(fields("{'id':1,'type':'Custom','custom_field_view':'android.widget.TextView'}")));

        SampleAction action = new SampleAction();
        // A duplicate id among an action's fields makes the whole action invalid.
        action.fields = fields("{'id':1,'type':'Integer'}", "{'id':1,'type':'Integer'}");
        assertFalse(PluginValidator.isValidAction(context, action));
    }

    private static FieldList fields(String... json) throws Exception {
        FieldList fields = new FieldList();
        for (String field : json) {
            fields.add(PluginField.fromJson(new JSONObject(field)));
        }
        return fields;
    }
}
