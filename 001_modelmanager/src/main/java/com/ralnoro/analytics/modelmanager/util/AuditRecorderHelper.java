/*
 * Builds audit records for model-manager changes and flattens property maps into string maps for
 * auditing. getAuditInfo fills the common fields of an Audit. Both getPropertyChangeAuditInfo
 * overloads start from it, replace the object id with one from getObjectId, and one of them also
 * attaches a single old/new value entry. The fill methods copy entries into a caller-supplied
 * Map<String, String>, converting each value with getPropertyValue. Every member is static and no
 * state is kept between calls.
 */
package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.svcs.audit.client.ActionExecutor;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuditRecorderHelper {
	
	public static final String MODEL_MANAGER_OBJECT_ID = "ModelManager";
	public static final String OPERATION_TYPE_MODEL_PROPERTY_MODIFY = "ModifyProperty";
	public static final String OPERATION_TYPE_MODEL_PROPERTY_SET = "SetProperty";
	public static final String OPERATION_TYPE_MODEL_RELATIONSHIP_SET = "SetRelationShip";
	public static final String OPERATION_TYPE_MODEL_RELATIONSHIP_REMOVE = "RemoveRelationShip";
	public static final String OPERATION_TYPE_MODEL_PROPERTY_REMOVE = "RemoveProperty";
	public static final String OPERATION_TYPE_MODEL_VERSION_MODIFY = "ModifyModelVersion";
	
	public static final String MODEL_PROPERTIES_GENERAL ="GeneralProperties";
	public static final String MODEL_PROPERTIES ="ModelProperties";
	public static final String MODEL_PROPERTIES_USER ="UserProperties";
	public static final String MODEL_PROPERTIES_KEYWORDS = "keywords";
	
	/**
	 * An empty or null owner gives just the base id; otherwise the hex String hash codes of the
	 * owner and, if present, the property are appended. For example, owner "a" (hash 97) gives
	 * "ModelManager_61", and adding property "b" (hash 98) gives "ModelManager_61_62".
	 */
	public static String getObjectId(String propertyOwnerUUID, String propertyId){
		if(propertyOwnerUUID == null || propertyOwnerUUID.equals(""))
			return MODEL_MANAGER_OBJECT_ID;
		else if(propertyId == null || propertyId.equals(""))
			return MODEL_MANAGER_OBJECT_ID+"_"+Integer.toHexString(propertyOwnerUUID.hashCode());
		else
			return MODEL_MANAGER_OBJECT_ID+"_"+Integer.toHexString(propertyOwnerUUID.hashCode())+"_"+Integer.toHexString(propertyId.hashCode());
	}
	
	public static Audit getPropertyChangeAuditInfo(String userId, String sessionId, String propertyOwnerUUID,
			String propertyId, String operationName, String operationType, String auditInfo, String auditType){
		Audit audit = getAuditInfo(userId, sessionId, operationName, operationType, auditInfo, auditType);
		audit.setObjectId(getObjectId(propertyOwnerUUID, propertyId));
		return audit;
	}
	
	/**
	 * Same as the overload above, plus exactly one AuditEntry keyed by propertyId that carries the
	 * previous and new value.
	 */
	public static Audit getPropertyChangeAuditInfo(String userId, String sessionId, String propertyOwnerUUID,
			String propertyId, String operationName, String operationType, String auditInfo, String auditType, String previousValue, String value){
		Audit audit = getAuditInfo(userId, sessionId, operationName, operationType, auditInfo, auditType);
		audit.setObjectId(getObjectId(propertyOwnerUUID, propertyId));
		AuditEntry entry = new AuditEntry(propertyId, previousValue, value);
		List<AuditEntry> entries= new ArrayList<AuditEntry>();
		entries.add(entry);
		audit.setAuditEntries(entries);
		return audit;
	}
	
	/**
	 * The object id defaults to the bare base id, and callers may overwrite it. The timestamp is
	 * taken at call time, and operationName and operationType become the ActionExecutor's name and
	 * type.
	 */
	public static Audit getAuditInfo(String userId, String sessionId, String operationName, String operationType, String auditInfo, String auditType){
		Audit audit = new Audit();		

		ActionExecutor ae = new ActionExecutor();
		ae.setExecutorName(operationName);
		ae.setExecutorType(operationType);		
		audit.setActionExecutor(ae);
		audit.setAuditInfo(auditInfo);
		audit.setActionType(auditType);
		audit.setObjectId(MODEL_MANAGER_OBJECT_ID);
		Date date = new Date();
		audit.setTimestamp(date);		
		audit.setUserId(userId);
		audit.setSessionId(sessionId);
		return audit;
	}
	
	/**
	 * For ArrayList and similar list types, toString yields a text such as "[a, b]", stored under
	 * the "keywords" key.
	 */
	public static void fillPropertiesKeyword(Map<String, String> props, List<String> keywords){
		if(null==keywords)
			return;
		props.put(MODEL_PROPERTIES_KEYWORDS, keywords.toString());
	}
	
	/**
	 * Unlike the user variant, a null generalProps throws NullPointerException, and keys already
	 * in props are overwritten.
	 */
	public static void fillPropertiesGeneral(Map<String, String> props, Map<String, Object> generalProps){
		Set<String> keys = generalProps.keySet();
		for(String key: keys){
			props.put(key, getPropertyValue(generalProps.get(key)));
		}
	}
	
	public static void fillProperties(Map<String, String> props, Map<String, Object> originalProps){
		Set<String> keys = originalProps.keySet();
		for(String key: keys){
			props.put(key, getPropertyValue(originalProps.get(key)));
		}
	}
	
	public static void fillpropertiesUser(Map<String, String> props, Map<String, String> userProps){
		if(null==userProps)
			return;
		Set<String> keys = userProps.keySet();
		for(String key: keys){
			props.put(key, getPropertyValue(userProps.get(key)));
		}
	}
	
	/**
	 * A null value becomes "" so the target map never receives null; anything else, Date included,
	 * goes through toString.
	 */
	private static String getPropertyValue(Object value){
		if(null==value)
			return "";
		String returnValue="";
		
		if(value instanceof Date){
			returnValue=value.toString();
		}else{
			returnValue=value.toString();
		}
		return returnValue;
	}

}
