package graphics.vector;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import android.support.v4.util.ArrayMap;

/**
 * Draws a tree of VectorGroup and VectorPath nodes. The scratch paths, matrix and paints are
 * reused on every draw, so one instance should draw on one thread at a time.
 */
class VectorRenderer {

    final VectorGroup root;
    float baseWidth = 0;
    float baseHeight = 0;
    float viewportWidth = 0;
    float viewportHeight = 0;
    int alpha = 0xFF;
    String rootName = null;
    final ArrayMap<String, Object> nameMap = new ArrayMap<String, Object>();
    private int changingConfigurations;

    private final Path renderPath;
    private final Path finalPath;
    private PathMeasure pathMeasure;
    Paint fillPaint;
    Paint strokePaint;
    private final Matrix finalPathMatrix = new Matrix();

    /**
     * Shared by all instances. drawGroup only copies from it and must never modify it.
     */
    private static final Matrix IDENTITY_MATRIX = new Matrix();

    public VectorRenderer() {
        root = new VectorGroup();
        renderPath = new Path();
        finalPath = new Path();
    }

    public VectorRenderer(VectorRenderer copy) {
        // nameMap is already initialised here, because field initialisers run before the
        // constructor body.
        root = new VectorGroup(copy.root, nameMap);
        renderPath = new Path(copy.renderPath);
        finalPath = new Path(copy.finalPath);
        baseWidth = copy.baseWidth;
        baseHeight = copy.baseHeight;
        viewportWidth = copy.viewportWidth;
        viewportHeight = copy.viewportHeight;
        changingConfigurations = copy.changingConfigurations;
        alpha = copy.alpha;
        rootName = copy.rootName;
        if (copy.rootName != null) {
            // The root name maps to the renderer itself, not to its root group.
            nameMap.put(copy.rootName, this);
        }
    }

    /**
     * <p/>Sets the alpha property of the drawable.</p>
     *
     * @param alpha the new alpha property, between 0 (invisible) and 255 (fully opaque)
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * <p/>Returns the alpha property of the drawable.</p>
     *
     * @return the alpha property, between 0 (invisible) and 255 (fully opaque)
     */
    public int getAlpha() {
        return alpha;
    }

    public void setAlphaFloat(float alpha) {
        // Truncates toward zero; for example, 0.5f gives 127, not 128.
        setAlpha((int) (alpha * 255));
    }

    /**
     * <p/>Returns the relative alpha property of the drawable.</p>
     *
     * @return the relative alpha property, between 0 (invisible) and 1 (fully opaque)
     */
    public float getRelativeAlpha() {
        return getAlpha() / 255f;
    }

    private void drawGroup(
            VectorGroup root, Matrix parentMatrix,
            Canvas canvas, int w, int h, ColorFilter filter) {
        // With preConcat, points go through the local matrix first and then the parent's, so a
        // child's transform nests inside its ancestors'.
        root.currentMatrix.set(parentMatrix);
        // initialized currentMatrix = root.localMatrix + parentMatrix
        root.currentMatrix.preConcat(root.localMatrix);

        // Save the current canvas matrix
        canvas.save();

        // Children draw in list order, so later ones paint over earlier ones. Clips added by
        // clip-path children affect the children after them and are undone by the restore below.
        for (int i = 0; i < root.children.size(); i++) {
            Object child = root.children.get(i);
            if (child instanceof VectorGroup) {
                VectorGroup childGroup = (VectorGroup) child;
                drawGroup(childGroup, root.currentMatrix, canvas, w, h, filter);
            } else if (child instanceof VectorPath) {
                VectorPath childPath = (VectorPath) child;
                drawPath(root, childPath, canvas, w, h, filter);
            }
        }
        canvas.restore();
    }

    public void draw(Canvas canvas, int w, int h, ColorFilter filter) {
        // Travese the tree in pre-order to draw.
        drawGroup(root, IDENTITY_MATRIX, canvas, w, h, filter);
    }

    private void drawPath(
            VectorGroup VGroup, VectorPath VPath,
            Canvas canvas, int w, int h, ColorFilter filter) {

        final float scaleX, scaleY, minScale;
        // Maps viewport units to pixels; for example, a 24-unit viewport drawn 48 pixels wide
        // gives scaleX 2.
        scaleX = w / viewportWidth;
        scaleY = h / viewportHeight;
        minScale = Math.min(scaleX, scaleY);

        final Matrix groupStackedMatrix = VGroup.currentMatrix;
        finalPathMatrix.set(groupStackedMatrix);
        // Viewport scaling is applied after all group transforms.
        finalPathMatrix.postScale(scaleX, scaleY);

        final float matrixScale = getMatrixScale(groupStackedMatrix);
        if (matrixScale == 0) {
            // When either x or y is scaled to 0, we don't need to draw anything.
            return;
        }

        VPath.toPath(renderPath);
        final Path path = renderPath;

        finalPath.reset();
        if (VPath.isClipPath()) {
            finalPath.addPath(path, finalPathMatrix);
            canvas.clipPath(finalPath);
        } else {
            VectorFullPath fullPath = (VectorFullPath) VPath;
            // Trim values are offset and wrapped into [0, 1). An end of 1.0 with no offset wraps
            // to 0 and takes the start > end branch. With start 0.2 that draws 0.2·len to len plus
            // an empty segment.
            if (fullPath.trimPathStart != 0.0f || fullPath.trimPathEnd != 1.0f) {
                float start =
                        (fullPath.trimPathStart + fullPath.trimPathOffset) % 1.0f;
                float end = (fullPath.trimPathEnd + fullPath.trimPathOffset) % 1.0f;

                if (pathMeasure == null) {
                    pathMeasure = new PathMeasure();
                }
                pathMeasure.setPath(renderPath, false);

                float len = pathMeasure.getLength();
                start = start * len;
                end = end * len;
                path.reset();
                // The visible part crosses the path start. For example, start 90 and end 20 of
                // length 100 draw 90 to 100 and then 0 to 20.
                if (start > end) {
                    pathMeasure.getSegment(start, len, path, true);
                    pathMeasure.getSegment(0f, end, path, true);
                } else {
                    pathMeasure.getSegment(start, end, path, true);
                }
                path.rLineTo(0, 0);
            }
            finalPath.addPath(path, finalPathMatrix);
            // Transparent fills are skipped entirely. The fill paint is created once and reused,
            // with its colour and filter set again for each path.
            if (fullPath.fillColor != Color.TRANSPARENT) {
                if (fillPaint == null) {
                    fillPaint = new Paint();
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setAntiAlias(true);
                }

                final Paint fillPaint = this.fillPaint;
                fillPaint.setColor(VectorDrawableCompat.applyAlpha(fullPath.fillColor, fullPath.fillAlpha));
                fillPaint.setColorFilter(filter);
                canvas.drawPath(finalPath, fillPaint);
            }

            if (fullPath.strokeColor != Color.TRANSPARENT) {
                if (strokePaint == null) {
                    strokePaint = new Paint();
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setAntiAlias(true);
                }

                final Paint strokePaint = this.strokePaint;
                // A null join or cap leaves the value set by the previous path drawn with this
                // paint.
                if (fullPath.strokeLineJoin != null) {
                    strokePaint.setStrokeJoin(fullPath.strokeLineJoin);
                }

                if (fullPath.strokeLineCap != null) {
                    strokePaint.setStrokeCap(fullPath.strokeLineCap);
                }

                strokePaint.setStrokeMiter(fullPath.strokeMiterLimit);

                strokePaint.setColor(VectorDrawableCompat.applyAlpha(fullPath.strokeColor, fullPath.strokeAlpha));
                strokePaint.setColorFilter(filter);

                // For example, width 2, a viewport scale of min(2, 3) = 2 and a group scale of 1.5
                // give a stroke of 2 * 2 * 1.5 = 6 pixels.
                final float finalStrokeScale = minScale * matrixScale;
                strokePaint.setStrokeWidth(fullPath.strokeWidth * finalStrokeScale);
                canvas.drawPath(finalPath, strokePaint);
            }
        }
    }

    private static float crossProduct(float x1, float y1, float x2, float y2) {
        return x1 * y2 - x2 * y1;
    }

    /**
     * For example, scale(2, 3) without skew maps A to (0, 3) and B to (2, 0). The cross product is
     * -6, its absolute value is 6, and dividing by the max length 3 gives 2, the smaller axis
     * scale.
     */
    private float getMatrixScale(Matrix groupStackedMatrix) {
        // Given unit vectors A = (0, 1) and B = (1, 0).
        // After matrix mapping, we got A' and B'. Let theta = the angel b/t A' and B'.
        // Therefore, the final scale we want is min(|A'| * sin(theta), |B'| * sin(theta)),
        // which is (|A'| * |B'| * sin(theta)) / max (|A'|, |B'|);
        // If  max (|A'|, |B'|) = 0, that means either x or y has a scale of 0.
        //
        // For non-skew case, which is most of the cases, matrix scale is computing exactly the
        // scale on x and y axis, and take the minimal of these two.
        // For skew case, an unit square will mapped to a parallelogram. And this function will
        // return the minimal height of the 2 bases.
        float[] unitVectors = new float[]{0, 1, 1, 0};
        // mapVectors ignores translation, so a translate-only matrix yields 1.
        groupStackedMatrix.mapVectors(unitVectors);
        float scaleX = (float) Math.hypot(unitVectors[0], unitVectors[1]);
        float scaleY = (float) Math.hypot(unitVectors[2], unitVectors[3]);
        float crossProduct = crossProduct(unitVectors[0], unitVectors[1],
                unitVectors[2], unitVectors[3]);
        float maxScale = Math.max(scaleX, scaleY);

        float matrixScale = 0;
        if (maxScale > 0) {
            matrixScale = Math.abs(crossProduct) / maxScale;
        }
        return matrixScale;
    }
}
