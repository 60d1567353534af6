package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Publishes models: to a folder of the metadata server (a copy of the model), to a channel (a
 * package of the model's files), and to a database or Hadoop, where the compute server runs the
 * publishing macro of the model manager catalog on the model's score code. What was published to a
 * database or Hadoop is recorded in the project's published-model folder.
 */
public class Publisher {

	/** Database type: JDBC driver class and URL pattern ({0} server, {1} database). */
	static final String[][] DATABASES = {
			{ "Teradata", "com.teradata.jdbc.TeraDriver", "jdbc:teradata://{0}/DATABASE={1}" },
			{ "Oracle", "oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@{0}:1521/{1}" },
			{ "DB2", "com.ibm.db2.jcc.DB2Driver", "jdbc:db2://{0}:50000/{1}" },
			{ "Netezza", "org.netezza.Driver", "jdbc:netezza://{0}:5480/{1}" },
			{ "Greenplum", "org.postgresql.Driver", "jdbc:postgresql://{0}:5432/{1}" },
			{ "SAP HANA", "com.sap.db.jdbc.Driver", "jdbc:sap://{0}:30015/?databaseName={1}" } };

	public static final String KEY_PUBLISH_NAME = "PublishName";
	public static final String KEY_PUBLISH_TARGET = "PublishTarget";
	public static final String KEY_PUBLISH_DATE = "PublishDate";
	public static final String KEY_MODEL_UUID = "ModelUUID";
	public static final String KEY_HDFS_LOCATION = "HdfsLocation";

	private MMRepositoryInterface repository;
	private Executor executor;

	public void setRepository(MMRepositoryInterface repository) {
		this.repository = repository;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

	// ---------------------------------------------------------------- metadata server and channels

	/**
	 * The model as a mining result of the metadata server: the path names the result
	 * (".../name(MiningResults)", in the folder ".../(Folder)") or the folder that gets it under the
	 * model's name.
	 */
	public MetadataInterface publish(AnalyticalModelInterface model, String sbip) throws RemoteException,
			ServiceException {
		int type = sbip.lastIndexOf("(MiningResults)");
		if (type < 0) {
			return miningResult(model, folder(sbip), model.getName());
		}
		int slash = sbip.lastIndexOf('/', type);
		return miningResult(model, folder(sbip.substring(0, slash) + "(Folder)"), sbip.substring(slash + 1, type));
	}

	/** The project's model as a mining result, named as the project, in the metadata folder of the path. */
	public MetadataInterface publish(ProjectInterface project, String sbip, AnalyticalModelInterface model)
			throws RemoteException, ServiceException {
		return miningResult(model, folder(sbip), project.getName());
	}

	public MetadataInterface publish(AnalyticalModelInterface model, RepositoryDef repoDef, FolderInterface folder)
			throws RemoteException, ServiceException {
		return miningResult(model, folder, model.getName());
	}

	public MetadataInterface publish(ProjectInterface project, RepositoryDef repoDef, FolderInterface folder,
			AnalyticalModelInterface model) throws RemoteException, ServiceException {
		return miningResult(model, folder, project.getName());
	}

	/**
	 * The mining result item (type MiningResults) of the name in the folder, new or replaced: the
	 * model's package (its files), function and algorithm, and the extension ModelUUID.
	 */
	private MetadataInterface miningResult(AnalyticalModelInterface model, FolderInterface folder, String name)
			throws RemoteException, ServiceException {
		MetadataInterface existing = null;
		for (MetadataInterface item : folder.getItemsByType("MiningResults")) {
			existing = name.equals(item.getName()) ? item : existing;
		}
		ContentInterface result = (ContentInterface) (existing != null ? existing
				: folder.addNewItem(name, "MiningResults"));
		try {
			result.setContentType("application/zip");
			result.setContentFromBytes(pack(model, "name=" + model.getName() + "\n", true));
		} catch (IOException e) {
			throw new ServiceException(e, e.getMessage());
		}
		result.setAttribute("function", model.getModelFunction());
		result.setAttribute("algorithm", model.getModelAlgorithm());
		result.addExtension(KEY_MODEL_UUID, model.getGUID(), "VARCHAR");
		result.update();
		return result;
	}

	private FolderInterface folder(String sbip) throws RemoteException, ServiceException {
		MetadataInterface target = repository.getObject(sbip);
		if (!(target instanceof FolderInterface)) {
			throw new ServiceException("No folder " + sbip);
		}
		return (FolderInterface) target;
	}

	/**
	 * Publishes an object to a channel: an archive of its files (with content) or of its
	 * description and properties only, kept in the channel (a folder) under the object's name.
	 */
	public ExecutionStatus publish(MMFolderInterface object, ChannelInterface channel, String description,
			Map<String, String> nameValues, boolean content) throws RemoteException, ServiceException {
		try {
			StringBuilder info = new StringBuilder("name=" + object.getName() + "\ndescription="
					+ (description == null ? "" : description) + "\n");
			if (nameValues != null) {
				for (Map.Entry<String, String> e : nameValues.entrySet()) {
					info.append(e.getKey()).append('=').append(e.getValue()).append('\n');
				}
			}
			byte[] bytes = pack(object, info.toString(), content);
			if (!(channel instanceof FolderInterface)) {
				return new ExecutionStatus("The channel " + channel.getName() + " cannot hold packages.", true);
			}
			String name = object.getName() + ".zip";
			FolderInterface folder = (FolderInterface) channel;
			MetadataInterface existing = folder.getItem(name);
			ContentInterface pkg = existing instanceof ContentInterface
					? (ContentInterface) existing
					: (ContentInterface) folder.addNewItem(name, "Content");
			pkg.setContentType("application/zip");
			pkg.setContentFromBytes(bytes);
			pkg.update();
			return new ExecutionStatus("Published " + object.getName() + " to " + channel.getName(), false);
		} catch (IOException e) {
			return new ExecutionStatus(e.getMessage(), true);
		}
	}

	/** An archive of the object's description (package.properties) and, with content, its files. */
	private static byte[] pack(MMFolderInterface object, String info, boolean content) throws RemoteException,
			ServiceException, IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("package.properties"));
		zip.write(info.getBytes("UTF-8"));
		if (content) {
			for (ContentInterface file : object.getContentItems(false)) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				zip.write(file.getContentAsBytes());
			}
		}
		zip.close();
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- databases and Hadoop

	/** Publishes the score code of the model (the project's champion when none is named) as an embedded-process model. */
	public ExecutionResults publishEP(String projectUUID, String modelUUID, boolean isProjectLevel, String dbType,
			Map<String, String> dbParameters, PublishedModelInterface folder) throws RemoteException, ServiceException,
			UDFPublishException {
		AnalyticalModelInterface model = model(projectUUID, modelUUID, isProjectLevel);
		String name = dbParameters.get(ProjectInterface.EP_MODEL_NAME);
		return runPublish("ep", model, name == null ? model.getName() : name, dbType, dbParameters, folder);
	}

	/** Publishes the score code of the model (the project's champion when none is named) as a user-defined function. */
	public ExecutionResults publishUDF(String projectUUID, String modelUUID, boolean isProjectLevel, String dbType,
			Map<String, String> dbParameters, PublishedModelInterface folder) throws RemoteException, ServiceException,
			UDFPublishException {
		AnalyticalModelInterface model = model(projectUUID, modelUUID, isProjectLevel);
		String prefix = dbParameters.get("udfPrefix");
		String name = dbParameters.get("functionName_in");
		return runPublish("udf", model, (prefix == null ? "" : prefix) + (name == null ? model.getName() : name), dbType,
				dbParameters, folder);
	}

	public ExecutionResults publishToHadoop(ProjectInterface project, AnalyticalModelInterface model,
			PublishedModelInterface folder, PublishToHadoopDTO dto) throws RemoteException, ServiceException,
			UDFPublishException {
		Map<String, String> params = new java.util.LinkedHashMap<String, String>();
		params.put("hdfsServer", dto.getHdfsServer());
		params.put("hdfsPort", String.valueOf(dto.getHdfsPort()));
		params.put("hdfsPath", dto.getHdfsPath());
		params.put("mrServer", dto.getMrServer());
		params.put("mrPort", String.valueOf(dto.getMrPort()));
		params.put("user", dto.getUser());
		params.put("password", dto.getPassword());
		params.put("replace", dto.isReplaceExist() ? "Y" : "N");
		ExecutionResults results = runPublish("hadoop", model, dto.getPublishName(), "Hadoop", params, folder);
		if (!results.hasSASError() && folder != null) {
			folder.setMMAttribute(KEY_HDFS_LOCATION, dto.getHdfsServer() + ":" + dto.getHdfsPath());
			folder.update();
		}
		return results;
	}

	/** The model the request names; the project's champion when it names none. */
	private AnalyticalModelInterface model(String projectUUID, String modelUUID, boolean isProjectLevel)
			throws RemoteException, ServiceException {
		if (modelUUID == null || modelUUID.length() == 0) {
			ProjectInterface project = (ProjectInterface) repository.getObjectByUUID(projectUUID);
			AnalyticalModelInterface champion = project == null ? null : project.getChampionModel();
			if (champion == null) {
				throw new ServiceException("The project " + projectUUID + " has no champion model.");
			}
			return champion;
		}
		AnalyticalModelInterface model = (AnalyticalModelInterface) repository.getObjectByUUID(modelUUID);
		if (model == null) {
			throw new ServiceException("No model " + modelUUID);
		}
		return model;
	}

	/**
	 * Runs the catalog's publishing macro on the model's score code; on success the folder (when
	 * given) records the publish and keeps the score code.
	 */
	private ExecutionResults runPublish(String kind, AnalyticalModelInterface model, String name, String target,
			Map<String, String> params, PublishedModelInterface folder) throws RemoteException, ServiceException,
			UDFPublishException {
		String scoreCode = model.getSourceCodeAsString();
		if (scoreCode == null || scoreCode.trim().length() == 0) {
			throw new UDFPublishException("The model " + model.getName() + " has no score code to publish.");
		}
		ExecutionResultsImpl results = executor.execute(publishCode("mm_publish_model", kind, name, target, model, params)
				+ scoreCode + "\n%mm_publish_end;\n", true);
		if (results.hasWorkspaceError()) {
			throw new UDFPublishException("Publishing " + name + " failed: " + results.getSASLog());
		}
		if (!results.hasSASError() && folder != null) {
			folder.setMMAttribute(KEY_PUBLISH_NAME, name);
			folder.setMMAttribute(KEY_PUBLISH_TARGET, target);
			folder.setMMAttribute(KEY_MODEL_UUID, model.getGUID());
			folder.setMMAttribute(KEY_PUBLISH_DATE, Long.toString(new Date().getTime()));
			folder.update();
			folder.addTextFile(new ReaderAdapter(new StringReader(scoreCode)), AnalyticalModelInterface.SCORE_SAS, true);
		}
		return results;
	}

	private static String publishCode(String macro, String kind, String name, String target,
			AnalyticalModelInterface model, Map<String, String> params) throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		sb.append("filename pubsrc catalog 'sashelp.modelmgr.").append(macro).append(".source';\n%include pubsrc;\n");
		sb.append('%').append(macro).append("(kind=").append(kind).append(", name=").append(macroText(name)).append(", target=")
				.append(macroText(target)).append(", modelUUID=").append(model == null ? "" : model.getGUID());
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(", ").append(e.getKey()).append("=").append(macroText(e.getValue() == null ? "" : e.getValue()));
			}
		}
		return sb.append(");\n").toString();
	}

	/**
	 * The value as a macro argument taken literally: a single-quoted literal that is dequoted and
	 * macro-quoted at execution time, so a'b becomes %qsysfunc(dequote('a''b')) and its quotes,
	 * parentheses, commas and semicolons cannot end the argument. A null value is written as null.
	 */
	private static String macroText(String value) {
		return "%qsysfunc(dequote('" + String.valueOf(value).replace("'", "''") + "'))";
	}

	/** Removes a published model from its database and its record from the repository. */
	public void deleteInDBModel(PublishedModelInterface folder, String name, Map<String, String> dbParameters,
			boolean isUDF) throws RemoteException, ServiceException {
		remove(folder, publishCode("mm_unpublish_model", isUDF ? "udf" : "ep", name,
				folder.getMMAttribute(KEY_PUBLISH_TARGET), null, dbParameters), name);
	}

	/** Removes a published model from Hadoop and its record from the repository. */
	public void deleteModelFromHadoop(PublishedModelInterface folder, PublishToHadoopDTO dto) throws RemoteException,
			ServiceException {
		Map<String, String> params = new java.util.LinkedHashMap<String, String>();
		params.put("hdfsServer", dto.getHdfsServer());
		params.put("hdfsPath", dto.getHdfsPath());
		params.put("user", dto.getUser());
		params.put("password", dto.getPassword());
		remove(folder, publishCode("mm_unpublish_model", "hadoop", dto.getPublishName(), "Hadoop", null, params),
				dto.getPublishName());
	}

	private void remove(PublishedModelInterface folder, String code, String name) throws RemoteException,
			ServiceException {
		ExecutionResultsImpl results = executor.execute(code, true);
		if (results.hasSASError() || results.hasWorkspaceError()) {
			throw new ServiceException("Removing " + name + " failed: " + Utility.processLog(results.getSASLog()));
		}
		if (folder != null) {
			repository.removeObject(folder);
		}
	}

	/** The names of the list that the database already has. */
	public List<String> checkModelNameUniqueness(List<String> modelNames, IndbInfoDTO dbInfo) throws RemoteException,
			ServiceException {
		Connection con = connect(dbInfo.getDatabaseServerName(), dbInfo.getDatabaseName(), dbInfo.getDatabaseUserId(),
				dbInfo.getDatabasePassword(), dbInfo.getDatabaseType());
		try {
			return existingNames(con, modelNames);
		} catch (SQLException e) {
			throw new ServiceException(e, e.getMessage());
		} finally {
			close(con);
		}
	}

	/** The names of the list already published to the same Hadoop location, by the repository's records. */
	public List<String> checkModelNameWithHadoop(List<String> modelNames, PublishToHadoopDTO dto)
			throws RemoteException, ServiceException {
		String location = dto.getHdfsServer() + ":" + dto.getHdfsPath();
		List<String> rtnVal = new ArrayList<String>();
		for (Object o : repository.retrieveNamedObjects(repository.getRootFolder(),
				PublishedModelInterface.PUBLISHED_MODEL_TYPE)) {
			PublishedModelInterface published = (PublishedModelInterface) o;
			String name = published.getMMAttribute(KEY_PUBLISH_NAME);
			if (location.equals(published.getMMAttribute(KEY_HDFS_LOCATION)) && modelNames.contains(name)
					&& !rtnVal.contains(name)) {
				rtnVal.add(name);
			}
		}
		return rtnVal;
	}

	public void testDBConnectivity(IndbInfoDTO dbInfo) throws RemoteException, ServiceException {
		close(connect(dbInfo.getDatabaseServerName(), dbInfo.getDatabaseName(), dbInfo.getDatabaseUserId(),
				dbInfo.getDatabasePassword(), dbInfo.getDatabaseType()));
	}

	/** A connection to a target database; a missing driver is a JDBCDriverException cause. */
	public static Connection connect(String server, String databaseName, String user, String password, String type)
			throws ServiceException {
		for (String[] db : DATABASES) {
			if (!db[0].equalsIgnoreCase(type)) {
				continue;
			}
			Driver driver;
			try {
				driver = (Driver) Class.forName(db[1]).newInstance();
			} catch (Exception e) {
				throw new ServiceException(new JDBCDriverException("No JDBC driver for " + type, e),
						"No JDBC driver for " + type);
			}
			Properties props = new Properties();
			props.setProperty("user", user == null ? "" : user);
			props.setProperty("password", password == null ? "" : password);
			try {
				Connection con = driver.connect(MessageFormat.format(db[2], server, databaseName), props);
				if (con == null) {
					throw new SQLException("The driver does not take the address of " + server);
				}
				return con;
			} catch (SQLException e) {
				throw new ServiceException(e, "Cannot connect to the " + type + " database " + databaseName + " on "
						+ server + ": " + e.getMessage());
			}
		}
		throw new ServiceException("Unknown database type " + type);
	}

	/** The database types whose JDBC driver this server has. */
	public static List<String> supportedDatabases() {
		List<String> rtnVal = new ArrayList<String>();
		for (String[] db : DATABASES) {
			try {
				Class.forName(db[1]);
				rtnVal.add(db[0]);
			} catch (ClassNotFoundException e) {
				// this database type cannot be reached
			}
		}
		return rtnVal;
	}

	/** The names among the given ones that the database has as functions or tables. */
	public static List<String> existingNames(Connection con, List<String> names) throws SQLException {
		List<String> rtnVal = new ArrayList<String>();
		DatabaseMetaData meta = con.getMetaData();
		for (String name : names) {
			if (has(meta.getFunctions(null, null, name)) || has(meta.getTables(null, null, name, null))) {
				rtnVal.add(name);
			}
		}
		return rtnVal;
	}

	private static boolean has(ResultSet rs) throws SQLException {
		try {
			return rs.next();
		} finally {
			rs.close();
		}
	}

	public static void close(Connection con) {
		try {
			con.close();
		} catch (SQLException e) {
			// the connection is gone either way
		}
	}
}
