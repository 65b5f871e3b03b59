/*
 * Composites one ARGB color over another with source-over rules on 0–255 integer channels, and can
 * replace a color's alpha byte. Example: an opaque black background and a red foreground at alpha
 * 128 give composite alpha 255 and red (255·255·128)/(255·255) = 128.
 */
package graphics.color;

import android.graphics.Color;

public final class ColorBlend {

    private static final ThreadLocal<double[]> tempHsl = new ThreadLocal<double[]>();

    public static int blendColors(int bgColor, int fgColor) {
        int a2 = Color.alpha(fgColor);
        int a1 = Color.alpha(bgColor);
        int a = compositeAlpha(a1, a2);
        int r = blendChannel(Color.red(fgColor), a2, Color.red(bgColor), a1, a);
        int g = blendChannel(Color.green(fgColor), a2, Color.green(bgColor), a1, a);
        int b = blendChannel(Color.blue(fgColor), a2, Color.blue(bgColor), a1, a);
        return Color.argb(a, r, g, b);
    }

    private static int compositeAlpha(int a1, int a2) {
        return 0xFF - (((0xFF - a1) * (0xFF - a2)) / 0xFF);
    }

    private static int blendChannel(int c1, int a1, int c2, int a2, int a) {
        // A composite alpha of zero occurs only when both inputs are fully transparent; returning
        // 0 here avoids dividing by zero.
        if (a == 0)
            return 0;
        return ((0xFF * c1 * a1) + (c2 * a2 * (0xFF - a1))) / (a * 0xFF);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255)
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        // The mask keeps the RGB bytes. Alpha 128 or more sets the sign bit, so the result is a
        // negative int.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

}
