package graphics.vector;

import android.graphics.Matrix;

import java.util.ArrayList;

import android.support.v4.util.ArrayMap;

/**
 * A group of a vector drawable: its children (groups and paths) drawn with its local matrix.
 */
class VectorGroup {

    final ArrayList<Object> children = new ArrayList<Object>();
    final Matrix currentMatrix = new Matrix();
    final Matrix localMatrix = new Matrix();

    public VectorGroup() {
    }

    /**
     * Child groups are copied recursively, but paths are shared with copy. currentMatrix is not
     * copied, and nameMap is only passed down.
     */
    public VectorGroup(VectorGroup copy, ArrayMap<String, Object> nameMap) {
        localMatrix.set(copy.localMatrix);
        for (Object child : copy.children) {
            if (child instanceof VectorGroup) {
                children.add(new VectorGroup((VectorGroup) child, nameMap));
            } else {
                children.add(child);
            }
        }
    }

}
