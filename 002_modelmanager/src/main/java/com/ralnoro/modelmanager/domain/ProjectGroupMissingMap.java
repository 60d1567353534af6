/*
 * Pairs a project property name with a public flag saying whether it is missing.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ProjectGroupMissingMap implements Serializable {
	private static final long serialVersionUID = 1L;
	public String projectProperty;
	public boolean isMissing;
}
