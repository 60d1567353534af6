package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.eminer.MiningResultsDeleteException;
import com.ralnoro.analytics.modelmanager.eminer.MiningResultsProvider;
import com.ralnoro.analytics.modelmanager.eminer.PredictiveMiningResults;
import com.ralnoro.analytics.modelmanager.eminer.SpkFileTransferException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.LocalRepository;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.LocalFileLibrary;
import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMLibrary;
import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTable;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransformationInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTask;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.util.JobUtil;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.StubSettings;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's entry point for the services: the repository, the data of the compute server
 * (libraries, tables, queries), the running of tasks, and the target databases of in-database
 * publishing (reached over JDBC, when the database type's driver is installed).
 */
public class RemoteModelManagementImpl {

	/** The repository of the metadata server's objects. */
	public static final String METASERVER = "METASERVER";

	private static final String LOCAL_LIBRARY_SUFFIX = WorkspaceTable.LOCAL_LIBRARY_SUFFIX;


	/** The libraries and their tables that the last startup code run made available. */
	private static final Map<String, List<String>> libraryTableInfo = Collections
			.synchronizedMap(new TreeMap<String, List<String>>());

	private MMRepositoryInterface repository;
	private Executor executor;
	private TemplateManager templateManager;
	private UserSessionFactory userSessionFactory;

	public void setRepository(MMRepositoryInterface repository) {
		this.repository = repository;
	}

	public MMRepositoryInterface getRepository() {
		return repository;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

	public Executor getExecutor() {
		return executor;
	}

	public void setTemplateManager(TemplateManager templateManager) {
		this.templateManager = templateManager;
	}

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}

	// ---------------------------------------------------------------- repository

	public MetadataInterface getObject(String id) throws RemoteException, ServiceException {
		return repository.getObject(id);
	}

	public MetadataInterface getOBjectByUUID(String uuid) throws RemoteException, ServiceException {
		return repository.getObjectByUUID(uuid);
	}

	/** An object of the repository or of the metadata server, by path URL, entity key or GUID. */
	public MetadataInterface getObjectByID(String id) throws RemoteException, ServiceException {
		return repository.getObject(id);
	}

	/** The repository of the metadata server's objects (libraries, tables, folders, channels, identities). */
	public RepositoryInterface getFoundationRepository() {
		return new RepositoryDef(METASERVER).getRepository();
	}

	/** The servers whose models can be imported: the metadata server. */
	public RepositoryDef[] getEMServerDefs() {
		return new RepositoryDef[] { new RepositoryDef(METASERVER) };
	}

	/** The repositories that models are published to: the metadata server. */
	public RepositoryDef[] getPublishRepositoryDefs() {
		return new RepositoryDef[] { new RepositoryDef(METASERVER) };
	}

	public List<RepositoryDef> getRepositoryDefs() {
		List<RepositoryDef> rtnVal = new ArrayList<RepositoryDef>();
		rtnVal.add(new RepositoryDef(MMRepository.REPOSITORY_NAME));
		rtnVal.add(new RepositoryDef(METASERVER));
		return rtnVal;
	}

	/** The top folders of a repository. */
	public List<FolderInterface> getBIPRootFolders(RepositoryDef repositoryDef) throws RemoteException,
			ServiceException {
		return repositoryDef.getRootFolder().getSASFolders();
	}

	/** The user's own folder on the metadata server, User Folders/<user>/My Folder, created when missing. */
	public MetadataInterface getHomeFolder() throws RemoteException, ServiceException {
		FolderInterface folder = new RepositoryDef(METASERVER).getRootFolder();
		for (String name : new String[] { "User Folders", userSessionFactory.getLocalUser().getName(), "My Folder" }) {
			FolderInterface sub = folder.getSubfolder(name);
			folder = sub != null ? sub : folder.makeSubfolder(name);
		}
		return folder;
	}

	/** The metadata server's objects of the types that are of the class. */
	private <T> List<T> metadataObjects(String types, Class<T> clazz) throws RemoteException, ServiceException {
		Filter filter = new Filter();
		filter.setType(types);
		List<T> rtnVal = new ArrayList<T>();
		for (Object o : getFoundationRepository().search(filter)) {
			if (clazz.isInstance(o)) {
				rtnVal.add(clazz.cast(o));
			}
		}
		return rtnVal;
	}

	public List<ChannelInterface> getChannels() throws RemoteException, ServiceException {
		return metadataObjects("Channel", ChannelInterface.class);
	}

	public List<IdentityInterface> getParticipants() throws RemoteException, ServiceException {
		return metadataObjects("Person|IdentityGroup|Role", IdentityInterface.class);
	}

	public List<IdentityGroupInterface> getAllGroups() throws RemoteException, ServiceException {
		return metadataObjects("IdentityGroup|Role", IdentityGroupInterface.class);
	}

	/** A new metadata server object of the type (a Column, for instance), stored once placed and added. */
	public MetadataInterface createOMRObject(String name, String type) throws RemoteException, ServiceException {
		return ((LocalRepository) getFoundationRepository()).newObject(name, type);
	}

	/**
	 * The mining result stored on the metadata server under the id (path URL or GUID), with its
	 * package (the item's content); null when there is none.
	 */
	public MiningResults getExistingMiningModel(String id) throws RemoteException, ServiceException {
		MetadataInterface item = repository.getObject(id);
		if (!(item instanceof ContentInterface) || !"MiningResults".equals(item.getType())) {
			return null;
		}
		try {
			Element node = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
					.createElement("MiningResult");
			node.setAttribute("name", item.getName());
			node.setAttribute("key", item.getPathUrl().toString());
			for (Map.Entry<String, String> e : item.getAttributes().entrySet()) {
				String local = e.getKey().substring(e.getKey().indexOf('}') + 1);
				if ("function".equals(local) || "algorithm".equals(local)) {
					node.setAttribute(local, e.getValue());
				}
			}
			byte[] spk = ((ContentInterface) item).getContentAsBytes();
			node.setAttribute("spk", spk.length > 0 ? "Y" : "N");
			// The variables of the package's target file are the result's targets.
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(spk));
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				if (AnalyticalModelInterface.TARGETVAR_XML.equalsIgnoreCase(entry.getName())) {
					NodeList names = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(zip).getElementsByTagName("NAME");
					for (int i = 0; i < names.getLength(); i++) {
						Element target = node.getOwnerDocument().createElement("Target");
						target.setAttribute("name", names.item(i).getTextContent().trim());
						node.appendChild(target);
					}
					break;
				}
			}
			PredictiveMiningResults results = new PredictiveMiningResults(node, METASERVER);
			results.setProvider(new StoredPackages(item.getPathUrl().toString()));
			return results;
		} catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException | java.io.IOException e) {
			throw new ServiceException(e, e.getMessage());
		}
	}

	/** Hands out the package of a mining result kept as a content item, keyed by its path URL. */
	static class StoredPackages implements MiningResultsProvider {
		private static final long serialVersionUID = 1L;
		private final String key;

		StoredPackages(String key) {
			this.key = key;
		}

		private ContentInterface item(String key) throws Exception {
			return (ContentInterface) ((DAVRepositoryInterface) new RepositoryDef(METASERVER).getRepository())
					.getObjectByPath(new PathUrl(key));
		}

		public InputStream getSpkFile(String resultKey) {
			try {
				return item(resultKey).getContentAsStream();
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read the package of " + resultKey, e);
			}
		}

		public String getSpkFileToLocal(String id) throws SpkFileTransferException {
			try {
				File file = File.createTempFile("mm", ".spk");
				Files.write(file.toPath(), item(id).getContentAsBytes());
				return file.getPath();
			} catch (Exception e) {
				throw new SpkFileTransferException(e.getMessage());
			}
		}

		public void delete(MiningResults mr) throws MiningResultsDeleteException {
			try {
				item(key).delete();
			} catch (Exception e) {
				throw new MiningResultsDeleteException(e.getMessage());
			}
		}
	}

	/** The objects of the type below the folder of the repository path (as FolderInterface.getPath gives). */
	public List<MetadataInterface> getObjectByType(String folderPath, String type) throws RemoteException,
			ServiceException {
		Filter filter = new Filter();
		filter.setType(type);
		filter.setDAVBase(folderPath);
		List<MetadataInterface> rtnVal = new ArrayList<MetadataInterface>();
		for (Object o : repository.getDavRepo().search(filter)) {
			rtnVal.add((MetadataInterface) o);
		}
		return rtnVal;
	}

	/** The distinct algorithms of the models of the repository. */
	public List<String> getModelAlgorithms() throws RemoteException, ServiceException {
		Set<String> rtnVal = new LinkedHashSet<String>();
		for (Object o : repository.retrieveNamedObjects(repository.getRootFolder(),
				com.ralnoro.analytics.modelmanager.core.types.ModelType.getTypeForQuery())) {
			String algorithm = ((AnalyticalModelInterface) o).getMMAttribute(AnalyticalModelInterface.KEY_ALGORITHM);
			if (algorithm != null && algorithm.length() > 0) {
				rtnVal.add(algorithm);
			}
		}
		return new ArrayList<String>(rtnVal);
	}

	public BuildInfoDTO getBuildInfo() {
		return new BuildInfoDTO();
	}

	/** A code file of the templates (the application's code templates), as text. */
	public String loadFileFromAP(String fileName) throws RemoteException, ServiceException {
		try {
			return templateManager.getSasFileText(fileName);
		} catch (java.io.IOException e) {
			throw new ServiceException(e, e.getMessage());
		}
	}

	// ---------------------------------------------------------------- libraries and tables

	/** The libraries of the metadata server. */
	public SASLibraryInterface[] getSASLibraries() throws RemoteException, ServiceException {
		List<SASLibraryInterface> found = metadataObjects("SASLibrary", SASLibraryInterface.class);
		return found.toArray(new SASLibraryInterface[found.size()]);
	}

	/**
	 * The library of a data source: "Library.table" names a library of the metadata server,
	 * "libref.table:sas-library" one that the startup code assigns on the compute server, by the
	 * libref statement of librefStatementInStartupCode.
	 */
	public MMLibraryInterface getSASLibraryInterface(String dataSource) throws RemoteException, ServiceException {
		if (dataSource.endsWith(LOCAL_LIBRARY_SUFFIX)) {
			LocalFileLibrary library = new LocalFileLibrary(dataSource);
			library.setLibrefStatement(librefStatementInStartupCode(library.getLibref()));
			return library;
		}
		return new MMLibrary(findLibrary(dataSource.substring(0, dataSource.indexOf('.'))));
	}

	public String getLibrefStatement(String dataSource) {
		try {
			return getSASLibraryInterface(dataSource).generateLibref();
		} catch (Exception e) {
			throw new IllegalStateException("No library statement for " + dataSource, e);
		}
	}

	/** The table of a data source, as for getSASLibraryInterface. */
	public MMPhysicalTableInterface getPhysicalTableInterface(String dataSource) throws RemoteException,
			ServiceException {
		if (dataSource.endsWith(LOCAL_LIBRARY_SUFFIX)) {
			String source = dataSource.substring(0, dataSource.length() - LOCAL_LIBRARY_SUFFIX.length());
			String libref = source.substring(0, source.indexOf('.'));
			return new WorkspaceTable(executor, libref, source.substring(source.indexOf('.') + 1),
					librefStatementInStartupCode(libref));
		}
		int dot = dataSource.indexOf('.');
		SASLibraryInterface library = findLibrary(dataSource.substring(0, dot));
		String tableName = dataSource.substring(dot + 1);
		for (Object t : library.getPhysicalTables()) {
			PhysicalTableInterface table = (PhysicalTableInterface) t;
			if (tableName.equalsIgnoreCase(table.getName()) || tableName.equalsIgnoreCase(table.getTableName())) {
				return new MMPhysicalTable(table);
			}
		}
		throw new ServiceException("The library " + library.getName() + " has no table " + tableName);
	}

	/**
	 * The statement of the startup code that assigns the libref ("libname libref ...;"), or "" when
	 * the startup code assigns it none.
	 */
	private String librefStatementInStartupCode(String libref) throws RemoteException, ServiceException {
		Matcher statement = Pattern.compile("(?i)(?:^|;)\\s*(libname\\s+" + Pattern.quote(libref) + "\\s[^;]*;)")
				.matcher(repository.getStartupCode());
		return statement.find() ? statement.group(1) : "";
	}

	private SASLibraryInterface findLibrary(String name) throws RemoteException, ServiceException {
		for (SASLibraryInterface library : getSASLibraries()) {
			if (name.equalsIgnoreCase(library.getName())) {
				return library;
			}
		}
		throw new ServiceException("No library " + name);
	}

	/** The libref statement and the libref.table name of a table of the metadata server. */
	public String[] getPhysicalTableData(PhysicalTableInterface table) throws RemoteException, ServiceException {
		SASLibraryInterface library = table.getLibrary();
		return new String[] { library.generateLibref(), library.getLibref() + "." + table.getTableName() };
	}

	/** The libref statement and the libref.table name of the output table of a scoring task. */
	public String[] getScoringTaskTableData(ScoringTaskInterface task) throws RemoteException, ServiceException {
		return new String[] { task.getMmTargetLibStmt(), task.getMmTargetLibRef() + "." + task.getOutputDSName() };
	}

	/**
	 * The libname statement that reads the folder of a data set file of the repository, and the
	 * libref.member name of the data set.
	 */
	public String[] openSasDataset(ContentInterface content) throws RemoteException, ServiceException {
		String member = content.getName();
		int dot = member.lastIndexOf('.');
		if (dot > 0) {
			member = member.substring(0, dot);
		}
		MMFolderInterface folder = (MMFolderInterface) content.getParent();
		return new String[] { Utility.getWebdavLibStatement(folder, "_MMDS", true, false), "_MMDS." + member };
	}

	/** Statements that set two macro variables to the data set and the library of a data source. */
	public String generateDataMacroCodeJob(String dataSource, String dataSetMacro, String libraryMacro)
			throws RemoteException, ServiceException {
		MMPhysicalTableInterface table = getPhysicalTableInterface(dataSource);
		return "%let " + dataSetMacro + " = " + table.getLibrefDotTable() + ";\n%let " + libraryMacro + " = "
				+ table.getLibref() + ";";
	}

	/**
	 * All rows of a libref.table of the compute server (also named as its data source
	 * libref.table:sas-library), after the startup code.
	 */
	public MMDataModel readTableInLibrary(String tableName) {
		if (tableName.endsWith(LOCAL_LIBRARY_SUFFIX)) {
			tableName = tableName.substring(0, tableName.length() - LOCAL_LIBRARY_SUFFIX.length());
		}
		try {
			ExecutionResultsImpl results = executor.operationWithSession("select * from " + tableName, tableName,
					repository.getStartupCode(), 0, 0, false);
			if (results.getDataModel() == null) {
				throw new ServiceException(results.getSASLog());
			}
			return results.getDataModel();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + tableName + ": " + e.getMessage(), e);
		}
	}

	/** Each table of the library that the statement assigns, read whole, by table name. */
	public Map<String, MMDataModel> getDataModelsFromDynamicLib(String librefStatement, String libref)
			throws RemoteException, ServiceException {
		Map<String, MMDataModel> rtnVal = new LinkedHashMap<String, MMDataModel>();
		ExecutionResultsImpl session = executor.executeWithSession(librefStatement, false);
		try {
			for (String table : tables(session.getSession(), libref)) {
				rtnVal.put(table, Executor.toDataModel(query(session.getSession(), 0, "select * from " + libref + "." + table),
						0, 0));
			}
		} finally {
			session.closeSession();
		}
		return rtnVal;
	}

	/**
	 * Runs code (startup code as a rule) and notes the libraries and tables it made available;
	 * getLibraryTableInfo gives them afterwards.
	 */
	public ExecutionResultsImpl getAvailableLibaryInfoByCode(String code) throws RemoteException, ServiceException {
		ExecutionResultsImpl results = executor.executeWithSession(code, false);
		try {
			if (!results.hasWorkspaceError()) {
				Map<String, List<String>> found = new TreeMap<String, List<String>>();
				SgDataModel schemas = query(results.getSession(), 0,
						"select schema_name from information_schema.schemata where schema_name <> 'information_schema'");
				for (int i = 0; i < schemas.getNumObs(); i++) {
					String libref = (String) schemas.getValue(0, i);
					found.put(libref, tables(results.getSession(), libref));
				}
				synchronized (libraryTableInfo) {
					libraryTableInfo.clear();
					libraryTableInfo.putAll(found);
				}
			}
			return results;
		} finally {
			results.closeSession();
		}
	}

	public static Map<String, List<String>> getLibraryTableInfo() {
		synchronized (libraryTableInfo) {
			return new TreeMap<String, List<String>>(libraryTableInfo);
		}
	}

	private static List<String> tables(WorkspaceServiceInterface session, String libref) throws ServiceException {
		SgDataModel list = query(session, 0, "select table_name from information_schema.tables where lower(table_schema) = '"
				+ libref.toLowerCase().replace("'", "''") + "' order by table_name");
		List<String> rtnVal = new ArrayList<String>();
		for (int i = 0; i < list.getNumObs(); i++) {
			rtnVal.add((String) list.getValue(0, i));
		}
		return rtnVal;
	}

	private static SgDataModel query(WorkspaceServiceInterface session, int maxRows, String sql) throws ServiceException {
		try {
			return session.query(sql, maxRows);
		} catch (Exception e) {
			throw new ServiceException(e, e.getMessage());
		}
	}

	/** The rows of a query in the session the code of the results ran in (kept open by executeWithSession). */
	public SgDataModel createResultsSetDataBySql(int maxRows, String sql, ExecutionResults results)
			throws RemoteException, ServiceException {
		WorkspaceServiceInterface session = results instanceof ExecutionResultsImpl ? ((ExecutionResultsImpl) results)
				.getSession() : null;
		if (session == null) {
			throw new ServiceException("The session of the code run is closed.");
		}
		return query(session, maxRows, sql);
	}

	public SgDataModel createResultsSetDataBySql(int maxRows, String sql, WorkspaceServiceInterface workspace)
			throws GeneralServiceExceptionHolder {
		return workspace.query(sql, maxRows);
	}

	// ---------------------------------------------------------------- running tasks

	/** Runs a reporting task's code; the log is kept with the task. */
	public ExecutionResults execute(ReportingTaskInterface task) throws RemoteException, ServiceException {
		return run(task, task.generateCode());
	}

	/**
	 * Runs the reports of an aggregated report as one, writing one report file into the aggregated
	 * report's Output folder; the log is kept with the aggregated report.
	 */
	public ExecutionResults execute(AggregatedReportInterface report) throws RemoteException, ServiceException {
		List<ReportingTaskInterface> reports = report.getReports();
		String file = report.getSubfolder("Output").getEntityURL() + "/" + report.getName();
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < reports.size(); i++) {
			code.append(i == 0 ? reports.get(i).generateCodeForTheFirstAggregatedReport(file,
					report.getDefineFormat()) : reports.get(i).generateCodeForNonFirstAggregatedReport()).append('\n');
		}
		if (!reports.isEmpty()) {
			code.append("ods ").append(report.getDefineFormat()).append(" close;\n");
		}
		return run(report, code.toString());
	}

	/** Runs a scoring task's code; the log is kept with the task. */
	public ExecutionResults execute(ScoringTaskInterface task) throws RemoteException, ServiceException {
		return run(task, ((TransformationInterface) task).generateCode());
	}

	private ExecutionResults run(MMFolderInterface task, String code) throws RemoteException, ServiceException {
		ExecutionResultsImpl results = executor.execute(repository.getStartupCode() + "\n" + code, true);
		ContentInterface log = task.addTextFile(new ReaderAdapter(new StringReader(Utility.processLog(results.getSASLog()))),
				TransformationInterface.taskCodeLogFilename, true);
		if (task instanceof ReportingTask) {
			((ReportingTask) task).labelWithVersion(log);
		}
		return results;
	}

	/** The job that runs a scoring task: its code and where the code is kept. */
	public MmJobDTO getScoringJobCode(ScoringTaskInterface task) throws RemoteException, ServiceException {
		String code = ((TransformationInterface) task).generateCode();
		ContentInterface stored;
		try {
			stored = task.getContent(TransformationInterface.taskCodeFilename);
		} catch (java.io.FileNotFoundException e) {
			throw new ServiceException(e);
		}
		MmJobDTO job = new MmJobDTO();
		job.getSASCodes().add(repository.getStartupCode() + "\n" + code);
		job.setCodeLocation(stored.getPathUrl().getAbsolutePath());
		job.setCodeVersion(lastVersion(stored));
		return job;
	}

	/** Keeps the log and results of a finished scoring job with the task. */
	public MmJobDTO updateScoringJobLog(ScoringTaskInterface task, MmJobStatus status) throws RemoteException,
			ServiceException {
		MmJobDTO job = new MmJobDTO();
		job.setJobId(status.getJobId());
		job.setJobName(status.getJobName());
		job.setStatus(status.getJobStatus());
		job.setStartDate(status.getStartDate());
		job.setEndDate(status.getEndDate());
		ContentInterface log = task.addTextFile(new ReaderAdapter(new StringReader(Utility.processLog(JobUtil.getLog(
				status)))), TransformationInterface.taskCodeLogFilename, true);
		job.setLogLocation(log.getPathUrl().getAbsolutePath());
		job.setLogVersion(lastVersion(log));
		ContentInterface output = task.addTextFile(new ReaderAdapter(new StringReader(JobUtil.getResult(status))),
				TransformationInterface.taskCodeOutputFilename, true);
		job.setOutputLocation(output.getPathUrl().getAbsolutePath());
		job.setOutputVersion(lastVersion(output));
		return job;
	}

	private static String lastVersion(ContentInterface content) throws RemoteException, ServiceException {
		List versions = content.getPreviousVersionNames();
		return versions == null || versions.isEmpty() ? null : String.valueOf(versions.get(versions.size() - 1));
	}

	/** The report files of a reporting task, by file name; a report not produced yet has none to show. */
	public Map<String, byte[]> getReportBytes(String reportId) throws RemoteException, ServiceException {
		MetadataInterface object = repository.getObject(reportId);
		if (!(object instanceof ReportingTaskInterface)) {
			throw new ServiceException("No report " + reportId);
		}
		ReportingTaskInterface report = (ReportingTaskInterface) object;
		String fileName = report.getTemplate().getOutputFilename() + "." + report.getReportNameExtention();
		byte[] bytes = report.getReportBytes();
		if (bytes == null) {
			throw new ServiceException("The report " + report.getName() + " has no report file " + fileName);
		}
		Map<String, byte[]> rtnVal = new LinkedHashMap<String, byte[]>();
		rtnVal.put(fileName, bytes);
		return rtnVal;
	}

	// ---------------------------------------------------------------- users

	/** The first role of the local user (setting mm.user.roles), or "" when it has none. */
	public String getMMUserRole() {
		List<String> roles = list("mm.user.roles");
		return roles.isEmpty() ? "" : roles.get(0);
	}

	/** The capabilities the local user holds (setting mm.user.capabilities), whatever the application. */
	public List<String> getMMUserCapabilities(String... applicationNames) {
		return list("mm.user.capabilities");
	}

	/** The participants of the list whose kind (person, group or role) is the type. */
	public List<String> filterParticipantsOnType(List<String> participants, String type) {
		List<String> rtnVal = new ArrayList<String>();
		for (String participant : participants) {
			String kind = list("mm.user.groups").contains(participant) ? "GROUP"
					: list("mm.user.roles").contains(participant) ? "ROLE" : "USER";
			if (kind.equalsIgnoreCase(type) || ("PERSON".equalsIgnoreCase(type) && "USER".equals(kind))) {
				rtnVal.add(participant);
			}
		}
		return rtnVal;
	}

	private static List<String> list(String setting) {
		String value = StubSettings.get(setting, "").trim();
		List<String> rtnVal = new ArrayList<String>();
		for (String s : value.split("\\s*,\\s*")) {
			if (s.length() > 0) {
				rtnVal.add(s);
			}
		}
		return rtnVal;
	}

	// ---------------------------------------------------------------- target databases

	/** The database types whose JDBC driver this server has. */
	public List<String> getInDatabaseSupport() {
		return Publisher.supportedDatabases();
	}

	/** Whether the high-performance data mining procedures are installed (setting mm.hpda.installed). */
	public boolean isHPDAInstalled() {
		return Boolean.parseBoolean(StubSettings.get("mm.hpda.installed", "false"));
	}



	public List<String> getDatabaseSchemaNames(String user, String password, String databaseName, String server,
			String type) throws RemoteException, ServiceException, ClassNotFoundException {
		Connection con = Publisher.connect(server, databaseName, user, password, type);
		try {
			List<String> rtnVal = new ArrayList<String>();
			ResultSet rs = con.getMetaData().getSchemas();
			while (rs.next()) {
				rtnVal.add(rs.getString(1));
			}
			rs.close();
			return rtnVal;
		} catch (SQLException e) {
			throw new ServiceException(e, e.getMessage());
		} finally {
			Publisher.close(con);
		}
	}


	/** The number of functions or tables of the database named like the embedded-process model. */
	public int validateEPName(String modelNameForEP, String user, String password, String databaseName, String server,
			String type) throws RemoteException, ServiceException {
		return countExisting(Collections.singletonList(modelNameForEP), server, databaseName, user, password, type);
	}

	/** The number of functions or tables of the database named like the prefixed UDF. */
	public int validateUDFName(String projectUUID, String modelUUID, boolean isProjectLevel, String udfName,
			String prefix, String user, String password, String databaseName, String server, String type)
			throws RemoteException, ServiceException {
		return countExisting(Collections.singletonList((prefix == null ? "" : prefix) + udfName), server, databaseName,
				user, password, type);
	}

	private int countExisting(List<String> names, String server, String databaseName, String user, String password,
			String type) throws ServiceException {
		Connection con = Publisher.connect(server, databaseName, user, password, type);
		try {
			return Publisher.existingNames(con, names).size();
		} catch (SQLException e) {
			throw new ServiceException(e, e.getMessage());
		} finally {
			Publisher.close(con);
		}
	}

	/**
	 * Checks names against the database: ValidateConnectionError holds the reason when it cannot
	 * be reached, ValidateFunctionNameDuplicateError the comma-separated names it already has.
	 */
	public Map<String, String> validateEPModelNames(List<String> names, String server, String databaseName,
			String user, String password, String type) {
		Map<String, String> rtnVal = new LinkedHashMap<String, String>();
		try {
			Connection con = Publisher.connect(server, databaseName, user, password, type);
			try {
				List<String> existing = Publisher.existingNames(con, names);
				if (!existing.isEmpty()) {
					rtnVal.put("ValidateFunctionNameDuplicateError", Utility.join(existing, ","));
				}
			} finally {
				Publisher.close(con);
			}
		} catch (Exception e) {
			rtnVal.put("ValidateConnectionError", e.getMessage());
		}
		return rtnVal;
	}

	public Map<String, String> validateUDFModelNames(String projectUUID, List<String> modelUUIDs, List<String> prefixes,
			List<String> functionNames, String server, String databaseName, String user, String password, String type) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < functionNames.size(); i++) {
			names.add((prefixes == null || prefixes.get(i) == null ? "" : prefixes.get(i)) + functionNames.get(i));
		}
		return validateEPModelNames(names, server, databaseName, user, password, type);
	}

	/** The next UDF prefix counter of a database, kept with the repository root. */
	public String getDBPrefixCounter(String user, String password, String databaseName, String server, String type)
			throws RemoteException, ServiceException {
		return getDatabasePrefixCounterList(server, databaseName, user, password, type, 1).get(0);
	}

	/** The next count UDF prefix counters of a database (four digits each). */
	public synchronized List<String> getDatabasePrefixCounterList(String server, String databaseName, String user,
			String password, String type, int count) throws RemoteException, ServiceException {
		MMFolderInterface root = repository.getRootFolder();
		String key = "UDFCounter_" + type + "_" + server + "_" + databaseName;
		String current = root.getMMAttribute(key);
		int next = current == null || current.length() == 0 ? 1 : Integer.parseInt(current) + 1;
		List<String> rtnVal = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			rtnVal.add(String.format("%04d", next + i));
		}
		root.setMMAttribute(key, String.valueOf(next + count - 1));
		root.update();
		return rtnVal;
	}
}
