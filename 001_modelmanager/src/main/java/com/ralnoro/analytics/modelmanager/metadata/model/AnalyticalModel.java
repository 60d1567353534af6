/*
 * Represents a model as a metadata folder. Scalar properties are attributes read with getString
 * and written with store or setDate. Variables live in per-kind attribute namespaces that can be
 * reloaded from the inputvar, outputvar and targetvar files, while score code, post code and other
 * model files are files of the folder. Default tables fall back from the model to its parent
 * version and from there to the project. Variable checks compare names, ignoring case, against the
 * project's variables and a stored model-to-project name map. The generate methods assemble SAS
 * programs from library statements, macro variables, a data step around the stored score code, and
 * the post code.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.metadata.DAVDomainConstants;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A model: its properties are attributes (the KEY_ constants), its variables are variable
 * properties backed by inputvar.xml, outputvar.xml and targetvar.xml, its score code and other
 * model files are files of the folder and user documents are attachments. The mapping of its
 * variables to the project's is kept keyed by model variable.
 */
public class AnalyticalModel extends MMFolder implements AnalyticalModelInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Attributes stored as date values; getProperties replaces each one present with the Date from
	 * getDate.
	 */
	private static final List<String> DATE_KEYS = Arrays.asList(KEY_MODEL_TRAINED_DATE, KEY_EXPIRATION_DATE,
			KEY_PUBLISHED_DATE, KEY_MODEL_CREATE_DATE, KEY_TRAIN_DATA_DATE);

	public AnalyticalModel() throws RemoteException {
		super();
	}

	public AnalyticalModel(Object source) throws RemoteException {
		super(source);
	}

	protected AnalyticalModel(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected AnalyticalModel(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	@Override
	public String getType() throws RemoteException {
		return ANALYTICALMODEL_TYPE;
	}

	/**
	 * The template properties and all attributes of the model, its dates as Dates.
	 */
	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {
		Map<String, Object> props = super.getProperties();
		// Attributes override template properties of the same key; date keys absent from the
		// attributes stay absent.
		props.putAll(getMMAttributes());
		for (String key : DATE_KEYS) {
			if (props.containsKey(key))
				props.put(key, getDate(key));
		}
		return props;
	}

	@Override
	public String getModelTypeDisplayName() throws RemoteException, ServiceException {
		return RB.getStringResource("analytical.model.type.display.name.txt");
	}

	// ---------------------------------------------------------------- simple properties

	@Override
	public String getModelFunction() throws RemoteException, ServiceException {
		return getString(KEY_FUNCTION);
	}

	@Override
	public void setModelFunction(String function) throws RemoteException, ServiceException {
		store(KEY_FUNCTION, function);
	}

	@Override
	public String getModelAlgorithm() throws RemoteException, ServiceException {
		return getString(KEY_ALGORITHM);
	}

	@Override
	public void setModelAlgorithm(String algorithm) throws RemoteException, ServiceException {
		store(KEY_ALGORITHM, algorithm);
	}

	@Override
	public String getModelLabel() throws RemoteException, ServiceException {
		return getString(KEY_LABEL);
	}

	@Override
	public String getModeler() throws RemoteException, ServiceException {
		return getString(KEY_MODELER);
	}

	@Override
	public String getModelTool() throws RemoteException, ServiceException {
		return getString(KEY_TOOL);
	}

	@Override
	public void setModelTool(String tool) throws RemoteException, ServiceException {
		store(KEY_TOOL, tool);
	}

	@Override
	public String getScoreCodeType() throws RemoteException, ServiceException {
		return getString(KEY_SCORE_CODE_TYPE);
	}

	@Override
	public String getCopyFrom() throws RemoteException, ServiceException {
		return getString(KEY_COPIED_FROM);
	}

	/**
	 * Records the id of the model this one was copied from.
	 */
	@Override
	public void setCopyFrom(AnalyticalModelInterface model) throws RemoteException, ServiceException {
		// Stores the source model's path URL, the same form getScoringTaskInfo matches task model
		// ids against.
		store(KEY_COPIED_FROM, model.getPathUrl().toString());
	}

	@Override
	public Date getExpirationDate() throws RemoteException, ServiceException {
		return getDate(KEY_EXPIRATION_DATE);
	}

	@Override
	public Date getPublishedDate() throws RemoteException, ServiceException {
		return getDate(KEY_PUBLISHED_DATE);
	}

	@Override
	public void setPublishedDate(Date date) throws RemoteException, ServiceException {
		setDate(KEY_PUBLISHED_DATE, date);
		update();
	}

	@Override
	public Date getModelCreateDate() throws RemoteException, ServiceException {
		return getDate(KEY_MODEL_CREATE_DATE);
	}

	@Override
	public void setModelCreateDate(Date date) throws RemoteException, ServiceException {
		setDate(KEY_MODEL_CREATE_DATE, date);
		update();
	}

	@Override
	public String getModelCreateBy() throws RemoteException, ServiceException {
		return getString(KEY_MODEL_CREATE_BY);
	}

	@Override
	public void setModelCreateBy(String createBy) throws RemoteException, ServiceException {
		store(KEY_MODEL_CREATE_BY, createBy);
	}

	@Override
	public String getModelTemplateName() throws RemoteException, ServiceException {
		return getString(KEY_TEMPLATE);
	}

	@Override
	public String getRetrainable() throws RemoteException, ServiceException {
		return getString(KEY_RETRAINABLE);
	}

	@Override
	public String getRetrainFileName() throws RemoteException, ServiceException {
		return getString(KEY_RETRAIN_FILE);
	}

	@Override
	public String getModelTerm() throws RemoteException, ServiceException {
		return getString(KEY_MODEL_TERM);
	}

	@Override
	public void setModelTerm(String modelTerm) throws RemoteException, ServiceException {
		store(KEY_MODEL_TERM, modelTerm);
	}

	/**
	 * A published model has a published date.
	 */
	@Override
	public boolean isPublished() throws RemoteException, ServiceException {
		// There is no separate flag: the model counts as published exactly when getPublishedDate
		// gives a non-null date.
		return getPublishedDate() != null;
	}

	/**
	 * True when the version holding the model has it as champion.
	 */
	@Override
	public boolean isChampion() throws RemoteException, ServiceException {
		// Asks the parent version rather than the project, because the champion is held per
		// version; a model outside any version is never champion.
		VersionInterface version = findParentVersion();
		AnalyticalModelInterface champion = version == null ? null : version.getChampionModel();
		return champion != null && champion.getGUID().equals(getGUID());
	}

	/**
	 * True when the project lists the model's GUID among its challengers.
	 */
	@Override
	public boolean isChallenger() throws RemoteException, ServiceException {
		ProjectInterface project = findParentProject();
		// Challengers are listed by GUID on the project, while the champion is found through the
		// version; a model with no project is never a challenger.
		return project != null && project.getChallengerModels().contains(getGUID());
	}

	// ---------------------------------------------------------------- default tables

	private String defaultTable(String key, boolean search, int which) throws RemoteException, ServiceException {
		// The model's own table always wins. Only when it is empty and search is set does the
		// lookup move to the parent version, which is asked with search true so it can fall back
		// to the project in turn. Example: model and version both empty, project default test
		// table "TEST1", which 3 gives "TEST1". which selects the version getter: 0 input, 1
		// output, 2 response, 3 test, anything else train.
		String value = getString(key);
		if (value.length() > 0)
			return value;
		// With search false, or with no parent version, the result is null rather than an empty
		// string.
		VersionInterface version = search ? findParentVersion() : null;
		if (version == null)
			return null;
		switch (which) {
		case 0:
			// Because true is passed, a parent version that has no project throws ServiceException
			// here instead of returning null.
			return version.getDefaultIDS(true);
		case 1:
			return version.getDefaultODS(true);
		case 2:
			return version.getDefaultRDS(true);
		case 3:
			return version.getDefaultTDS(true);
		default:
			return version.getDefaultNDS(true);
		}
	}

	@Override
	public String getDefaultScoringTaskInputTable(boolean search) throws RemoteException, ServiceException {
		return defaultTable(KEY_INPUT_DS, search, 0);
	}

	@Override
	public String getDefaultScoringTaskOutputTable(boolean search) throws RemoteException, ServiceException {
		return defaultTable(KEY_OUTPUT_DS, search, 1);
	}

	@Override
	public String getDefaultPerformanceTable(boolean search) throws RemoteException, ServiceException {
		return defaultTable(KEY_RESPONSE_DS, search, 2);
	}

	@Override
	public String getDefaultTestTable(boolean search) throws RemoteException, ServiceException {
		return defaultTable(KEY_TEST_DS, search, 3);
	}

	@Override
	public String getDefaultTrainTable(boolean search) throws RemoteException, ServiceException {
		return defaultTable(KEY_TRAIN_DS, search, 4);
	}

	// ---------------------------------------------------------------- variables

	@Override
	public Variable[] getModelInput() throws RemoteException, ServiceException {
		// Each variable kind reads its own attribute namespace; segments are only ever set from a
		// list, never read from a file.
		return getVars(getMMAttributes(DAVDomainConstants.MM_INPUT_NAMESPACE));
	}

	@Override
	public Variable[] getModelOutput() throws RemoteException, ServiceException {
		return getVars(getMMAttributes(DAVDomainConstants.MM_OUTPUT_NAMESPACE));
	}

	@Override
	public Variable[] getModelTarget() throws RemoteException, ServiceException {
		return getVars(getMMAttributes(DAVDomainConstants.MM_TARGET_NAMESPACE));
	}

	@Override
	public Variable[] getModelSegment() throws RemoteException, ServiceException {
		return getVars(getMMAttributes(DAVDomainConstants.MM_SEGMENT_NAMESPACE));
	}

	@Override
	public ContentInterface addModelInput(InputStream inputStream) throws RemoteException, ServiceException {
		// Each file is parsed into its namespace under a fixed file name, which the AsStream
		// getters and refreshModelMeta later look up.
		return readVariableFile(inputStream, DAVDomainConstants.MM_INPUT_NAMESPACE, INPUTVAR_XML);
	}

	@Override
	public ContentInterface addModelOutput(InputStream outputStream) throws RemoteException, ServiceException {
		return readVariableFile(outputStream, DAVDomainConstants.MM_OUTPUT_NAMESPACE, OUTPUTVAR_XML);
	}

	@Override
	public ContentInterface addModelTarget(InputStream targetStream) throws RemoteException, ServiceException {
		return readVariableFile(targetStream, DAVDomainConstants.MM_TARGET_NAMESPACE, TARGETVAR_XML);
	}

	@Override
	public void addModelTargets(List<Variable> varList) throws RemoteException, ServiceException {
		// Targets from a list go through writeVariables while segments go through setVariables;
		// the content writeVariables returns is not passed on.
		writeVariables(varList, DAVDomainConstants.MM_TARGET_NAMESPACE);
	}

	@Override
	public void addModelSegments(List<Variable> segList) throws RemoteException, ServiceException {
		setVariables(segList, DAVDomainConstants.MM_SEGMENT_NAMESPACE);
	}

	@Override
	public ContentInterface getModelInputAsStream() throws RemoteException, ServiceException {
		return findFile(INPUTVAR_XML);
	}

	@Override
	public ContentInterface getModelOutputAsStream() throws RemoteException, ServiceException {
		return findFile(OUTPUTVAR_XML);
	}

	@Override
	public ContentInterface getModelTargetAsStream() throws RemoteException, ServiceException {
		return findFile(TARGETVAR_XML);
	}

	/**
	 * Reads the model's variables again from its variable files.
	 */
	@Override
	public void refreshModelMeta() throws RemoteException, ServiceException {
		// Pairs each variable file name with the namespace its variables are read into.
		String[][] files = { { INPUTVAR_XML, DAVDomainConstants.MM_INPUT_NAMESPACE },
				{ OUTPUTVAR_XML, DAVDomainConstants.MM_OUTPUT_NAMESPACE },
				{ TARGETVAR_XML, DAVDomainConstants.MM_TARGET_NAMESPACE } };
		for (String[] file : files) {
			ContentInterface content = findFile(file[0]);
			// A missing file is skipped, so this call leaves that namespace as it was.
			if (content != null)
				readVariables(new java.io.ByteArrayInputStream(content.getContentAsBytes()), file[1]);
		}
	}

	/**
	 * For a model scored through an analytic store: its score code is aStore.sas, then its
	 * variables are read again.
	 */
	@Override
	public void refreshModelMetaForAstore() throws RemoteException, ServiceException {
		// Score code type and file are set and persisted first, so the model's score code resolves
		// to the analytic store program before its variables are reloaded.
		setMMAttribute(KEY_SCORE_CODE_TYPE, SAS_ASTORE);
		setMMAttribute(KEY_SCORE_FILE, ASTORE_SAS);
		update();
		refreshModelMeta();
	}

	@Override
	public void setModelProjectVarMap(Map<String, String> newPropertiesMap) throws RemoteException, ServiceException {
		// The namespace is cleared first so entries dropped from the new map do not survive. Keys
		// pass through Variable.mapSpecial and getModelProjectVarMap reverses that with
		// antiMapSpecial, so the two must stay paired.
		clearNamespace(DAVDomainConstants.MM_PROJECT_MODEL_VARMAP_NAMESPACE);
		for (Map.Entry<String, String> e : newPropertiesMap.entrySet())
			setAttribute(DAVDomainConstants.MM_PROJECT_MODEL_VARMAP_NAMESPACE + Variable.mapSpecial(e.getKey()), e.getValue());
		update();
	}

	@Override
	public Map<String, String> getModelProjectVarMap() throws RemoteException, ServiceException {
		Map<String, String> rtnVal = new HashMap<String, String>();
		for (Map.Entry<String, String> e : getMMAttributes(DAVDomainConstants.MM_PROJECT_MODEL_VARMAP_NAMESPACE).entrySet())
			rtnVal.put(Variable.antiMapSpecial(e.getKey()), e.getValue());
		return rtnVal;
	}

	@Override
	public void clearModelProjectVarMap() throws RemoteException, ServiceException {
		clearNamespace(DAVDomainConstants.MM_PROJECT_MODEL_VARMAP_NAMESPACE);
		update();
	}

	/**
	 * Linear, case-insensitive name lookup returning the first match; all the variable checks
	 * below use it.
	 */
	private static Variable find(Variable[] vars, String name) {
		for (Variable var : vars) {
			if (var.getName().equalsIgnoreCase(name))
				return var;
		}
		return null;
	}

	/**
	 * Maps each model input and output variable to the project variable of the same name,
	 * ignoring case, and stores the mapping.
	 */
	@Override
	public Map<String, String> mapModelVarToProjectVar() throws RemoteException, ServiceException {
		Map<String, String> map = new HashMap<String, String>();
		// With no parent project the map stays empty and is still stored, which clears any earlier
		// mapping.
		ProjectInterface project = findParentProject();
		if (project != null) {
			for (Variable var : getModelInput()) {
				Variable p = find(project.getProjectInputVars(), var.getName());
				if (p != null)
					map.put(var.getName(), p.getName());
			}
			// Outputs are mapped after inputs, so a model variable that is both input and output
			// ends up mapped to the project output's name. Example: model input and output AGE,
			// project input Age and output age gives AGE to age.
			for (Variable var : getModelOutput()) {
				Variable p = find(project.getProjectOutputVars(), var.getName());
				if (p != null)
					map.put(var.getName(), p.getName());
			}
		}
		// Keyed by model variable, valued by project variable, the direction verifyModelMapping
		// reads.
		setModelProjectVarMap(map);
		return map;
	}

	/**
	 * True when every model input variable is among the reference variables.
	 */
	@Override
	public boolean verifyModelInputVar(Variable[] refList) throws RemoteException, ServiceException {
		// Every model input must appear in the reference list; reference variables the model does
		// not use are allowed.
		for (Variable var : getModelInput()) {
			if (find(refList, var.getName()) == null)
				return false;
		}
		return true;
	}

	/**
	 * True when every reference variable is among the model's output variables.
	 */
	@Override
	public boolean verifyModelOutput(Variable[] refList) throws RemoteException, ServiceException {
		Variable[] outputs = getModelOutput();
		// The opposite direction to verifyModelInputVar: the reference list drives the loop, so
		// extra model outputs are allowed.
		for (Variable var : refList) {
			if (find(outputs, var.getName()) == null)
				return false;
		}
		return true;
	}

	/**
	 * True when each project output variable is produced by a model output variable, through the
	 * mapping (model variable to project variable) or by the same name.
	 */
	@Override
	public boolean verifyModelMapping(Map<String, String> map, Variable[] projectOutputs) throws RemoteException, ServiceException {
		Variable[] outputs = getModelOutput();
		for (Variable p : projectOutputs) {
			// A project output counts as produced by having the same name as a model output, or by
			// any map entry whose value names it and whose key is a model output. Example: project
			// output P_BAD, model output SCORE and map SCORE to P_BAD passes; the same map without
			// a SCORE output fails.
			boolean produced = find(outputs, p.getName()) != null;
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (p.getName().equalsIgnoreCase(e.getValue()) && find(outputs, e.getKey()) != null)
					produced = true;
			}
			if (!produced)
				return false;
		}
		return true;
	}

	private ProjectInterface owner(ProjectInterface project) throws RemoteException, ServiceException {
		// An explicit project takes precedence over the model's own parent, so a model can be
		// checked against a project it is not in.
		ProjectInterface p = project == null ? findParentProject() : project;
		if (p == null)
			throw new InformationException("Model " + getName() + " is not in a project.");
		return p;
	}

	/**
	 * True when the project supplies every input variable of the model.
	 */
	@Override
	public boolean modelHasValidInput(ProjectInterface modelOwnerProject) throws RemoteException, ServiceException, InformationException {
		Variable[] projectInputs = owner(modelOwnerProject).getProjectInputVars();
		// A project with no input variables is reported as an error rather than treated as
		// trivially valid.
		if (projectInputs.length == 0)
			throw new InformationException("Project " + owner(modelOwnerProject).getName() + " has no input variables.");
		return verifyModelInputVar(projectInputs);
	}

	/**
	 * True when the model produces every output variable of the project.
	 */
	@Override
	public boolean modelHasValidOutput(ProjectInterface modelOwnerProject) throws RemoteException, ServiceException, InformationException {
		Variable[] projectOutputs = owner(modelOwnerProject).getProjectOutputVars();
		if (projectOutputs.length == 0)
			throw new InformationException("Project " + owner(modelOwnerProject).getName() + " has no output variables.");
		// Output validity goes through the stored model-to-project map, so renamed outputs only
		// count after mapModelVarToProjectVar or setModelProjectVarMap has stored a mapping for
		// them.
		return verifyModelMapping(getModelProjectVarMap(), projectOutputs);
	}

	@Override
	public boolean validateModelForProject(ProjectInterface curProj) throws RemoteException, ServiceException {
		// Short-circuits: outputs are not checked when inputs fail, and an InformationException
		// from either check propagates.
		return modelHasValidInput(curProj) && modelHasValidOutput(curProj);
	}

	/**
	 * A complete model has its score code and input and output variables.
	 */
	@Override
	public boolean isComplete() throws RemoteException, ServiceException {
		// Score code is looked up under scoreCodeFileName, so a model whose configured score file
		// is missing is incomplete even if a file with the default name exists.
		return getScoreCode() != null && getModelInput().length > 0 && getModelOutput().length > 0;
	}

	// ---------------------------------------------------------------- files

	private String scoreCodeFileName() throws RemoteException {
		// An empty score-file attribute falls back to SCORE_SAS. getScoreCode,
		// getSourceCodeAsString and addScoreCode all use this name, so setScorecode redirects
		// later reads and writes.
		String name = getString(KEY_SCORE_FILE);
		return name.length() == 0 ? SCORE_SAS : name;
	}

	@Override
	public void setScorecode(String fileName) throws RemoteException, ServiceException {
		store(KEY_SCORE_FILE, fileName);
	}

	@Override
	public MMContentInterface getScoreCode() throws RemoteException, ServiceException {
		return (MMContentInterface) findFile(scoreCodeFileName());
	}

	@Override
	public MMContentInterface getAStoreCode() throws RemoteException, ServiceException {
		return (MMContentInterface) findFile(ASTORE_SAS);
	}

	@Override
	public String getSourceCodeAsString() throws RemoteException, ServiceException {
		// A missing score file yields an empty string, so generated programs still contain a data
		// step, just without model statements.
		String code = getTextFileAsString(scoreCodeFileName());
		return code == null ? "" : code;
	}

	@Override
	public ContentInterface addScoreCode(ReaderAdapter sourceStream) throws RemoteException, ServiceException {
		return addTextFile(sourceStream, scoreCodeFileName(), true);
	}

	@Override
	public ContentInterface getModelPostCodeAsStream() throws RemoteException, ServiceException {
		return findFile(POSTCODE_SAS);
	}

	@Override
	public ContentInterface addModelBinaryDoc(InputStreamAdapter fileStream, String modelFileName) throws RemoteException, ServiceException {
		return addBinaryFile(fileStream, modelFileName, true);
	}

	@Override
	public ContentInterface addModelTextDoc(ReaderAdapter textStream, String fileName) throws RemoteException, ServiceException {
		return addTextFile(textStream, fileName, true);
	}

	@Override
	public ContentInterface getModelDocument(String modelFileName) throws RemoteException, ServiceException {
		return findFile(modelFileName);
	}

	@Override
	public ContentInterface addUserBinaryDoc(InputStreamAdapter fileStream, String userFileName) throws RemoteException, ServiceException {
		// Binary user documents pass bytes and text ones pass a string in the other argument slot;
		// both are stored as attachments and read back through getAttachmentContent, not findFile.
		return storeContent(userFileName, ATTACHMENT_TYPE, readAll(fileStream), null, true, null);
	}

	@Override
	public ContentInterface addUserTextDoc(ReaderAdapter fileStream, String userFileName) throws RemoteException, ServiceException {
		return storeContent(userFileName, ATTACHMENT_TYPE, null, readAll(fileStream), true, null);
	}

	/**
	 * The user document of the name, or null.
	 */
	@Override
	public ContentInterface getUserDocument(String userFileName) throws RemoteException, ServiceException {
		try {
			// Only a missing attachment becomes null; other failures propagate.
			return getAttachmentContent(userFileName);
		} catch (java.io.FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * Stores a file the model template describes under its name; a zipped file is stored as a zip
	 * archive holding it, under its name with ".zip" appended.
	 */
	@Override
	public ContentInterface addFileElement(FileDescriptor file, ReaderAdapter textStream, boolean zipped) throws RemoteException, ServiceException {
		if (!zipped)
			return addTextFile(textStream, file.getName(), true);
		try {
			// Zipped text is encoded as UTF-8 and handed to the binary overload, so both paths
			// build the archive the same way.
			return addFileElement(file, new java.io.ByteArrayInputStream(readAll(textStream).getBytes("UTF-8")), true);
		} catch (IOException e) {
			throw new ServiceException(e, e.getMessage());
		}
	}

	@Override
	public ContentInterface addFileElement(FileDescriptor file, InputStream binaryStream, boolean zipped) throws RemoteException, ServiceException {
		if (!zipped)
			return addBinaryFile(binaryStream, file.getName(), true);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Builds a one-entry zip in memory; the entry keeps the plain name and the archive is
			// stored under that name plus .zip, for example score.sas inside score.sas.zip.
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry(file.getName()));
			zip.write(readAll(binaryStream));
			zip.closeEntry();
			// Closing the zip writes its central directory, so the bytes are taken only after
			// close; earlier they would form an incomplete archive.
			zip.close();
			return addBinaryFile(new java.io.ByteArrayInputStream(out.toByteArray()), file.getName() + ".zip", true);
		} catch (IOException e) {
			throw new ServiceException(e, e.getMessage());
		}
	}

	/**
	 * The model's files as a result package.
	 */
	@Override
	public ResultPackageInterface generateResultPackage() throws RemoteException, ServiceException {
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		// Files are keyed by name in a HashMap, so of two items with the same name only the later
		// one's bytes are kept.
		for (ContentInterface content : getContentItems(false))
			files.put(content.getName(), content.getContentAsBytes());
		return new ModelResultPackage(getName(), files);
	}

	// ---------------------------------------------------------------- code

	/**
	 * The libref of the model's folder in generated code: "MM" and the start of its GUID.
	 */
	@Override
	public String getLibRef() throws RemoteException, ServiceException {
		// Hyphens are removed, "MM" is prefixed and the result is cut to eight characters, the SAS
		// libref limit, then upper-cased. Example: GUID 3f2a9c1e-... gives MM3F2A9C. The GUID
		// needs at least six non-hyphen characters or substring throws.
		return ("MM" + getGUID().replace("-", "")).substring(0, 8).toUpperCase();
	}

	/**
	 * The model's library and the macro variables describing the model, ahead of its score code.
	 */
	@Override
	public String generatePreCode() throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		// The library statement for the libref is written ahead of the macro variable that names
		// it.
		sb.append(Utility.getWebdavLibStatement(this, getLibRef(), true, true));
		sb.append("%let _MM_ModelLib=").append(getLibRef()).append(";\n");
		// %nrstr masks & and % in the model name and target event so they are not resolved as
		// macro references; libref, GUID and target variable are written without it.
		sb.append("%let _MM_ModelName=%nrstr(").append(getName()).append(");\n");
		sb.append("%let _MM_ModelUUID=").append(getGUID()).append(";\n");
		sb.append("%let _MM_TargetVar=").append(getString(KEY_TARGET_VARIABLE)).append(";\n");
		sb.append("%let _MM_TargetEvent=%nrstr(").append(getString(KEY_TARGET_EVENT)).append(");\n");
		return sb.toString();
	}

	@Override
	public String generatePostCode() throws RemoteException, ServiceException {
		String code = getTextFileAsString(POSTCODE_SAS);
		return code == null ? "" : code;
	}

	private static String tableRef(PhysicalTableInterface table, SASLibraryInterface library) throws RemoteException, ServiceException {
		// An explicit library overrides the table's own; the physical table name is preferred, and
		// the metadata name is used when it is null or empty.
		SASLibraryInterface lib = library == null ? table.getLibrary() : library;
		String name = table.getTableName() == null || table.getTableName().length() == 0 ? table.getName() : table.getTableName();
		return lib.getLibref() + "." + Utility.getSafeValue(name);
	}

	private static String renames(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				// Entries with an empty target, or whose key and value differ only in case, are
				// left out, and with none left no rename clause is written. Example: {inc=income,
				// AGE=age} gives (rename=(inc=income)), each name passed through
				// Utility.getSafeValue.
				if (e.getValue() != null && e.getValue().length() > 0 && !e.getKey().equalsIgnoreCase(e.getValue()))
					sb.append(' ').append(Utility.getSafeValue(e.getKey())).append('=').append(Utility.getSafeValue(e.getValue()));
			}
		}
		return sb.length() == 0 ? "" : "(rename=(" + sb.toString().trim() + "))";
	}

	private String scoreCode(String input, String inputLib, Map<String, String> inputVarMap, String output, String outputLib,
			Map<String, String> outputVarMap) throws RemoteException, ServiceException {
		StringBuilder sb = new StringBuilder();
		sb.append(inputLib);
		// The output library statement is added only when its text differs from the input's, so
		// one library is not declared twice; callers writing to work pass null.
		if (outputLib != null && !outputLib.equals(inputLib))
			sb.append(outputLib);
		// Order: library statements, then the macro variables, then a data step naming the output
		// with output renames and setting the input with input renames, wrapping the score code,
		// and the post code after run.
		sb.append(generatePreCode());
		sb.append("data ").append(output).append(renames(outputVarMap)).append(";\n");
		sb.append("   set ").append(input).append(renames(inputVarMap)).append(";\n");
		sb.append(getSourceCodeAsString()).append('\n');
		sb.append("run;\n");
		sb.append(generatePostCode());
		return sb.toString();
	}

	/**
	 * A program scoring the table into work.&lt;table&gt;_score.
	 */
	@Override
	public String generateScoreCode(PhysicalTableInterface table) throws RemoteException, ServiceException {
		return generateScoreCode(table, null, (Map<String, String>) null);
	}

	@Override
	public String generateScoreCode(PhysicalTableInterface table, Map<String, String> inputVarMap) throws RemoteException, ServiceException {
		return generateScoreCode(table, inputVarMap, (Map<String, String>) null);
	}

	@Override
	public String generateScoreCode(PhysicalTableInterface table, Map<String, String> inputVarMap, Map<String, String> outputVarMap)
			throws RemoteException, ServiceException {
		// Output goes to the work library, for example table CUSTOMERS gives work.CUSTOMERS_score
		// before getSafeValue, so only the input library needs a statement.
		String output = "work." + Utility.getSafeValue(table.getName() + "_score");
		return scoreCode(tableRef(table, null), table.getLibrary().generateLibref() + "\n", inputVarMap, output, null, outputVarMap);
	}

	@Override
	public String generateScoreCode(PhysicalTableInterface input, PhysicalTableInterface output) throws RemoteException, ServiceException {
		return generateScoreCode(input, null, output, null);
	}

	/**
	 * A program that reads the input table, renaming its columns by inputVarMap (column to model
	 * variable), runs the score code and writes the output table, renaming by outputVarMap (model
	 * variable to column).
	 */
	@Override
	public String generateScoreCode(PhysicalTableInterface input, Map<String, String> inputVarMap, PhysicalTableInterface output,
			Map<String, String> outputVarMap) throws RemoteException, ServiceException {
		// Each side's libref statement is generated with a trailing newline; scoreCode keeps the
		// output one only when its text differs from the input one.
		return scoreCode(tableRef(input, null), input.getLibrary().generateLibref() + "\n", inputVarMap, tableRef(output, null),
				output.getLibrary().generateLibref() + "\n", outputVarMap);
	}

	/**
	 * A program scoring the table, read from the given library, into work.&lt;table&gt;_score.
	 */
	@Override
	public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface library) throws RemoteException, ServiceException {
		String output = "work." + Utility.getSafeValue(table.getName() + "_score");
		// library must be non-null here because its libref statement is generated directly, even
		// though tableRef would accept null; no renames are applied.
		return scoreCode(tableRef(table, library), library.generateLibref() + "\n", null, output, null, null);
	}

	/**
	 * A model scored through an analytic store needs its store file on the compute server.
	 */
	@Override
	public boolean isDownloadFileNeeded() throws RemoteException {
		try {
			// The signature only allows RemoteException, so a ServiceException from the lookup is
			// wrapped with its message.
			return findFile(ASTORE_MODEL_FILE) != null;
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * A macro that copies the model's analytic store file into the work library's directory.
	 */
	@Override
	public String generateCodeForFileDownload() throws RemoteException {
		StringBuilder sb = new StringBuilder();
		sb.append("%macro _mm_download_files;\n");
		// recfm=s makes both filerefs byte streams, so fcopy copies the binary store file
		// unchanged into the work library's directory under the same file name.
		sb.append("   filename _mmsrc url \"").append(getEntityURL()).append('/').append(ASTORE_MODEL_FILE)
				.append("\" recfm=s;\n");
		sb.append("   filename _mmdst \"%sysfunc(pathname(work))/").append(ASTORE_MODEL_FILE).append("\" recfm=s;\n");
		sb.append("   %let _mm_rc=%sysfunc(fcopy(_mmsrc, _mmdst));\n");
		sb.append("   filename _mmsrc clear;\n   filename _mmdst clear;\n");
		// Only defines the macro; generateCodeForFileDownloadFunctionCallSection emits the call,
		// which must come after this definition in the program.
		sb.append("%mend _mm_download_files;\n");
		return sb.toString();
	}

	@Override
	public String generateCodeForFileDownloadFunctionCallSection() throws RemoteException {
		return "%_mm_download_files;\n";
	}

	/**
	 * The scoring tasks of the project that use this model: name, id and run status of each.
	 */
	@Override
	public List<List<String>> getScoringTaskInfo() throws RemoteException, ServiceException {
		List<List<String>> rtnVal = new ArrayList<List<String>>();
		ProjectInterface project = findParentProject();
		// A model with no project yields an empty list rather than an error.
		if (project == null)
			return rtnVal;
		String id = getPathUrl().toString();
		for (ScoringTaskInterface task : project.getScoringTasks()) {
			// Tasks are matched on the model's path URL, not its GUID; each row holds the task
			// name, task path URL and status, in that order.
			if (task.getModelIds().contains(id))
				rtnVal.add(Arrays.asList(task.getName(), task.getPathUrl().toString(), task.getTaskStatus()));
		}
		return rtnVal;
	}
}
