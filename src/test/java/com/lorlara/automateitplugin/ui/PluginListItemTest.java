/*
 * Checks under Robolectric how the plugin list items render. An action item whose action needs an
 * app gets a required-app row. Before the package exists, the row shows the app's name, an enabled
 * Install button that opens a market link, and no icon. Once the package manager reports the
 * package, the button is disabled and shows the app's registered icon. A trigger item shows the
 * trigger's icon. The requiredAppRow helper builds that single row for the action tests.
 */
package com.lorlara.automateitplugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lorlara.automateitplugin.SampleAction;
import com.lorlara.automateitplugin.SampleTrigger;
import com.lorlara.automateitplugin.ViewIds;
import com.lorlara.automateitscreenonoffplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.base.RequiredApp;

@RunWith(RobolectricTestRunner.class)
public class PluginListItemTest {

    /**
     * JUnit makes a new instance for each test method, so each test sets up its own activity and
     * sees only the package manager state it registers itself.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void requiredAppRowShowsNameAndOpensStoreLinkForPackage() {
        Button install = (Button) requiredAppRow().findViewById(ViewIds.btnInstallApp);
        // Each requiredAppRow call builds a new ActionListItem, so these checks read fresh rows
        // rather than the row holding the clicked button; all of them reflect the same uninstalled
        // state.
        assertEquals("Example Tool", ((TextView) requiredAppRow().findViewById(ViewIds.txtRequiredAppNameAndIcon)).getText().toString());
        assertEquals("Install", install.getText().toString());
        assertTrue(install.isEnabled());
        // No package is registered yet, so the row has no icon to show.
        assertNull(((ImageView) requiredAppRow().findViewById(ViewIds.imgAppIcon)).getDrawable());

        install.performClick();
        // The store link carries the required app's package as the id and this app's own package
        // name as the referrer source; getNextStartedActivity returns the intent the click
        // started.
        assertEquals(Uri.parse("market://details?id=com.example.tool&referrer=utm_source=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void installedRequiredAppShowsItsIconAndDisablesItsButton() {
        // isInstalled reports false both for a null package name and for a package the package
        // manager does not know.
        assertFalse(RequiredApp.isInstalled(activity, null));
        assertFalse(RequiredApp.isInstalled(activity, "com.example.tool"));
        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.example.tool";
        // The package and its icon are registered before the row is built, so the row reflects the
        // installed state.
        shadowOf(activity.getPackageManager()).installPackage(tool);
        Drawable icon = new ColorDrawable(Color.BLUE);
        shadowOf(activity.getPackageManager()).setApplicationIcon("com.example.tool", icon);
        assertTrue(RequiredApp.isInstalled(activity, "com.example.tool"));

        View row = requiredAppRow();
        Button install = (Button) row.findViewById(ViewIds.btnInstallApp);
        assertEquals(activity.getString(R.string.installed_app_button_text), install.getText().toString());
        assertFalse(install.isEnabled());
        // assertSame shows the ImageView holds the very drawable instance registered with the
        // package manager.
        assertSame(icon, ((ImageView) row.findViewById(ViewIds.imgAppIcon)).getDrawable());
    }

    @Test
    public void triggerItemShowsTriggerIcon() {
        TriggerListItem item = new TriggerListItem(activity, new SampleTrigger());

        // getCreatedFromResId shows which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ic_screen_off,
                shadowOf(((ImageView) item.findViewById(ViewIds.imgIcon)).getDrawable()).getCreatedFromResId());
    }

    /** The row of an action item whose action requires one app. */
    private View requiredAppRow() {
        SampleAction action = new SampleAction();
        // The package name and display name here are the ones the tests expect in the row text and
        // the store link.
        action.requiredApps.add(new RequiredApp("com.example.tool", "Example Tool", 3));
        ActionListItem item = new ActionListItem(activity, action);
        // The required-apps section must be visible and hold exactly one row for the one app, or
        // the caller would inspect the wrong view.
        assertEquals(View.VISIBLE, item.findViewById(ViewIds.layoutRequiredApps).getVisibility());
        TableLayout rows = (TableLayout) item.findViewById(ViewIds.listRequiredApps);
        assertEquals(1, rows.getChildCount());
        return rows.getChildAt(0);
    }
}
