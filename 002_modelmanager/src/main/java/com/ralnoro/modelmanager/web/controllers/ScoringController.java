/*
 * Exposes REST endpoints under /scoring that list models published to Hadoop servers, drop a
 * published model, run a model's scoring and look up a library name. Drop and scoring requests
 * build a SAS program as text and pass it to the model management service's execute, with logon
 * before and logout after through LogonUtil. The published-model list is held in one field shared
 * by all handlers. It is loaded lazily from mmng/scoring.data, filled from the service or from
 * built-in sample entries when empty, and written back after each change. SAS logs from each run
 * are saved as text files under mmng.
 */
package com.ralnoro.modelmanager.web.controllers;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.commons.rest.spring.Constants;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.impl.DRIndicatorInitHandle;
import com.ralnoro.modelmanager.web.reps.MMListRep;
import com.ralnoro.modelmanager.web.reps.MMScoringResultRep;
import com.ralnoro.modelmanager.web.reps.PublishedModelRep;
import com.ralnoro.modelmanager.web.reps.ScoringManagerRep;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/scoring")
@Controller
public class ScoringController {
	/**
	 * Holds the metadata user context and URL generator injected below; each handler that calls a
	 * service wraps the call in logon and logout on this helper.
	 */
	private LogonUtil logonUtil = new LogonUtil();

	/**
	 * Injected by the setters below; these stay null until Spring calls them.
	 */
	ModelManagementServiceInterface modelService = null;
	MMRepositoryServiceInterface repositoryService = null;
	PhysicalTableServiceInterface physicalTableService = null;

	// published model list
	private MMListRep<PublishedModelRep> modelRepList;

	@Autowired
	public void setModelService(ModelManagementServiceInterface modelService) {
		this.modelService = modelService;
	}

	@Autowired
	public void setRepositoryService(
			MMRepositoryServiceInterface repositoryService) {
		this.repositoryService = repositoryService;
	}

	/**
	 * Not stored as a field here; it is passed straight on to the logon helper, as is the URL
	 * generator below.
	 */
	@Autowired
	public void setMetadataUserContext(UserContextInterface metadataUserContext) {
		logonUtil.setMetadataUserContext(metadataUserContext);
	}

	@Autowired
	public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
		logonUtil.setUrlGenerator(urlGenerator);
	}

	@Autowired
	public void setPhysicalTableService(
			PhysicalTableServiceInterface physicalTableService) {
		this.physicalTableService = physicalTableService;
	}

	/**
	 * Returns a fresh ScoringManagerRep on each call without consulting any service.
	 */
	@RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = {
			"application/json", "application/xml" })
	@ResponseBody
	public ResponseEntity<ScoringManagerRep> getModelProject() {
		return new ResponseEntity<ScoringManagerRep>(new ScoringManagerRep(),
				HttpStatus.OK);
	}

	@RequestMapping(value = "/models/published", method = RequestMethod.GET, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.project+json",
			"application/vnd.sas.modelmanager.project+xml" })
	@ResponseBody
	public ResponseEntity<MMListRep<PublishedModelRep>> getPublishedModels(
			@RequestParam(value = "project", required = false) String projectUUID,
			@RequestParam(value = "dbtype", required = false) String type,
			@RequestParam(value = "server", required = false) String server) throws Exception {
		// The first request tries the serialized file; if that loads, every later call returns the
		// cached list and this handler never queries the service again.
		if (modelRepList == null)
			loadModels();
		if (modelRepList != null) {
			return new ResponseEntity<MMListRep<PublishedModelRep>>(
					modelRepList, HttpStatus.OK);
		}
		// Reached only when no cached list exists; the project, dbtype and server parameters
		// matter only on this path.
		logonUtil.logon();
		List<MMHistoryDTO> models = null;
		try {
			models = modelService.getAllPublishModelsHistoryUnderProject(
					projectUUID, server, "", type);
		} catch (Exception e) {
			// Logs out before rethrowing so a failed query does not leave the session open.
			logonUtil.logout();
			throw e;
		}
		logonUtil.logout();

		// A null or empty service result is replaced by the sample list from getModels.
		if (models == null || models.size() == 0) {
			models = getModels();
		}

		if (models != null && models.size() != 0) {
			// Always true, so a freshly built list is persisted at once and the next request takes
			// the cached path.
			boolean needSave =true;
			modelRepList = new MMListRep<PublishedModelRep>();
			// A failing conversion is printed and ends the loop, leaving only the entries added
			// before it in the list that is saved.
			try{
				for(MMHistoryDTO dto:models){
					modelRepList.addObject(new PublishedModelRep(dto));
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			if (needSave)
				saveModels();
			return new ResponseEntity<MMListRep<PublishedModelRep>>(
					modelRepList, HttpStatus.OK);
		}
		return new ResponseEntity<MMListRep<PublishedModelRep>>(
				HttpStatus.NO_CONTENT);
	}

	@RequestMapping(value = "/models/delete", method = RequestMethod.GET, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.project+json",
			"application/vnd.sas.modelmanager.project+xml" })
	@ResponseBody
	public ResponseEntity<MMListRep<PublishedModelRep>> delPublishedModel(
			@RequestParam(value = "model", required = true) String modelName,
			@RequestParam(value = "server", required = true) String server) {
		// Builds a SAS program that sets macro variables for the model and HDFS location, then
		// calls the drop macro from the sashelp catalog; for model m1 on server s1 it begins with
		// model_name and hdfs_server set from m1 and s1 after DRIndicatorInitHandle.macroText.
		final StringBuilder buf = new StringBuilder();
		buf.append("%let ");
		buf.append("model_name=");
		buf.append(DRIndicatorInitHandle.macroText(modelName));
		buf.append(";\n");
		// %let hdfs_server=<server>
		buf.append("%let ");
		buf.append("hdfs_server=");
		buf.append(DRIndicatorInitHandle.macroText(server));
		buf.append(";\n");

		// %let hdfs_port=8020
		buf.append("%let ");
		buf.append("hdfs_port=");
		buf.append("8020");
		buf.append(";");
		buf.append("\n");

		// %let hdfs_path=/tmp/mmng
		buf.append("%let ");
		buf.append("hdfs_path=");
		buf.append("/tmp/mmng");
		buf.append(";");
		buf.append("\n");

		// %let User = hadoop;
		buf.append("%let ");
		buf.append("User");
		buf.append(" = ");
		buf.append("hadoop");
		buf.append(";");
		buf.append("\n");

		// %let Password = <password>;
		buf.append("options nosource;\n");
		buf.append("%let ");
		buf.append("Password");
		buf.append(" = ");
		buf.append("HADOOP_PASSWORD");
		buf.append(";");
		buf.append("\n");
		buf.append("options source;\n");

		// filename hdpub catalog
		// 'sashelp.modelmgr.mdlmgr_hadoop_drop.source';
		// %inc hdpub;;
		buf.append("filename hdpub catalog '");
		buf.append("sashelp.modelmgr.mdlmgr_hadoop_drop");
		buf.append(".");
		buf.append("source");
		buf.append("';\n");
		buf.append("%inc hdpub;");
		buf.append(";");
		buf.append("\n");

		// %mdlmgr_hadoop_drop( UniqueModelName = &model_name,
		// hdUser = &User,
		// hdPassword = &Password,
		// hdDir = &hdfs_path,
		// hdServer = &hdfs_server,
		// hdPort = &hdfs_port);

		buf.append("%mdlmgr_hadoop_drop(");
		// model_name
		buf.append("UniqueModelName");
		buf.append(" =");
		buf.append(" &");
		buf.append("model_name");
		buf.append(", ");
		buf.append("\n");

		// hdUser
		buf.append("    ");
		buf.append("hdUser");
		buf.append(" = ");
		buf.append("&User");
		buf.append(",");
		buf.append("\n");

		// hdPassword
		buf.append("    ");
		buf.append("hdPassword");
		buf.append(" = ");
		buf.append("&Password");
		buf.append(",");
		buf.append("\n");

		// hdDir
		buf.append("    ");
		buf.append("hdDir");
		buf.append(" = ");
		buf.append("&hdfs_path");
		buf.append(",");
		buf.append("\n");

		// hdServer
		buf.append("    ");
		buf.append("hdServer");
		buf.append(" = ");
		buf.append("&hdfs_server");
		buf.append(",");
		buf.append("\n");

		// hdPort
		buf.append("    ");
		buf.append("hdPort");
		buf.append(" = ");
		buf.append("&hdfs_port");
		buf.append(");");

		// Only a run without a SAS error removes the cached entry and rewrites the data file; the
		// log is written either way.
		logonUtil.logon();
		try {
			ExecutionLog log = modelService.execute(buf.toString());
			if (!log.hasSASError()) {
				// getModelRep returns null when the list is null or has no match, in which case
				// the data file is not rewritten.
				PublishedModelRep model = getModelRep(modelName, server);
				if (model != null) {
					modelRepList.rmObject(model);
					saveModels();
				}
			}
			// getName keeps only the last path segment of the model name, so a name like a/b
			// writes mmng/b_drop.log.
			writeText("mmng/" + new File(modelName).getName() + "_drop.log", log.getLog());

		} catch (Exception e) {
			e.printStackTrace();
		}
		logonUtil.logout();
		return new ResponseEntity<MMListRep<PublishedModelRep>>(modelRepList,
				HttpStatus.OK);
	}

	@RequestMapping(value = "/models/runscore", method = RequestMethod.GET, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.project+json",
			"application/vnd.sas.modelmanager.project+xml" })
	@ResponseBody
	public ResponseEntity<MMScoringResultRep> runModel(
			@RequestParam(value = "model", required = true) String modelName,
			@RequestParam(value = "server", required = true) String server,
			@RequestParam(value = "input", required = true) String data,
			@RequestParam(value = "output", required = true) String result) {
		// Builds a SAS program that sets directory macro variables under /tmp/mmng, the input,
		// output and model names and the connection string, then calls the in-database run macro.
		final StringBuilder sb = new StringBuilder();
		sb.append("%let demodir=%str(/tmp/mmng);\n");
		sb.append("%let metadir=%str(&demodir/meta);\n");
		sb.append("%let datadir=%str(&demodir/data);\n");
		sb.append("%let tempdir=%str(&demodir/temp);\n");
		sb.append("%let ds2dir=%str(&demodir/ds2);\n");
		sb.append("%let config=%str(\\\\fileserver.example\\root\\u\\jdoe\\hadoop\\");
		sb.append(DRIndicatorInitHandle.macroText(server));
		sb.append(".xml);\n");
		sb.append("%let inputdata = ");
		sb.append(DRIndicatorInitHandle.macroText(data));
		sb.append(";\n");
		sb.append("%let output = ");
		sb.append(DRIndicatorInitHandle.macroText(result));
		sb.append(";\n");
		sb.append("%let model = ");
		sb.append(DRIndicatorInitHandle.macroText(modelName));
		sb.append(";\n");
		// The {0} placeholder appears twice, so the one server argument fills both HDFS_SERVER and
		// MAPRED_SERVER; server s1 gives HDFS_SERVER=s1 and MAPRED_SERVER=s1.
		final String indconn = "%let INDCONN=%str(HDFS_SERVER={0} HDFS_PORT=8020 MAPRED_SERVER={0} MAPRED_PORT=8021 USER=hadoop PASSWORD=HADOOP_PASSWORD);";
		sb.append(MessageFormat.format(indconn, DRIndicatorInitHandle.macroText(server)));
		sb.append("\n");

		// In SAS the first dot ends a macro reference, so &inputdata..sashdmd with inputdata=in1
		// resolves to in1.sashdmd.
		sb.append("%indhd_run_model( inmetaname= &metadir./&inputdata..sashdmd \n");
		sb.append("                , outdatadir=&datadir./&output. \n");
		sb.append("                , outmetadir=&metadir./&output..sashdmd \n");
		sb.append("                , scorepgm=&ds2dir./&model./&model..ds2 \n");
		sb.append("                , forceoverwrite=true  \n");
		sb.append("                , trace=yes); \n");

		// These paths mirror the meta paths in the SAS call but use the raw request values; result
		// out1 gives /tmp/mmng/meta/out1.sashdmd.
		String outputData = "/tmp/mmng/meta/" + result + ".sashdmd";
		String inputData = "/tmp/mmng/meta/" + data + ".sashdmd";

		MMScoringResultRep resultRep = new MMScoringResultRep();
		resultRep.setOutput(outputData);
		resultRep.setInput(inputData);
		resultRep.setServer(server);
		resultRep.setModel(modelName);

		logonUtil.logon();
		ExecutionLog log = null;
		try {
			// If execute throws, hasError and log are never set on the result and the handler
			// still answers OK.
			log = modelService.execute(sb.toString());
			if (!log.hasSASError()) {
				resultRep.setHasError(false);
				// On success the cached entry records the input and output meta paths and the list
				// is saved, so later list requests show the last scoring run.
				PublishedModelRep model = getModelRep(modelName, server);
				if (model != null) {
					model.setScoringResult(outputData);
					model.setScoringInput(inputData);
					saveModels();
				}

			} else {
				resultRep.setHasError(true);
			}
			// The relative path resolves against the process working directory, and each run of
			// the same model overwrites it.
			String logFile = "mmng/" + new File(modelName).getName() + ".log";
			resultRep.setLog(logFile);
			writeText(logFile, log.getLog());

		} catch (Exception e) {
			e.printStackTrace();
		}
		logonUtil.logout();

		return new ResponseEntity<MMScoringResultRep>(resultRep, HttpStatus.OK);
	}

	@RequestMapping(value = "/libName" , method= RequestMethod.POST)	 
	@ResponseBody
	public ResponseEntity<String> getLibraryName(@RequestBody String libPath) throws Exception{
		logonUtil.logon();
		String libName = null;
		try{
			libName = physicalTableService.getLibraryName(libPath);
		}catch(Exception e){
			// Logs out before rethrowing so the session is closed on failure as on success.
			logonUtil.logout();
			throw e;
		}
		
		logonUtil.logout();
		// A null or empty name yields 204 with no body instead of an empty text response.
		if( libName == null || libName.length() == 0){
			return new ResponseEntity<String>(HttpStatus.NO_CONTENT);
		}
		return new ResponseEntity<String>(libName, Constants.TEXT_PLAIN_HEADER,HttpStatus.OK);
	}
	
	/**
	 * Matches name and server case-insensitively against published name and location and returns
	 * the first hit; callers modify the returned object in place, which changes the cached list.
	 */
	private PublishedModelRep getModelRep(String modelName, String server) {
		if(modelRepList == null || modelRepList.size() == 0)
			return null;
		List<PublishedModelRep> models = modelRepList
				.getObjects();
		for (PublishedModelRep m : models) {
			if (modelName.equalsIgnoreCase(m
					.getPublishedName())
					&& server
							.equalsIgnoreCase(m
									.getPublishedLocation())) {
				return m;
			}
		}
		return null;
	}
	
	private void rmModelRep(String modelName, String server) {
		if(modelRepList == null || modelRepList.size() == 0)
			return;
		List<PublishedModelRep> models = modelRepList
				.getObjects();
		for (PublishedModelRep m : models) {
			if (modelName.equalsIgnoreCase(m
					.getPublishedName())
					&& server
							.equalsIgnoreCase(m
									.getPublishedLocation())) {
				// Returns right after removing, so at most one matching entry goes and the loop
				// never continues over the changed list.
				modelRepList.rmObject(m);
				return;
			}
		}
	}		
	
	// sample published models, used when the service returns none
	private List<MMHistoryDTO> getModels() {
		// The three arrays are parallel and indexed together; Alpha_Test appears twice with
		// different servers, so each name and server pair stays distinct for getModelRep.
		String[] modelNames = { "Alpha_Test", "Hmeq_hdp1", "Hmeq_hdp2",
				"Test_Tree", "Alpha_Test", "Hmeq", "New_Server" };
		String[] servers = { "node-a.example", "node-a.example", "node-a.example", "node-a.example",
				"node-b.example", "node-b.example", "node-b.example" };
		// Milliseconds since the epoch, passed straight to Date.
		long[] dt = { 1415279700000l, 1415279340000l, 1415279340000l,
				1415285040000l, 1415283900000l, 1415547180000l, 1415325780000l };
		List<MMHistoryDTO> models = new ArrayList<MMHistoryDTO>();
		for (int i = 0; i < modelNames.length; i++) {
			MMHistoryDTO hist = new MMHistoryDTO();
			hist.setModelType("Classification");
			hist.setPublishedModel(modelNames[i]);
			hist.setActServer(servers[i]);
			hist.setActTime(new Date(dt[i]));
			models.add(hist);
		}
		return models;
	}

	/**
	 * FileWriter replaces any existing file; a missing mmng directory or any write error is
	 * printed, not thrown, so callers carry on.
	 */
	private static void writeText(String aFile, String str) {
		FileWriter fw = null;
		try {
			fw = new FileWriter(aFile);
			fw.write(str);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * On any failure, including a missing file, the stack trace is printed and modelRepList keeps
	 * its previous value, so getPublishedModels falls through to the service.
	 */
	private void loadModels() {
		try {
			InputStream file = new FileInputStream("mmng/scoring.data");
			ObjectInput input = new ObjectInputStream(file);
			try {
				// Unchecked cast; the stream must hold the object written by saveModels.
				modelRepList = (MMListRep<PublishedModelRep>) input.readObject();
			} finally {
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serializes the whole cached list and overwrites the file, so loadModels after a restart
	 * restores it; errors are only printed.
	 */
	private void saveModels() {
		try {
			OutputStream file = new FileOutputStream("mmng/scoring.data");
			ObjectOutput output = new ObjectOutputStream(file);
			try {
				output.writeObject(modelRepList);
			} finally {
				output.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
