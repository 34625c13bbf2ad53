package org.cyvirix.lib.bitmap.output.save;

/**
 * Where {@link SaveToFile} writes: the app's folder under Pictures, or DCIM.
 */
public enum SaveDir {
    PICTURESAPPDIR, DCIM
}
