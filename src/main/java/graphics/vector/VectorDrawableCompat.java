/*
 * Each Drawable call first checks vectorDrawable; when it is set, drawing, alpha, color filter,
 * opacity and constant state go straight to it. Otherwise the drawable works from its own
 * VectorDrawableState. A draw sizes the state's bitmap to the bounds and repaints it only when the
 * state says the cache can't be reused, then records the new cache state and draws the bitmap with
 * the stored color filter. Alpha is kept in the state's root and the color filter on this object,
 * and both invalidate so the next draw uses them.
 */
package graphics.vector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

/**
 * A vector drawable: draws its VectorDrawableState through a cached bitmap, or hands on to a
 * platform VectorDrawable when one is set.
 */
public class VectorDrawableCompat extends Drawable {

    static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    VectorDrawable vectorDrawable;
    private final VectorDrawableState state;
    private ColorFilter colorFilter;

    VectorDrawableCompat() {
        this(new VectorDrawableState());
    }

    VectorDrawableCompat(VectorDrawableState state) {
        this.state = state;
    }

    /**
     * @return the color with its alpha scaled by alpha (0 to 1)
     */
    static int applyAlpha(int color, float alpha) {
        // Only the alpha byte is scaled. For example, 0x80FF0000 with alpha 0.5 gives 128 * 0.5 =
        // 64, so the result is 0x40FF0000; the mask keeps the RGB bits unchanged.
        int colorAlpha = (int) (Color.alpha(color) * alpha);
        return (color & 0x00FFFFFF) | (colorAlpha << 24);
    }

    @Override
    public void draw(Canvas canvas) {
        if (vectorDrawable != null) {
            vectorDrawable.draw(canvas);
            return;
        }
        Rect bounds = getBounds();
        // Zero or negative bounds return before any bitmap of that size is asked for.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        state.ensureBitmap(bounds.width(), bounds.height());
        if (!state.canReuseCache()) {
            state.redrawBitmap(bounds.width(), bounds.height());
            // Recording the cache state right after the redraw lets the next draw reuse the bitmap
            // while nothing has changed.
            state.updateCacheStates();
        }
        state.draw(canvas, colorFilter, bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        if (vectorDrawable != null) {
            vectorDrawable.setAlpha(alpha);
        } else {
            state.rootState.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (vectorDrawable != null) {
            vectorDrawable.setColorFilter(colorFilter);
        } else {
            this.colorFilter = colorFilter;
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        if (vectorDrawable != null) {
            return vectorDrawable.getOpacity();
        }
        // Without a platform drawable it reports TRANSLUCENT whatever the content is.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        if (vectorDrawable != null) {
            // The platform drawable's constant state is wrapped in VectorDelegateState instead of
            // being returned as it is.
            return new VectorDelegateState(vectorDrawable.getConstantState());
        }
        return state;
    }

}
