/*
 * Loads a drawable through the themed Resources.getDrawable overload, which exists only on API 21
 * and later.
 */
package graphics.drawable.compat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

class DrawableLoaderApi21 {

    public static Drawable loadDrawable(Resources resources, int id, Resources.Theme theme) {
        return resources.getDrawable(id, theme);
    }

}
