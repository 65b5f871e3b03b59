/*
 * Holds the paint settings of a drawn path. The defaults are a transparent fill and stroke at full
 * alpha, zero stroke width, miter limit 4 and an untrimmed 0-to-1 range.
 */
package graphics.vector;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * A path of a vector drawable that is filled and stroked.
 */
class VectorFullPath extends VectorPath {

    int fillColor = Color.TRANSPARENT;
    float fillAlpha = 1.0f;
    int strokeColor = Color.TRANSPARENT;
    float strokeAlpha = 1.0f;
    float strokeWidth = 0;
    float strokeMiterLimit = 4;
    Paint.Join strokeLineJoin;
    Paint.Cap strokeLineCap;
    float trimPathStart = 0;
    float trimPathEnd = 1;
    float trimPathOffset = 0;

    @Override
    public boolean isClipPath() {
        return false;
    }

}
