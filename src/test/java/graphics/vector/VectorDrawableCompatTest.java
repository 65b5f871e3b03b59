/*
 * Builds a VectorDrawableState by hand, with a 10×10 viewport and one red path covering the left
 * half at fill alpha 0.5. It draws the state into a 20×20 bitmap and checks the viewport scaling
 * and the alpha. It also checks that a drawable made through getConstantState().newDrawable()
 * paints the same pixel.
 */
package graphics.vector;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VectorDrawableCompatTest {

    @Test
    public void drawsFilledPathScaledToBoundsAndCopiesThroughConstantState() {
        VectorDrawableState state = new VectorDrawableState();
        state.rootState.viewportWidth = 10;
        state.rootState.viewportHeight = 10;
        VectorFullPath leftHalf = new VectorFullPath();
        leftHalf.path.addRect(0, 0, 5, 10, Path.Direction.CW);
        leftHalf.fillColor = Color.RED;
        leftHalf.fillAlpha = 0.5f;
        state.rootState.root.children.add(leftHalf);

        Bitmap drawn = draw(new VectorDrawableCompat(state));
        // The 10-unit viewport is scaled twice onto 20-pixel bounds, so the path covers x 0–9.
        // Pixel (4, 10) is red at alpha 0.5 × 255, expected as 127; x = 15 lies outside the path.
        assertEquals(Color.argb(127, 255, 0, 0), drawn.getPixel(4, 10));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(15, 10));

        Bitmap copy = draw(new VectorDrawableCompat(state).getConstantState().newDrawable());
        assertEquals(drawn.getPixel(4, 10), copy.getPixel(4, 10));
    }

    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
