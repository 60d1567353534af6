package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.config.client.StubSettings;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.rmi.RemoteException;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs code and queries on the compute server, in a workspace session of the logical server that
 * the configuration names. A log with an ERROR line is a code error; a session that cannot be
 * opened or used is a workspace error.
 */
public class Executor {

	private static final Logger logger = LogManager.getLogger(Executor.class);
	private static final Pattern ERROR_LINE = Pattern.compile("(?m)^ERROR");

	/** MMDataModel variable types. */
	public static final String NUMERIC = "N";
	public static final String CHARACTER = "C";

	private WorkspaceFactoryServiceInterface workSpaceFactoryService;
	private Configuration configuration;

	public void setWorkSpaceFactoryService(WorkspaceFactoryServiceInterface workSpaceFactoryService) {
		this.workSpaceFactoryService = workSpaceFactoryService;
	}

	public WorkspaceFactoryServiceInterface getWorkSpaceFactoryService() {
		return workSpaceFactoryService;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	/**
	 * The statements that let code reach the content server as the configured user; the password
	 * is written only when asked for (code that runs), otherwise masked (code that is stored).
	 */
	public String getDataStepLogonStatment(boolean withPassword) {
		String password = withPassword ? configuration.getPasswordOfSecureUser() : "XXXXXXXX";
		return "%let _MM_ContentServer = http://" + StubSettings.get("mm.server.host", "localhost") + ":"
				+ StubSettings.get("mm.server.port", "8080") + "/;\n"
				+ "%let _MM_Logon = user=\"" + configuration.getSecureUserId() + "\" password=\"" + password + "\";\n";
	}

	/** Runs the code in a new session, which is closed afterwards. */
	public ExecutionResultsImpl execute(String code, boolean withLogon) throws RemoteException {
		ExecutionResultsImpl results = run(code, withLogon);
		results.closeSession();
		return results;
	}

	/** Runs the code in a new session that stays open in the results; the caller closes it. */
	public ExecutionResultsImpl executeWithSession(String code, boolean withLogon) throws RemoteException {
		return run(code, withLogon);
	}

	/**
	 * Runs the library statement, then the query, and returns up to count rows from row anchor on
	 * (all rows from there for a count of 0 or less) in the results' data model.
	 */
	public ExecutionResultsImpl operationWithSession(String sql, String tableName, String libraryStatement,
			int anchor, int countOfRow, boolean applyFormat) throws RemoteException {
		WorkspaceServiceInterface session = null;
		try {
			session = openSession();
			String log = libraryStatement == null ? "" : submit(session, libraryStatement);
			if (hasError(log)) {
				return new ExecutionResultsImpl(log, true, false, null, null);
			}
			MMDataModel model = toDataModel(session.query(sql, 0), anchor, countOfRow);
			return new ExecutionResultsImpl(log, false, false, model, null);
		} catch (Exception e) {
			logger.error("Query failed: " + sql, e);
			return new ExecutionResultsImpl(String.valueOf(e.getMessage()), true, session == null, null, null);
		} finally {
			if (session != null) {
				session.destroy();
			}
		}
	}

	/** The rows of operationWithSession; a failing query throws. */
	public MMDataModel queryFromLocalDataSetReturnSgDataModel(String sql, String tableName, String libraryStatement,
			int anchor, int countOfRow, boolean applyFormat) throws RemoteException {
		ExecutionResultsImpl results = operationWithSession(sql, tableName, libraryStatement, anchor, countOfRow,
				applyFormat);
		if (results.getDataModel() == null) {
			throw new RemoteException("Cannot read " + tableName + ": " + results.getSASLog());
		}
		return results.getDataModel();
	}

	/** Copies the rows from anchor on (count of them, or all for count <= 0) into a data model. */
	public static MMDataModel toDataModel(SgDataModel data, int anchor, int count) {
		MMDataModel model = new MMDataModel();
		int vars = data.getNumVars();
		for (int v = 0; v < vars; v++) {
			boolean numeric = SgDataModel.NUMERIC.equals(data.getVarType(v));
			model.addVars(v, 1, numeric ? NUMERIC : CHARACTER);
			model.setVarName(v, data.getVarName(v));
			model.setVarLength(v, data.getVarLength(v));
		}
		int first = Math.max(anchor, 0);
		int last = count > 0 ? Math.min(data.getNumObs(), first + count) : data.getNumObs();
		for (int obs = first; obs < last; obs++) {
			int row = model.getNumObs();
			model.addObs(row, 1);
			for (int v = 0; v < vars; v++) {
				Object value = data.getValue(v, obs);
				if (value instanceof Double) {
					model.setValue(v, row, ((Double) value).doubleValue());
				} else {
					model.setValue(v, row, value == null ? "" : value.toString());
				}
			}
		}
		model.setTotalRows(data.getNumObs());
		return model;
	}

	private ExecutionResultsImpl run(String code, boolean withLogon) {
		WorkspaceServiceInterface session;
		try {
			session = openSession();
		} catch (Exception e) {
			logger.error("Cannot open a workspace session", e);
			return new ExecutionResultsImpl(String.valueOf(e.getMessage()), false, true, null, null);
		}
		String source = withLogon ? getDataStepLogonStatment(true) + code : code;
		try {
			String log = submit(session, source);
			return new ExecutionResultsImpl(log, hasError(log), false, null, session);
		} catch (RuntimeException e) {
			session.destroy();
			logger.error("Code submission failed", e);
			return new ExecutionResultsImpl(String.valueOf(e.getMessage()), false, true, null, null);
		}
	}

	private WorkspaceServiceInterface openSession() throws Exception {
		return workSpaceFactoryService.newWorkspaceByLogicalName(configuration.getLogicalWorkspaceServerName());
	}

	private static String submit(WorkspaceServiceInterface session, String code) {
		SubmitType submit = new SubmitType();
		submit.setSourceLine(code);
		String log = session.getLanguageService(null).submit(submit);
		return log == null ? "" : log;
	}

	public static boolean hasError(String log) {
		return log != null && ERROR_LINE.matcher(log).find();
	}
}
