/*
 * Loads a JDBC ResultSet into an MMDataModel. Each result column becomes a variable whose type,
 * label, name and format come from the metadata, and a trailing numeric "index" variable is added.
 * Rows are read with rs.next from the cursor's current position. Columns classed as numeric are
 * stored as doubles, with SQL NULL as NaN, and all others are stored as strings, with null as "".
 */
package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class MMDataSetReader {

	public static void fillDataModel(ResultSet rs, MMDataModel model)
			throws SQLException {
		// Passes rows = -1 and totalRows = the cursor's current row number. With totalRows of 0 or
		// above, the clamp keeps rows at -1, so every remaining row is read.
		MMDataSetReader.fillDataModel(rs, model, -1, rs.getRow(), 0);
	}

	public static void fillDataModel(ResultSet rs, MMDataModel model,
			int rows, int totalRows, int anchor) throws SQLException {

		// add property
		ResultSetMetaData meta = rs.getMetaData();
		int cols = meta.getColumnCount();
		if (cols < 1)
			return;

		for (int i = 0; i < cols; i++) {
			model.addVars(i, 1, getColumnType(i, meta));
			model.setVarLabel(i, getColumnLabel(i, meta));
			model.setVarName(i, getColumnName(i, meta));
			model.setVarFormat(i, getColumnTypeName(i, meta));
		}
		// add index column
		model.addVars(cols, 1, "Numeric Variable");
		model.setVarLabel(cols, "index");
		model.setVarName(cols, "index");

		model.setTotalRows(totalRows);

		// Caps the requested count at the total, so rows 50 with totalRows 30 becomes 30. A total
		// of 0 leaves rows unchanged.
		if (totalRows != 0) {
			rows = totalRows < rows ? totalRows : rows;

		}

		model.addObs(0, rows);

		boolean b = true;
		String[] columnTypes = new String[cols + 1];
		for (int k = 0; k < cols + 1; k++) {
			if (k == cols) {
				columnTypes[k] = "Numeric Variable";
			} else {
				columnTypes[k] = MMDataSetReader.getColumnType(k, meta);
			}

		}

		// A positive count reads at most that many rows, with index values anchor+i+1 (anchor 20
		// gives 21, 22 and so on). Otherwise every remaining row is appended one at a time with
		// index 0.0.
		if (rows > 0) {

			for (int i = 0; i < rows; i++) {

				b = rs.next();
				if (!b) {
					// If the result set ends early, the observations added up front but left
					// unfilled are removed.
					model.deleteObs(i, model.getNumObs() - 1);
					break;
				}
				MMDataSetReader.assembleModel(rs, model, cols, columnTypes, i);

				// set index value
				model.setValue(cols, i, anchor + i + 1);

			}
		} else {

			int i = 0;

			while (rs.next()) {
				model.addObs(i, 1);
				MMDataSetReader.assembleModel(rs, model, cols, columnTypes, i);
				// set index value
				model.setValue(cols, i, 0.0);
				i++;

			}
		}
	}

	public static String getColumnType(int col, ResultSetMetaData meta)
			throws SQLException {

		// Metadata columns are 1-based while model variables are 0-based. Binary, bit, date and
		// time types count as numeric here too.
		int sqlType = meta.getColumnType(col + 1);
		boolean isNumeric = false;
		switch (sqlType) {
		case Types.BIGINT:
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BIT:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.INTEGER:
		case Types.NUMERIC:
		case Types.REAL:
		case Types.SMALLINT:
		case Types.TINYINT:
		case Types.TIME:
		case Types.DATE:
		case Types.TIMESTAMP:
			isNumeric = true;
			break;
		default:
			isNumeric = false;
			break;
		}
		return isNumeric ? "Numeric Variable"
				: "Charater Variable";
	}

	public static String getColumnTypeName(int col, ResultSetMetaData meta)
			throws SQLException {
		return meta.getColumnTypeName(col + 1);

	}

	public static String getColumnLabel(int col, ResultSetMetaData meta)
			throws SQLException {
		return meta.getColumnLabel(col + 1);
	}

	public static String getColumnName(int col, ResultSetMetaData meta)
			throws SQLException {
		return meta.getColumnName(col + 1);
	}

	private static void assembleModel(ResultSet rs, MMDataModel model, int cols,
			String[] columnTypes, int rowId) throws SQLException {

		for (int k = 0; k < cols; k++) { // add all result set columns
			if (columnTypes[k].equals("Numeric Variable")) {
				
				double d = rs.getDouble(k + 1);
				// getDouble returns 0 for SQL NULL, so wasNull separates a real zero from a
				// missing value.
				if (d == 0 && rs.wasNull()) {
					d = Double.NaN;
				}

				// e.g value:1234.5
				model.setValue(k, rowId, d);

			} else {
				String s = rs.getString(k + 1);
				// e.g value:a
				if (s == null) {
					s = "";
				}
				model.setValue(k, rowId, s);

			}

		}
	}


}
