// Stand-in for the platform audit service: keeps audit records in the application's own database
// (tables mm_audit and mm_audit_entry of 002's schema.sql, the ones the MMAUDIT mapper reads).
package com.ralnoro.svcs.audit.client;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class AuditRecorder implements AuditRecorderInterface {
	private JdbcTemplate jdbc;

	public void setDataSource(DataSource dataSource) {
		this.jdbc = new JdbcTemplate(dataSource);
	}

	@Override
	public void log(final Audit audit) {
		final ActionExecutor ae = audit.getActionExecutor();
		KeyHolder key = new GeneratedKeyHolder();
		jdbc.update(con -> {
			PreparedStatement ps = con.prepareStatement("INSERT INTO mm_audit (objectId, objectType, actionType,"
					+ " actionSucceeded, sessionId, auditTime, transactionId, userId, correlationId, auditInfo,"
					+ " actionExecutorName, actionExecutorType) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, audit.getObjectId());
			ps.setString(2, audit.getObjectType());
			ps.setString(3, audit.getActionType());
			ps.setBoolean(4, audit.isActionSucceeded());
			ps.setString(5, audit.getSessionId());
			ps.setTimestamp(6, audit.getTimestamp() == null ? null : new Timestamp(audit.getTimestamp().getTime()));
			ps.setLong(7, audit.getTransactionId());
			ps.setString(8, audit.getUserId());
			ps.setString(9, audit.getCorrelationId());
			ps.setString(10, audit.getAuditInfo());
			ps.setString(11, ae == null ? null : ae.getExecutorName());
			ps.setString(12, ae == null ? null : ae.getExecutorType());
			return ps;
		}, key);
		long id = key.getKey().longValue();
		audit.setId(id);
		if (audit.getAuditEntries() != null) {
			int n = 0;
			for (AuditEntry e : audit.getAuditEntries()) {
				jdbc.update("INSERT INTO mm_audit_entry (auditId, entryNo, propertyName, oldValue, newValue)"
						+ " VALUES (?,?,?,?,?)", id, n++, e.getPropertyName(), e.getOldValue(), e.getNewValue());
			}
		}
	}

	@Override
	public SearchResults search(String objectId) {
		List<Audit> audits = jdbc.query("SELECT * FROM mm_audit WHERE objectId = ? ORDER BY id",
				new RowMapper<Audit>() {
					public Audit mapRow(ResultSet rs, int row) throws SQLException {
						Audit a = new Audit();
						a.setId(rs.getLong("id"));
						a.setObjectId(rs.getString("objectId"));
						a.setObjectType(rs.getString("objectType"));
						a.setActionType(rs.getString("actionType"));
						a.setActionSucceeded(rs.getBoolean("actionSucceeded"));
						a.setSessionId(rs.getString("sessionId"));
						a.setTimestamp(rs.getTimestamp("auditTime"));
						a.setTransactionId(rs.getLong("transactionId"));
						a.setUserId(rs.getString("userId"));
						a.setCorrelationId(rs.getString("correlationId"));
						a.setAuditInfo(rs.getString("auditInfo"));
						ActionExecutor ae = new ActionExecutor();
						ae.setExecutorName(rs.getString("actionExecutorName"));
						ae.setExecutorType(rs.getString("actionExecutorType"));
						a.setActionExecutor(ae);
						return a;
					}
				}, objectId);
		for (Audit a : audits) {
			a.setAuditEntries(new ArrayList<AuditEntry>(jdbc.query("SELECT propertyName, oldValue, newValue"
					+ " FROM mm_audit_entry WHERE auditId = ? ORDER BY entryNo",
					(rs, row) -> new AuditEntry(rs.getString(1), rs.getString(2), rs.getString(3)), a.getId())));
		}
		return new SearchResults(audits);
	}
}
