/*
 * Serializable project group record on MetadataDTO, held only in public fields. It carries the
 * parent id, model function, target, version, control data and lifecycle template, plus
 * spkClientPath and spkMap of byte arrays. It also holds the input and output variables, both as
 * Variable arrays and as lists of string maps, the project properties, the member projects and the
 * portfolio link fields.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.List;
import java.util.Map;

public class ProjectGroupDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;
	public String parentId;
	public String modelFunction;
	public String targetVar;
	public String versionName;
	public String controlData;
	public String lifecycleTemplateName;
	public String lifecycleTemplateId;
	public String spkClientPath;
	public Map<String, byte[]> spkMap;
	public Variable[] inputVars;
	public Variable[] outputVars;
	public List<Map<String, String>> inputVarList;
	public List<Map<String, String>> outputVarList;
	public Map<String, Object> projectProperties;
	public List<ProjectDTO> projects;
	public String portfolioClientId;
	public String portfolioType;
	public String portfolioStatus;
	public String portfolioLinkType;
	public String portfolioLinkHref;
	public String portfolioLinkMethod;
}
