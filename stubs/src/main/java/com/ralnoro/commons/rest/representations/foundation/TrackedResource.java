// Stand-in for the platform's REST representation library: the base of serializable resources.
package com.ralnoro.commons.rest.representations.foundation;

import java.io.Serializable;

/**
 * Base class of the resources that the REST services send and receive; the subclasses hold their
 * own fields and are serializable through it.
 */
public abstract class TrackedResource implements Serializable {
    private static final long serialVersionUID = 1L;
}
