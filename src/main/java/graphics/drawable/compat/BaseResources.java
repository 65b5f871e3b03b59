/*
 * Converts fixed sizes to pixels with TypedValue.applyDimension and a truncating int cast: a 32 dp
 * icon, 8 dp padding and 18 sp text. At density 2 with font scale 1 these give 64, 16 and 36 px.
 */
package graphics.drawable.compat;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Icon and text sizes, in pixels for the given resources' display metrics.
 */
final class BaseResources {

    public static int getIconSize(Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
    }

    public static int getIconPadding(Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
    }

    public static int getTextSize(Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, resources.getDisplayMetrics());
    }

}
