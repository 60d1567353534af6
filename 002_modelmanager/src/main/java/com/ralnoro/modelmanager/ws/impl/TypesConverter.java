/*
 * Converts between the service's transport types and plain Java: it builds MMServiceException
 * holders from internal exceptions, flattens name/value property lists into maps, and fills
 * folder, project and version transport objects from maps of general and type-specific attributes.
 * Each three-argument converter first applies the two-argument one for the common fields, then
 * attaches a fresh data object.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.rms.types.BaseFolderType;
import com.ralnoro.modelmanager.ws.client.rms.types.BaseProjectType;
import com.ralnoro.modelmanager.ws.client.rms.types.BaseVersionType;
import com.ralnoro.modelmanager.ws.client.rms.types.FolderType;
import com.ralnoro.modelmanager.ws.client.rms.types.ProjectType;
import com.ralnoro.modelmanager.ws.client.rms.types.VersionType;
import com.ralnoro.modelmanager.ws.client.types.ExceptionType;
import com.ralnoro.modelmanager.ws.client.types.NameValuePairType;
import com.ralnoro.modelmanager.ws.client.types.PropertiesType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypesConverter {

	/**
	 * Uses the given message, or the exception's own message when it is null, and copies the
	 * original stack trace so the remote error shows where the failure first occurred.
	 */
	public static MMServiceException createHolder(Exception e, String message) {
		ExceptionType et = new ExceptionType();
		et.setMessage((message == null) ? e.getMessage() : message);
		MMServiceException exception = new MMServiceException();
		exception.setExceptionType(et);
		exception.setStackTrace(e.getStackTrace());
		return exception;
	}
	/**
	 * Also records a type on the ExceptionType and passes a new Exception carrying only the
	 * original message into the MMServiceException constructor, rather than the original exception
	 * object.
	 */
	public static MMServiceException createHolder(Exception e, String message,
			String type) {
		ExceptionType et = new ExceptionType();
		et.setMessage((message == null) ? e.getMessage() : message);
		et.setType(type);
		MMServiceException exception = new MMServiceException(et, new Exception(e.getMessage()));
		exception.setStackTrace(e.getStackTrace());
		return exception;
	}
	
	public final static Map<String, String> getMap(
			PropertiesType props) {
		// A null PropertiesType produces an empty map; duplicate names keep the last value, so
		// pairs (a,1) and (a,2) give {a=2}.
		Map<String, String> map = new HashMap<String, String>();
		if (props != null) {
			List<NameValuePairType> list = props.getProp();
			for (NameValuePairType item : list)
				map.put(item.getName(), item.getValue());
		}
		return map;
	}
	
public final static void convertJavaToType (
			FolderType folder, 
			Map<String, String> general,
			Map<String, String> specific
			)
	{
		// Must run before setData below, because the two-argument overload resets data to null and
		// would otherwise discard the new object.
		convertJavaToType (folder, general);
		BaseFolderType data = new BaseFolderType();
		folder.setData(data);
	}
	
public final static void convertJavaToType (
		FolderType folder, 
		Map<String, String> general
		)
{
	// Keys absent from the map leave the matching field null; the id comes from "SBIP" and the
	// entity URL from "URL".
	folder.setCreationDate(general.get("CreationDate"));
	folder.setData(null);
	folder.setDescription(general.get("Description"));
	folder.setEntityKey(general.get("EntityKey"));
	folder.setEntityUrl(general.get("URL"));
	folder.setId(general.get("SBIP"));
	folder.setModificationDate(general.get("ModificationDate"));
	folder.setName(general.get("Name"));
	folder.setOwner(general.get("Owner"));
	folder.setSmmPath(general.get("SMMPath"));
	folder.setUuid(general.get("UUID"));
}
    
public final static void convertJavaToType (
		ProjectType project, 
		Map<String, String> general,
		Map<String, String> specific
		)
{
	// Same ordering as the folder case: the common fields, which clear data, are set before the
	// project data object is attached and filled.
	convertJavaToType (project, general);
	BaseProjectType data = new BaseProjectType();
	project.setData(data);
	
	// The project fields are read from the specific map, where missing keys become null;
	// ProjectFunction is read from the key "Function".
	data.setClassificationRole(specific.get("ClassificationRole"));
	data.setClassTargetEvent(specific.get("ClassTargetEvent"));
	data.setClassTargetEventValues(specific.get("ClassTargetEventValues"));
	data.setClassTargetVar(specific.get("ClassTargetVar"));
	data.setDbmsTable(specific.get("DbmsTable"));
	data.setDefaultChannel(specific.get("DefaultChannel"));
	data.setDefaultVersion(specific.get("DefaultVersion"));
	data.setEventProbabilityRole(specific.get("EventProbabilityRole"));
	data.setInterestedParty(specific.get("InterestedParty"));
	data.setKeyType("");
	data.setPredictionRole(specific.get("PredictionRole"));
	data.setProjectFunction(specific.get("Function"));
	data.setProjectInputDS(specific.get("ProjectInputDS"));
	data.setProjectOutputDS(specific.get("ProjectOutputDS"));
	data.setPurpose(specific.get("Purpose"));
	data.setResponseDS(specific.get("ResponseDS"));
	data.setScorecardRole(specific.get("ScorecardRole"));
	data.setScoreInputDS(specific.get("ScoreInputDS"));
	data.setScoreOutputDS(specific.get("ScoreOutputDS"));
	data.setSegmentRole(specific.get("SegmentRole"));
	data.setState(specific.get("State"));
	data.setTestDS(specific.get("TestDS"));
	data.setTrainDS(specific.get("TrainDS"));
}

public final static void convertJavaToType (
		ProjectType project, 
		Map<String, String> general
		)
{
	project.setCreationDate(general.get("CreationDate"));
	project.setData(null);
	project.setDescription(general.get("Description"));
	project.setEntityKey(general.get("EntityKey"));
	project.setEntityUrl(general.get("URL"));
	project.setId(general.get("SBIP"));
	project.setModificationDate(general.get("ModificationDate"));
	project.setName(general.get("Name"));
	project.setOwner(general.get("Owner"));
	project.setSmmPath(general.get("SMMPath"));
	project.setUuid(general.get("UUID"));
}

public final static void convertJavaToType (
		VersionType version, 
		Map<String, String> general,
		Map<String, String> specific
		)
{
	// Common fields first, then the version data object, for the same reason as the folder case.
	convertJavaToType (version, general);
	BaseVersionType data = new BaseVersionType ();
	version.setData(data);
}

public final static void convertJavaToType (
		VersionType version, 
		Map<String, String> general
		)
{
	version.setCreationDate(general.get("CreationDate"));
	version.setData(null);
	version.setDescription(general.get("Description"));
	version.setEntityKey(general.get("EntityKey"));
	version.setEntityUrl(general.get("URL"));
	version.setId(general.get("SBIP"));
	version.setModificationDate(general.get("ModificationDate"));
	version.setName(general.get("Name"));
	version.setOwner(general.get("Owner"));
	version.setSmmPath(general.get("SMMPath"));
	version.setUuid(general.get("UUID"));
}
}
