// Stand-in for the platform's server registry: the one HTTP server of this installation, which hosts the content store (see LocalStore).
package com.ralnoro.svcs.common.client;

import java.util.ArrayList;
import java.util.List;

/** The objects a server component refers to. */
public class ChildReferenceList<T> implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final List<T> targets;

	public ChildReferenceList(List<T> targets) {
		this.targets = new ArrayList<T>(targets);
	}

	public List<T> getTargetList() {
		return targets;
	}
}
