package org.cyvirix.lib.c;

/**
 * Where a group of layers and stickers comes from.
 */
public enum GroupSource {
    ASSERT, ONLINE
}
