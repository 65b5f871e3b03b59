/*
 * Shared state for VectorDrawableCompat: the VectorRenderer tree, tint, mirroring, and a bitmap
 * cache of the rendered vector. ensureBitmap allocates the bitmap at the needed size and marks it
 * dirty. redrawBitmap renders the tree into it, canReuseCache reports whether the last render
 * still matches the current inputs, and updateCacheStates records those inputs. draw then
 * stretches the bitmap into the bounds and needs the bitmap to exist. The copy constructor
 * duplicates the renderer and its paints so that copies render independently, while tint
 * references are shared.
 */
package graphics.vector;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class VectorDrawableState extends Drawable.ConstantState {

    int changingConfigurations;
    VectorRenderer rootState;
    ColorStateList tint = null;
    PorterDuff.Mode tintMode = VectorDrawableCompat.DEFAULT_TINT_MODE;
    boolean autoMirrored;
    Paint tintPaint;
    /**
     * Null until ensureBitmap runs; draw, redrawBitmap and hasBitmapSize all dereference it.
     */
    Bitmap cachedBitmap;
    /**
     * These fields hold the alpha, tint, mode and mirroring snapshot taken by updateCacheStates,
     * which canReuseCache compares against.
     */
    int cachedAlpha;
    /**
     * Set when a new bitmap is allocated, so its blank pixels are never mistaken for a finished
     * render.
     */
    boolean cacheDirty;
    ColorStateList cachedTint;
    PorterDuff.Mode cachedTintMode;
    boolean cachedAutoMirrored;

    public VectorDrawableState() {
        rootState = new VectorRenderer();
    }

    /**
     * With a null source, every field keeps its default and rootState stays null.
     */
    public VectorDrawableState(VectorDrawableState other) {
        if (other != null) {
            changingConfigurations = other.changingConfigurations;
            rootState = new VectorRenderer(other.rootState);
            // VectorRenderer's copy constructor does not copy fillPaint or strokePaint, so any
            // existing paints are duplicated here to keep their settings without sharing them.
            if (other.rootState.fillPaint != null) {
                rootState.fillPaint = new Paint(other.rootState.fillPaint);
            }
            if (other.rootState.strokePaint != null) {
                rootState.strokePaint = new Paint(other.rootState.strokePaint);
            }
            // The tint list is shared by reference, not copied.
            tint = other.tint;
            tintMode = other.tintMode;
            autoMirrored = other.autoMirrored;
        }
    }

    public void draw(Canvas canvas, ColorFilter colorFilter, Rect bounds) {
        final Paint p = getPaint(colorFilter);
        canvas.drawBitmap(cachedBitmap, null, bounds, p);
    }

    public boolean isTranslucent() {
        return rootState.getAlpha() < 0xFF;
    }

    /**
     * Returns null for an opaque renderer with no color filter, so the bitmap is drawn without a
     * paint. Otherwise it reuses a single, lazily created filtering paint carrying the renderer
     * alpha and the filter. Example: alpha 255 and no filter give null; alpha 128 gives the shared
     * paint set to alpha 128.
     */
    public Paint getPaint(ColorFilter currentColorFilter) {
        if (!isTranslucent() && currentColorFilter == null) {
            return null;
        }
        if (tintPaint == null) {
            tintPaint = new Paint();
            tintPaint.setFilterBitmap(true);
        }
        tintPaint.setAlpha(rootState.getAlpha());
        tintPaint.setColorFilter(currentColorFilter);
        return tintPaint;
    }

    public void redrawBitmap(int w, int h) {
        // Clearing is needed because the renderer draws over whatever the bitmap still holds from
        // the previous render.
        cachedBitmap.eraseColor(Color.TRANSPARENT);
        final Canvas tmpCanvas = new Canvas(cachedBitmap);
        rootState.draw(tmpCanvas, w, h, null);
    }

    /**
     * A new bitmap is allocated only when none exists or the size changed. Each allocation flags
     * the cache dirty, so canReuseCache returns false until updateCacheStates runs.
     */
    public void ensureBitmap(int w, int h) {
        if (cachedBitmap == null || !hasBitmapSize(w, h)) {
            cachedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheDirty = true;
        }
    }

    /**
     * Tests if the cached Bitmap has the same size
     *
     * @param w Bitmap width
     * @param h Bitmap height
     * @return True if the Bitmap has the same size, false otherwise.
     */
    public boolean hasBitmapSize(int w, int h) {
        // Requires cachedBitmap to be non-null.
        return w == cachedBitmap.getWidth() && h == cachedBitmap.getHeight();
    }

    /**
     * Tint lists are compared by identity, so an equal but distinct ColorStateList still counts as
     * a change and forces a redraw.
     */
    public boolean canReuseCache() {
        return !cacheDirty &&
                cachedTint == tint &&
                cachedTintMode == tintMode &&
                cachedAutoMirrored == autoMirrored &&
                cachedAlpha == rootState.getAlpha();
    }

    public void updateCacheStates() {
        // Use shallow copy here and shallow comparison in canReuseCache().
        cachedTint = tint;
        cachedTintMode = tintMode;
        cachedAlpha = rootState.getAlpha();
        cachedAutoMirrored = autoMirrored;
        cacheDirty = false;
    }

    /**
     * Both overloads ignore any Resources argument and pass this state to VectorDrawableCompat.
     */
    @Override
    public Drawable newDrawable() {
        return new VectorDrawableCompat(this);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return new VectorDrawableCompat(this);
    }

    @Override
    public int getChangingConfigurations() {
        return changingConfigurations;
    }

}
