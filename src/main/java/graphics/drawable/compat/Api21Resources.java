/*
 * Converts fixed sizes to pixels with TypedValue.applyDimension and a truncating int cast: a 24 dp
 * icon, 16 dp padding and 14 sp text. At density 1.5 the icon is 36 px and the padding 24 px.
 */
package graphics.drawable.compat;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Icon and text sizes, in pixels for the given resources' display metrics.
 */
final class Api21Resources {

    public static int getIconSize(Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, resources.getDisplayMetrics());
    }

    public static int getIconPadding(Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
    }

    public static int getTextSize(Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, resources.getDisplayMetrics());
    }

}
