/*
 * Serializable bundle of a project, a version and a model DTO; all three are public and start
 * null.
 */
package com.ralnoro.modelmanager.manager.dto;

import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.io.Serializable;

public class ChampionInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public ProjectDTO projectDTO;
	public VersionDTO versionDTO;
	public ModelDTO modelDTO;
}
