package org.cyvirix.lib.resource.manager;

/**
 * Indexed list of resources ({@link org.cyvirix.lib.resource.b.ResourceList}).
 */
public interface ResourceManager extends org.cyvirix.lib.resource.b.ResourceList {
}
