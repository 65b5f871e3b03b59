/*
 * Checks ColorBlend's source-over blending of a foreground on a background, and its alpha
 * replacement with a range check.
 */
package graphics.color;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorBlendTest {

    @Test
    public void blendsForegroundOverBackground() {
        assertEquals(Color.RED, ColorBlend.blendColors(Color.BLUE, Color.RED));
        // Red at alpha 128 over opaque blue: red 255·128/255 = 128, blue 255·(1 − 128/255) = 127,
        // and the result alpha is 255.
        assertEquals(Color.argb(255, 128, 0, 127), ColorBlend.blendColors(Color.BLUE, Color.argb(128, 255, 0, 0)));
        assertEquals(Color.BLUE, ColorBlend.blendColors(Color.BLUE, Color.TRANSPARENT));
    }

    /**
     * The expected exception covers the whole method, so the first assertion has to pass before
     * the call with 256 (outside 0–255) throws.
     */
    @Test(expected = IllegalArgumentException.class)
    public void withAlphaSetsAlphaAndRejectsOutOfRange() {
        assertEquals(0x80FF0000, ColorBlend.withAlpha(Color.RED, 0x80));
        ColorBlend.withAlpha(Color.RED, 256);
    }
}
