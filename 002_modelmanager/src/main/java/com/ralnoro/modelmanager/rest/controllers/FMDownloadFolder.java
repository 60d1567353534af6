/*
 * Holds a target folder, identifiers, two counters, a link DTO and a map from string keys to
 * projects as public mutable fields with no logic.
 */
package com.ralnoro.modelmanager.rest.controllers;

import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupFMDataLinkDTO;

import java.io.File;
import java.util.Map;

public class FMDownloadFolder {

	public File modelFolder;
	public String importId;
	public String portfolioUUID;
	public int count;
	public int totalModels;
	public ProjectGroupFMDataLinkDTO segmentDTO;
	public Map<String, ProjectDTO> projVersion;
	
}
