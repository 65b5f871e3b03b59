package graphics.vector;

import android.graphics.Path;

/**
 * A path of a vector drawable. A plain VectorPath clips what is drawn after it; VectorFullPath is drawn.
 */
class VectorPath {

    final Path path = new Path();

    /**
     * Replaces the contents of out with this path.
     */
    public void toPath(Path out) {
        out.set(path);
    }

    public boolean isClipPath() {
        return true;
    }

}
