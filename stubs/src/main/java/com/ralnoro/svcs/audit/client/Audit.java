// Stand-in for the platform audit service client: one audit record.
package com.ralnoro.svcs.audit.client;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Audit implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String objectId;
	private String objectType;
	private String actionType;
	private boolean actionSucceeded = true;
	private String sessionId;
	private Date timestamp;
	private long transactionId;
	private String userId;
	private String correlationId;
	private String auditInfo;
	private ActionExecutor actionExecutor;
	private List<AuditEntry> auditEntries;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getObjectId() { return objectId; }
	public void setObjectId(String objectId) { this.objectId = objectId; }
	public String getObjectType() { return objectType; }
	public void setObjectType(String objectType) { this.objectType = objectType; }
	public String getActionType() { return actionType; }
	public void setActionType(String actionType) { this.actionType = actionType; }
	public boolean isActionSucceeded() { return actionSucceeded; }
	public void setActionSucceeded(boolean actionSucceeded) { this.actionSucceeded = actionSucceeded; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public Date getTimestamp() { return timestamp; }
	public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }
	public long getTransactionId() { return transactionId; }
	public void setTransactionId(long transactionId) { this.transactionId = transactionId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getCorrelationId() { return correlationId; }
	public void setCorrelationId(String correlationId) { this.correlationId = correlationId; }
	public String getAuditInfo() { return auditInfo; }
	public void setAuditInfo(String auditInfo) { this.auditInfo = auditInfo; }
	public ActionExecutor getActionExecutor() { return actionExecutor; }
	public void setActionExecutor(ActionExecutor actionExecutor) { this.actionExecutor = actionExecutor; }
	public List<AuditEntry> getAuditEntries() { return auditEntries; }
	public void setAuditEntries(List<AuditEntry> auditEntries) { this.auditEntries = auditEntries; }
}
