/*
 * Copies string property maps into transfer objects: every overload fills the common metadata
 * fields from the general map, and only the three-argument ProjectDTO overload also copies
 * project-specific keys. The folder and version three-argument overloads accept a specific map but
 * do not read it. Dates are parsed with one shared formatter.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.domain.FolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Map;

public class DomainConverter {
	
	/**
	 * DateFormat is not thread-safe, so this shared instance is used only inside the synchronized
	 * fillGeneralProperties; its MEDIUM date and time pattern for the default locale is fixed at
	 * class load, so later locale changes do not affect parsing.
	 */
	private static DateFormat formatter;
	
	static {
		formatter =	DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());		
	}	
	
	public static void convertJavaToDomain(FolderDTO dto, Map<String,String> general, Map<String,String> specific) {
		fillGeneralProperties(dto, general);
	}
	
	public static void convertJavaToDomain(FolderDTO dto, Map<String,String> general) {
		fillGeneralProperties(dto, general);
	}
	
	public static void convertJavaToDomain(ProjectDTO dto, Map<String,String> general, Map<String,String> specific) {
		fillGeneralProperties(dto, general);
		// specific must be non-null here; an absent key just leaves its field null.
		dto.setClassificationRole(specific.get("ClassificationRole"));
		dto.setClassTargetEvent(specific.get("ClassTargetEvent"));
		dto.setClassTargetEventValues(specific.get("ClassTargetEventValues"));
		dto.setClassTargetVar(specific.get("ClassTargetVar"));
		dto.setDbmsTable(specific.get("DbmsTable"));
		dto.setDefaultChannel(specific.get("DefaultChannel"));
		dto.setDefaultVersion(specific.get("DefaultVersion"));
		dto.setEventProbabilityRole(specific.get("EventProbabilityRole"));
		// Some keys differ from the setter names, as "Function" feeds the model function.
		dto.setModelFunction(specific.get("Function"));
		dto.setInterestedParty(specific.get("InterestedParty"));
		// KeyType is always set to an empty string rather than read from the map.
		dto.setKeyType("");
		dto.setPredictionRole(specific.get("PredictionRole"));
		dto.setProjectInputDS(specific.get("ProjectInputDS"));
		dto.setProjectOutputDS(specific.get("ProjectOutputDS"));
		dto.setPurpose(specific.get("Purpose"));
		dto.setResponseDS(specific.get("ResponseDS"));
		dto.setScorecardRole(specific.get("ScorecardRole"));
		dto.setScoreInputDS(specific.get("ScoreInputDS"));	
		dto.setScoreOutputDS(specific.get("ScoreOutputDS"));
		dto.setSegmentRole(specific.get("SegmentRole"));
		dto.setState(specific.get("State"));
		dto.setTestDS(specific.get("TestDS"));
		dto.setTrainDS(specific.get("TrainDS"));
	}
	
	public static void convertJavaToDomain(ProjectDTO dto, Map<String,String> general) {
		fillGeneralProperties(dto, general);
	}
	
	public static void convertJavaToDomain(VersionDTO dto, Map<String,String> general, Map<String,String> specific) {
		fillGeneralProperties(dto, general);
	}
	
	public static void convertJavaToDomain(VersionDTO dto, Map<String,String> general) {
		fillGeneralProperties(dto, general);
	}
	
	private static synchronized void fillGeneralProperties(MetadataDTO dto, Map<String,String> general) {
		// A date not in the format above stops filling with an IllegalArgumentException carrying
		// the ParseException.
		try {
			// Fields are set in this order, so if ModificationDate fails to parse, the creation
			// date, description, entity key, URL and id already set stay filled.
			dto.setCreationDate(formatter.parse(general.get("CreationDate")));
			dto.setDescription(general.get("Description"));
			dto.setEntityKey(general.get("EntityKey"));
			dto.setEntityUrl(general.get("URL"));
			// The id comes from the "SBIP" key, just as the entity URL above comes from "URL".
			dto.setId(general.get("SBIP"));
			dto.setModificationDate(formatter.parse(general.get("ModificationDate")));
			dto.setName(general.get("Name"));
			dto.setOwner(general.get("Owner"));
			dto.setSmmPath(general.get("SMMPath"));
			dto.setUuid(general.get("UUID"));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}	
}
