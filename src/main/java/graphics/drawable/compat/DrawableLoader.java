package graphics.drawable.compat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class DrawableLoader {

    /**
     * Load a drawable resource and applying a theme. Resources on API 21+ will be loaded using theme.
     *
     * @param resources Resources.
     * @param id        Drawable resource id.
     * @param theme     Theme to apply.
     *
     * @return Loaded drawable.
     */
    public static Drawable loadDrawable(Resources resources, int id, Resources.Theme theme) {
        // getDrawable(int, Theme) exists only from Lollipop, so the themed call lives in
        // DrawableLoaderApi21. On older releases the theme is ignored.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? DrawableLoaderApi21.loadDrawable(resources, id, theme)
                : resources.getDrawable(id);
    }

}
