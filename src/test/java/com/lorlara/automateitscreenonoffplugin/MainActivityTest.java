package com.lorlara.automateitscreenonoffplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withoutDeviceAdminShowsExplanationAndEnableButton() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ArrayList<View> explanation = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(explanation,
                activity.getString(R.string.device_admin_explanation), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, explanation.size());
        assertTrue(explanation.get(0).isShown());
        assertTrue(activity.findViewById(R.id.btnEnableAdmin).isShown());
        assertFalse(activity.isFinishing());
    }
}
