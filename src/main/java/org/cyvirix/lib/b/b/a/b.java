package org.cyvirix.lib.b.b.a;

/**
 * Short-named form of {@link org.cyvirix.lib.bitmap.output.save.SaveDir}, with the same constants.
 */
public enum b {
    DCIM, PICTURESAPPDIR
}
