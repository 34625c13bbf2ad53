/*
 * An immutable pair of a shape resource and its index in the shape bar, both set once in the
 * constructor.
 */
package meltavik.best.libpipcamera.c.c;

import meltavik.best.libpipcamera.resource.PipResource;

/**
 * One entry of the shape list the PIP camera hands to its hook TemplateCameraActivity.onShapesLoaded(List):
 * the shape and its place in the shape bar.
 */
public class ShapeEntry {
    /**
     * Position in the shape bar as passed in; nothing here checks its range.
     */
    private final int index;
    private final PipResource shape;

    public ShapeEntry(int index, PipResource shape) {
        this.index = index;
        this.shape = shape;
    }

    public int getIndex() {
        return index;
    }

    public PipResource getShape() {
        return shape;
    }
}
