package com.ralnoro.modelmanager.persistence.modelhistory;

import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wraps an audit record together with its object type, action type and
 * action executor details.
 */
public class AuditData {

	/**
	 * Final, so every Audit-backed getter and setter below reads and writes this one object. Two
	 * AuditData built on the same Audit share that state.
	 */
	private final Audit audit;
	/**
	 * Object type, action type and executor fields live only here, not in the wrapped Audit. The
	 * ids read 0 until they are set.
	 */
	private long objectTypeId;
	private long actionTypeId;

	private String actionExecutorName;
	private String actionExecutorType;
	private String actionExecutorVersion;

	/**
	 * A boxed Long, so null means never set. The setter takes a primitive, so once set it can
	 * never be null again.
	 */
	private Long totalItems;

	/**
	 * Default Constructor
	 */
	public AuditData() {
		this.audit = new Audit();
	}

	/**
	 * Constructor with injected audit.
	 *
	 * @param audit
	 */
	public AuditData(Audit audit) {
		// The argument is not checked. A null audit makes every delegating method throw
		// NullPointerException.
		this.audit = audit;
	}

	/**
	 * Returns audit.
	 *
	 * @return the audit.
	 */
	public Audit getAudit() {
		return this.audit;
	}

	/**
	 * Get the object type id
	 *
	 * @return long
	 */
	public long getObjectTypeId() {
		return this.objectTypeId;
	}

	/**
	 * Sets the object type id
	 * 
	 * @param objectTypeId
	 *            long
	 */
	public void setObjectTypeId(long objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	/**
	 * Returns actionSucceeded.
	 *
	 * @return the actionSucceeded.
	 */
	public boolean isActionSucceeded() {
		return audit.isActionSucceeded();
	}

	/**
	 * Sets actionSucceeded.
	 *
	 * @param actionSucceeded
	 *            the actionSucceeded to set
	 */
	public void setActionSucceeded(boolean actionSucceeded) {
		audit.setActionSucceeded(actionSucceeded);
	}

	/**
	 * Reads the action type id.
	 * 
	 * @return The action type id.
	 */
	public long getActionTypeId() {
		return this.actionTypeId;
	}

	/**
	 * Sets the action type id.
	 * 
	 * @param actionType
	 *            The action type id
	 */
	public void setActionTypeId(long actionType) {
		this.actionTypeId = actionType;
	}

	/**
	 * Sets actionType.
	 *
	 * @param actionType
	 * @see com.ralnoro.svcs.audit.client.Audit#setActionType(java.lang.String)
	 */
	public void setActionType(String actionType) {
		audit.setActionType(actionType);
	}

	/**
	 * Sets auditEntries.
	 *
	 * @param auditEntries
	 * @see com.ralnoro.svcs.audit.client.Audit#setAuditEntries(java.util.List)
	 */
	public void setAuditEntries(List<AuditEntry> auditEntries) {
		audit.setAuditEntries(auditEntries);
	}

	/**
	 * Sets id.
	 *
	 * @param id
	 * @see com.ralnoro.svcs.audit.client.Audit#setId(long)
	 */
	public void setId(long id) {
		audit.setId(id);
	}

	/**
	 * Sets objectId.
	 *
	 * @param objectId
	 * @see com.ralnoro.svcs.audit.client.Audit#setObjectId(java.lang.String)
	 */
	public void setObjectId(String objectId) {
		audit.setObjectId(objectId);
	}

	/**
	 * Sets objectType.
	 *
	 * @param objectType
	 * @see com.ralnoro.svcs.audit.client.Audit#setObjectType(java.lang.String)
	 */
	public void setObjectType(String objectType) {
		audit.setObjectType(objectType);
	}

	/**
	 * Sets sessionId.
	 *
	 * @param sessionId
	 * @see com.ralnoro.svcs.audit.client.Audit#setSessionId(java.lang.String)
	 */
	public void setSessionId(String sessionId) {
		audit.setSessionId(sessionId);
	}

	/**
	 * Sets timestamp.
	 *
	 * @param timestamp
	 * @see com.ralnoro.svcs.audit.client.Audit#setTimestamp(java.util.Date)
	 */
	public void setTimestamp(Date timestamp) {
		audit.setTimestamp(timestamp);
	}

	/**
	 * Sets transactionId.
	 *
	 * @param id
	 * @see com.ralnoro.svcs.audit.client.Audit#setTransactionId(long)
	 */
	public void setTransactionId(long id) {
		audit.setTransactionId(id);
	}

	/**
	 * Sets userId.
	 *
	 * @param userId
	 * @see com.ralnoro.svcs.audit.client.Audit#setUserId(java.lang.String)
	 */
	public void setUserId(String userId) {
		audit.setUserId(userId);
	}

	/**
	 * Returns actionType.
	 *
	 * @return
	 * @see com.ralnoro.svcs.audit.client.Audit#getActionType()
	 */
	public String getActionType() {
		return audit.getActionType();
	}

	/**
	 * Returns auditEntries.
	 *
	 * @return The list of audit entries for which a property Name is available
	 * @see com.ralnoro.svcs.audit.client.Audit#getAuditEntries()
	 */
	public List<AuditEntry> getAuditEntries() {
		// This getter also changes state. It drops entries whose property name is null or the
		// literal text "null", then stores the filtered list back into the audit. A null or empty
		// list is left untouched and returned as it is.
		List<AuditEntry> auditEntries = audit.getAuditEntries();
		if (auditEntries != null && !auditEntries.isEmpty()) {
			List<AuditEntry> validatedAuditEntries = new ArrayList<>();
			for (AuditEntry auditEntry : auditEntries) {
				// Both tests are needed: a null name and the four-character string "null" are each
				// treated as absent.
				if (auditEntry.getPropertyName() != null && !auditEntry.getPropertyName().equals("null"))
					validatedAuditEntries.add(auditEntry);
			}
			// This replaces the audit's list with a new ArrayList, so later changes to the list
			// passed to setAuditEntries no longer reach the audit.
			audit.setAuditEntries(validatedAuditEntries);
		}

		return audit.getAuditEntries();
	}

	/**
	 * Returns id.
	 *
	 * @return
	 * @see com.ralnoro.svcs.audit.client.Audit#getId()
	 */
	public long getId() {
		return audit.getId();
	}

	/**
	 * Returns objectId.
	 *
	 * @return
	 * @see com.ralnoro.svcs.audit.client.Audit#getObjectId()
	 */
	public String getObjectId() {
		return audit.getObjectId();
	}

	/**
	 * Returns objectType.
	 *
	 * @return
	 * @see com.ralnoro.svcs.audit.client.Audit#getObjectType()
	 */
	public String getObjectType() {
		return audit.getObjectType();
	}

	/**
	 * Returns sessionId.
	 *
	 * @return
	 * @see com.ralnoro.svcs.audit.client.Audit#getSessionId()
	 */
	public String getSessionId() {
		return audit.getSessionId();
	}

	/**
	 * Returns timestamp.
	 *
	 * @return
	 * @see com.ralnoro.svcs.audit.client.Audit#getTimestamp()
	 */
	public Date getTimestamp() {
		return audit.getTimestamp();
	}

	/**
	 * Returns transactionId.
	 *
	 * @return
	 * @see com.ralnoro.svcs.audit.client.Audit#getTransactionId()
	 */
	public long getTransactionId() {
		return audit.getTransactionId();
	}

	/**
	 * Returns userId.
	 *
	 * @return
	 * @see com.ralnoro.svcs.audit.client.Audit#getUserId()
	 */
	public String getUserId() {
		return audit.getUserId();
	}

	/**
	 * Returns <em>correlationId</em>
	 * 
	 * @return The correlationId
	 */
	public String getCorrelationId() {
		return audit.getCorrelationId();
	}

	/**
	 * Sets <em>correlationId</em>
	 * 
	 * @param correlationId
	 *            The correlationId to set
	 */
	public void setCorrelationId(String correlationId) {
		audit.setCorrelationId(correlationId);
	}

	/**
	 * Returns <em>auditInfo</em>
	 * 
	 * @return The auditInfo
	 */
	public String getAuditInfo() {
		return audit.getAuditInfo();
	}

	/**
	 * Sets <em>auditInfo</em>
	 * 
	 * @param auditInfo
	 *            The auditInfo to set
	 */
	public void setAuditInfo(String auditInfo) {
		audit.setAuditInfo(auditInfo);
	}

	/**
	 * Gets the action executor name.
	 * 
	 * @return The action executor name.
	 */
	public String getActionExecutorName() {
		return actionExecutorName;
	}

	/**
	 * Sets the action executor name.
	 * 
	 * @param actionExecutorName
	 *            The action executor name.
	 */
	public void setActionExecutorName(String actionExecutorName) {
		this.actionExecutorName = actionExecutorName;
	}

	/**
	 * Gets the action executor type.
	 * 
	 * @return The action executor type.
	 */
	public String getActionExecutorType() {
		return actionExecutorType;
	}

	/**
	 * Sets the action executor type.
	 * 
	 * @param actionExecutorType
	 *            The action executor type.
	 */
	public void setActionExecutorType(String actionExecutorType) {
		this.actionExecutorType = actionExecutorType;
	}

	/**
	 * Gets the action executor version.
	 * 
	 * @return The action executor version.
	 */
	public String getActionExecutorVersion() {
		return actionExecutorVersion;
	}

	/**
	 * Sets the action executor version.
	 * 
	 * @param actionExecutorVersion
	 *            The action executor version.
	 */
	public void setActionExecutorVersion(String actionExecutorVersion) {
		this.actionExecutorVersion = actionExecutorVersion;
	}

	public void setTotalItems(long totalItems) {
		// The primitive argument is autoboxed into the Long field.
		this.totalItems = totalItems;
	}

	public Long getTotalItems() {
		return totalItems;
	}

	@Override
	public String toString() {
		// totalItems is not included in this text.
		return "AuditData [audit=" + audit + ", objectTypeId=" + objectTypeId + ", actionTypeId=" + actionTypeId
				+ ", actionExecutorName=" + actionExecutorName + ", actionExecutorType=" + actionExecutorType
				+ ", actionExecutorVersion=" + actionExecutorVersion + "]";
	}

}
