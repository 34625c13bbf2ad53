package org.cyvirix.instafilter.res;

/**
 * Other name of {@link org.cyvirix.instafilter.resource.FilterResource}, which extends it, so every
 * filter resource can be handed to the code that takes this type. Create
 * resource.FilterResource objects.
 */
public abstract class FilterResource extends org.cyvirix.instafilter.a.AbstractFilterResource {
}
