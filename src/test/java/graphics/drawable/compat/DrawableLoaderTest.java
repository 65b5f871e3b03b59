/*
 * Loads the ic_screen_off drawable through DrawableLoader with the application's resources and
 * theme, and checks that its intrinsic width is the 48 pixels the test expects.
 */
package graphics.drawable.compat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorlara.automateitscreenonoffplugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableLoaderTest {

    @Test
    public void loadsDrawableWithTheme() {
        Context context = RuntimeEnvironment.getApplication();
        Drawable icon = DrawableLoader.loadDrawable(context.getResources(), R.drawable.ic_screen_off, context.getTheme());

        assertEquals(48, icon.getIntrinsicWidth());
    }
}
