// Stand-in for the compute/workspace server: one session. Submitted code is logged and answered with
// an empty log, except the statements of the SQL procedure ("proc sql; ... quit;"), which run on the
// embedded H2 database: a library reference ("libname DBRlib ...", "DBRlib.table") is a schema and a
// one-level table name means the WORK schema. Failing SQL writes "ERROR:" lines to the log.
package com.ralnoro.svcs.workspace.client;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

public class LocalWorkspace implements WorkspaceServiceInterface, LanguageServiceInterface {
	private static final Logger LOG = LogManager.getLogger(LocalWorkspace.class);
	private static final Pattern WHERE = Pattern.compile("(?i)\\bwhere\\b");

	private final String logicalName;
	private final String dbUrl;
	private final LocalFileService fileService;
	private Connection connection;

	LocalWorkspace(String logicalName, File root, String dbUrl) {
		this.logicalName = logicalName;
		this.dbUrl = dbUrl;
		this.fileService = new LocalFileService(root);
	}

	@Override
	public FileServiceInterface getFileService() {
		return fileService;
	}

	@Override
	public LanguageServiceInterface getLanguageService(String options) {
		return this;
	}

	@Override
	public String submit(SubmitType code) {
		String source = code.getSourceLine() == null ? "" : code.getSourceLine();
		LOG.info("Code submitted to workspace server {}:\n{}", logicalName, source);
		StringBuilder log = new StringBuilder();
		boolean inSql = false;
		for (String statement : splitStatements(source)) {
			String lower = statement.toLowerCase(Locale.ROOT);
			if (lower.matches("(?s)proc\\s+sql\\b.*")) {
				inSql = true;
			} else if (lower.equals("quit")) {
				inSql = false;
			} else if (inSql) {
				run(translate(statement), log);
			} else if (lower.matches("(?s)libname\\s+\\w+\\b.*")) {
				run("CREATE SCHEMA IF NOT EXISTS " + lower.split("\\s+")[1], log);
			}
		}
		return log.toString();
	}

	@Override
	public SgDataModel query(String sql, int maxRows) throws GeneralServiceExceptionHolder {
		List<String> statements = splitStatements(sql);
		String select = translate(statements.isEmpty() ? "" : statements.get(0));
		SgDataModel model = new SgDataModel();
		try (Statement st = connection().createStatement()) {
			st.setMaxRows(Math.max(maxRows, 0));
			ResultSet rs = st.executeQuery(select);
			ResultSetMetaData meta = rs.getMetaData();
			int cols = meta.getColumnCount();
			for (int i = 1; i <= cols; i++) {
				boolean numeric = isNumeric(meta.getColumnType(i));
				model.addVar(meta.getColumnLabel(i), numeric ? SgDataModel.NUMERIC : SgDataModel.CHARACTER,
						numeric ? 8 : meta.getPrecision(i));
			}
			while (rs.next()) {
				Object[] row = new Object[cols];
				for (int i = 1; i <= cols; i++) {
					if (SgDataModel.NUMERIC.equals(model.getVarType(i - 1))) {
						double d = rs.getDouble(i);
						row[i - 1] = rs.wasNull() ? Double.NaN : d;
					} else {
						String s = rs.getString(i);
						row[i - 1] = s == null ? "" : s;
					}
				}
				model.addObs(row);
			}
			return model;
		} catch (SQLException e) {
			throw new GeneralServiceExceptionHolder("ERROR: " + e.getMessage(), e);
		}
	}

	@Override
	public void destroy() {
		fileService.destroy();
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				LOG.warn("Closing the workspace database connection failed", e);
			}
			connection = null;
		}
	}

	private void run(String sql, StringBuilder log) {
		try (Statement st = connection().createStatement()) {
			st.execute(sql);
		} catch (SQLException e) {
			log.append("ERROR: ").append(e.getMessage()).append('\n');
		}
	}

	private Connection connection() throws SQLException {
		if (connection == null) {
			connection = new org.h2.Driver().connect(dbUrl, new Properties());
			try (Statement st = connection.createStatement()) {
				st.execute("CREATE SCHEMA IF NOT EXISTS work");
				st.execute("SET SCHEMA work");
			}
		}
		return connection;
	}

	private static boolean isNumeric(int sqlType) {
		switch (sqlType) {
		case Types.BIGINT: case Types.DECIMAL: case Types.DOUBLE: case Types.FLOAT: case Types.INTEGER:
		case Types.NUMERIC: case Types.REAL: case Types.SMALLINT: case Types.TINYINT: case Types.BOOLEAN:
		case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
			return true;
		default:
			return false;
		}
	}

	/** The non-empty statements of code, split at semicolons outside quoted strings. */
	static List<String> splitStatements(String code) {
		List<String> statements = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		char quote = 0;
		for (char c : code.toCharArray()) {
			if (quote == 0 && c == ';') {
				if (current.toString().trim().length() > 0) {
					statements.add(current.toString().trim());
				}
				current.setLength(0);
				continue;
			}
			if (c == '\'' || c == '"') {
				quote = quote == 0 ? c : (quote == c ? 0 : quote);
			}
			current.append(c);
		}
		if (current.toString().trim().length() > 0) {
			statements.add(current.toString().trim());
		}
		return statements;
	}

	/**
	 * Rewrites one statement of the procedure's dialect for H2: double-quoted strings become
	 * single-quoted ones, a bare "." (missing value) becomes NULL ("= ." after WHERE becomes
	 * "IS NULL") and a column named "table" is quoted.
	 */
	static String translate(String sql) {
		StringBuilder out = new StringBuilder();
		boolean afterWhere = false;
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			int j = i + 1;
			if (c == '\'' || c == '"') {
				StringBuilder literal = new StringBuilder();
				while (j < sql.length() && (sql.charAt(j) != c || (j + 1 < sql.length() && sql.charAt(j + 1) == c))) {
					literal.append(sql.charAt(j));
					j += sql.charAt(j) == c ? 2 : 1;
				}
				out.append('\'').append(literal.toString().replace("'", "''")).append('\'');
				i = j + 1;
				continue;
			}
			while (j < sql.length() && sql.charAt(j) != '\'' && sql.charAt(j) != '"') {
				j++;
			}
			String chunk = sql.substring(i, j);
			Matcher where = WHERE.matcher(chunk);
			if (!afterWhere && where.find()) {
				out.append(missingValues(chunk.substring(0, where.start()), false));
				chunk = chunk.substring(where.start());
				afterWhere = true;
			}
			out.append(missingValues(chunk, afterWhere));
			i = j;
		}
		return out.toString();
	}

	private static String missingValues(String chunk, boolean inCondition) {
		if (inCondition) {
			chunk = chunk.replaceAll("(?<![<>!^~])=\\s*\\.(?![\\w.])", " IS NULL");
		}
		return chunk.replaceAll("(?<![\\w.])\\.(?![\\w.])", "NULL").replaceAll("(?i)(?<=\\w)\\.table\\b", ".\"table\"");
	}
}
