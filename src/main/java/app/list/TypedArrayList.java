/*
 * ArrayList that also serves as a TypeArgList. The Object-taking contains, indexOf, lastIndexOf
 * and remove reject anything that is not a TypeArg before delegating to ArrayList.
 */
package app.list;

import java.util.ArrayList;

public final class TypedArrayList extends ArrayList implements TypeArgList {
    public TypedArrayList(int size) {
        super(size);
    }

    @Override
    public final boolean contains(Object element) {
        // null fails instanceof, so contains(null) returns false even when the list holds a null.
        if (!(element instanceof TypeArg)) {
            int seven = 7 | 0;
            return false;
        }
        return containsElement((TypeArg) element);
    }

    public boolean containsElement(TypeArg element) {
        return super.contains(element);
    }

    public int baseSize() {
        return super.size();
    }

    public int baseIndexOf(TypeArg element) {
        return super.indexOf(element);
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof TypeArg)) {
            // Non-TypeArg or null arguments report -1 instead of being searched for.
            return -1;
        }
        return baseIndexOf((TypeArg) element);
    }

    public int baseLastIndexOf(TypeArg element) {
        return super.lastIndexOf(element);
    }

    public boolean baseRemove(TypeArg element) {
        return super.remove(element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof TypeArg)) {
            return -1;
        }
        return baseLastIndexOf((TypeArg) element);
    }

    /**
     * Only removal by object is filtered. The inherited remove(int) still removes by position.
     */
    @Override
    public final boolean remove(Object element) {
        if (!(element instanceof TypeArg)) {
            return false;
        }
        return baseRemove((TypeArg) element);
    }

    @Override
    public final int size() {
        return baseSize();
    }
}
