/*
 * Maps Boolean values to single-letter text columns for MyBatis. It writes "T" for true and "F"
 * otherwise, and on reading it treats only "T", in either case, as true.
 */
package com.ralnoro.modelmanager.persistence.service;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

public class MMBooleanTypeHandlerCallback implements TypeHandler {

	private static final String BOOLEAN_TRUE = "T";
	private static final String BOOLEAN_FALSE = "F";

	@Override
	public Object getResult(ResultSet rs, String column) throws SQLException {
		// A null column, "F" or any other text reads as false, so a read never yields null, and
		// "t" reads as true.
		String s = rs.getString(column);
		if (BOOLEAN_TRUE.equalsIgnoreCase(s))
			return true;
		return false;
	}

	@Override
	public void setParameter(PreparedStatement ps, int i, Object obj, JdbcType jdbcType) throws SQLException {
		// A null obj is stored as false, matching how reads treat null. A
		// non-Boolean obj throws ClassCastException.
		Boolean mm = (Boolean) obj;
		if (Boolean.TRUE.equals(mm))
			ps.setString(i, BOOLEAN_TRUE);
		else
			ps.setString(i, BOOLEAN_FALSE);

	}

	/**
	 * Applies the same rule as the reads to a plain string, so valueOf(null) returns false.
	 */
	public Object valueOf(String s) {
		if (BOOLEAN_TRUE.equalsIgnoreCase(s))
			return true;
		return false;
	}

	@Override
	public Object getResult(ResultSet rs, int columnIndex) throws SQLException {
		String s = rs.getString(columnIndex);
		if (BOOLEAN_TRUE.equalsIgnoreCase(s))
			return true;
		return false;
	}

	@Override
	public Object getResult(CallableStatement cs, int columnIndex) throws SQLException {
		// Uses the same rule for a stored procedure's out parameter.
		String s = cs.getString(columnIndex);
		if (BOOLEAN_TRUE.equalsIgnoreCase(s))
			return true;
		return false;
	}

}
