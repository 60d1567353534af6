/*
 * Serializable link between a project, a model and a segment, with champion and overwrite flags
 * and the type, href, method, rel and accept values of one link.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ProjectGroupFMDataLinkDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String projectId;
	public String modelId;
	public String modelName;
	public String segmentId;
	public String segmentName;
	public boolean isChampion;
	public boolean isOverwrite;
	public String linkType;
	public String linkHref;
	public String linkMethod;
	public String linkRel;
	public String linkAccept;
}
