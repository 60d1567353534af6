/*
 * MyBatis calls setNonNullParameter when it writes a non-null map, and the getNullableResult
 * overloads when it reads; all of them pass through Properties text. Values are stored with
 * toString() and come back as Strings, so an Integer 5 reads back as "5", and key order is not
 * kept.
 */
package com.ralnoro.modelmanager.persistence.log;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Keeps a history row's parameters map in one text column, in properties-file form. Null values
 * are left out; a null column reads back as an empty map.
 */
public class ParametersMapTypeHandler extends BaseTypeHandler<Map<String, Object>> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Map<String, Object> map, JdbcType jdbcType)
			throws SQLException {
		Properties props = new Properties();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			// Properties extends Hashtable, which rejects null keys and values, so both are
			// filtered out before setProperty.
			if (e.getKey() != null && e.getValue() != null) {
				props.setProperty(e.getKey(), e.getValue().toString());
			}
		}
		StringWriter text = new StringWriter();
		try {
			// store() also writes a leading comment line with the current time, which load()
			// skips. It escapes characters such as '=' and ':' so the text reads back the same.
			props.store(text, null);
		} catch (IOException e) {
			throw new SQLException(e);
		}
		ps.setString(i, text.toString());
	}

	@Override
	public Map<String, Object> getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toMap(rs.getString(columnName));
	}

	@Override
	public Map<String, Object> getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toMap(rs.getString(columnIndex));
	}

	@Override
	public Map<String, Object> getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toMap(cs.getString(columnIndex));
	}

	private static Map<String, Object> toMap(String text) throws SQLException {
		Map<String, Object> map = new HashMap<String, Object>();
		if (text != null) {
			Properties props = new Properties();
			try {
				props.load(new StringReader(text));
			} catch (IOException e) {
				throw new SQLException(e);
			}
			// stringPropertyNames() lists only keys whose values are Strings, which is every key
			// here.
			for (String key : props.stringPropertyNames()) {
				map.put(key, props.getProperty(key));
			}
		}
		return map;
	}
}
