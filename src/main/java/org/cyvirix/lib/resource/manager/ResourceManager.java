package org.cyvirix.lib.resource.manager;

/**
 * Indexed list of resources (the named form of {@link org.cyvirix.lib.resource.b.a}).
 */
public interface ResourceManager extends org.cyvirix.lib.resource.b.a {
}
