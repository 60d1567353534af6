/*
 * Serves analytical-model operations, mostly by looking up a model in the repository by id or
 * path, casting it to AnalyticalModelInterface and forwarding the call. It also adds several
 * composite flows. updateModel collects edited properties, keywords, user properties and the
 * target variable from a ModelDTO and writes them through updateAllProperties, which then audits
 * every value that differs from what was stored. generateInputTableById runs a SAS data step built
 * from a file's content and reads the columns of the table it creates back as Variables. export
 * writes a model, or the models under a folder, to a workspace server as content files plus a
 * ReadOnlyModelProperties.txt that carries the model UUID; update and reimport read that UUID back
 * to find the model, save a new version and replace the newer files.
 */
package com.ralnoro.modelmanager.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.ChoicesDTO;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelHistoryDTO;
import com.ralnoro.modelmanager.domain.ModelRelationshipDTO;
import com.ralnoro.modelmanager.domain.ModelVersionDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.manager.dto.ExportModelsResultDTO;
import com.ralnoro.modelmanager.manager.dto.UpdateModelsResultDTO;
import com.ralnoro.modelmanager.util.FileUtil;
import com.ralnoro.modelmanager.util.WorkspaceServiceUtil;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipResourceDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.svcs.audit.client.AuditableAction;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SASFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;

public class AnalyticalModelDelegate extends MMFolderDelegate implements AnalyticalModelServiceInterface {
	private static Logger logger = Logger.getLogger(AnalyticalModelDelegate.class);
	/**
	 * Name of the table the generated data step creates in the SMMMODEL library;
	 * generateInputTableById writes it and then reads it back under the same name.
	 */
	private final String INPUT_TABLE = "model_data";
	private ModelManagementServiceInterface modelManagementService;
	/**
	 * Repository-level service used for UUID lookups and for creating folders and writing files on
	 * the workspace server, as opposed to the object repository returned by getMmRepository().
	 */
	private MMRepositoryServiceInterface mmRepositoryDelegate;
	/**
	 * Opens a workspace session by the logical server name from configuration; update and reimport
	 * each open one and destroy it in their finally blocks.
	 */
	private WorkspaceFactoryServiceInterface workSpaceFactoryService;
	private Configuration configuration;
	private TemplateManager templateManager;
	/**
	 * Queried by getRelationshipsForModel; a RelationshipException from it is printed and leaves
	 * the model with an empty relationship list.
	 */
	private MMRelationshipServiceInterface relationshipService;
	
	
	/**
	 * Wraps the text in a reader, stores it as a file element of the model with the given id, and
	 * returns a MetadataDTO filled from the same model object, so the caller sees the state after
	 * the add; overwrite is passed straight to the repository.
	 */
	@Override
	public MetadataDTO addFileElement(String id, FileDescriptor fileElement, String input, String path, boolean overwrite)
			throws RemoteException, ServiceException {
		ReaderAdapter readerAdapter = new ReaderAdapter(new StringReader(input));
		MMRepositoryInterface repository = getMmRepository();
		AnalyticalModelInterface analyticalModel = (AnalyticalModelInterface) repository.getObject(id);
		repository.addFileElement(analyticalModel, fileElement, readerAdapter, path, overwrite);

		MetadataDTO metadataDTO = new MetadataDTO();
		MetadataDelegate.fillInDTO(analyticalModel, metadataDTO);
		return metadataDTO;
	}

	/**
	 * Same flow as the text overload, but the bytes are wrapped in an input stream so binary file
	 * elements can be stored.
	 */
	@Override
	public MetadataDTO addFileElement(String id, FileDescriptor fileElement, byte[] input, String path, boolean overwrite)
			throws RemoteException, ServiceException {
		InputStream target = new InputStreamAdapter(new BytesInputStream(input));
		MMRepositoryInterface repository = getMmRepository();
		AnalyticalModelInterface analyticalModel = (AnalyticalModelInterface) repository.getObject(id);
		repository.addFileElement(analyticalModel, fileElement, target, path, overwrite);

		MetadataDTO metadataDTO = new MetadataDTO();
		MetadataDelegate.fillInDTO(analyticalModel, metadataDTO);
		return metadataDTO;
	}
	/**
	 * Like most methods below, resolves the id through the repository, casts the object to
	 * AnalyticalModelInterface and delegates; an id that names any other kind of object fails with
	 * ClassCastException.
	 */
	public ContentInterface addModelBinaryDoc(String id, InputStreamAdapter file,
			String name) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelBinaryDoc(
				file, name);	
	}

	/**
	 * Runs a SAS program made of the library statement, data SMMMODEL.model_data;, the file's SAS
	 * content and run;, so the file must hold data step statements that define the columns. The
	 * model is found by path (parentId) while the file is found by id (fileId). A SAS or workspace
	 * error is logged and thrown as ServiceException; otherwise the created table is read and its
	 * columns turned into Variables.
	 */
	public Variable[] generateInputTableById(String fileId, String parentId) throws Exception {
		StringBuffer buf = new StringBuffer();
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObjectByPath(parentId);
		// Library statement that assigns SMMMODEL for this model; it prefixes the program and is
		// also passed to readLocalSasDataset, so the read sees the same library the data step
		// wrote to.
		String libStat = Utility.getWebdavLibStatement(model, "SMMMODEL", true, true);
		ContentInterface content = (ContentInterface) getMmRepository().getObject(fileId);
		// Sets a UTF-8 charset on the content type before the content is read as a string.
		content.setContentType(";charset=UTF-8");
		String sasContent = content.getContentAsString();		
		buf.append(libStat);
		buf.append("data SMMMODEL.").append(INPUT_TABLE).append(";\n");
		buf.append(sasContent).append("\n");
		buf.append("run;");
		
		ExecutionLog log = getModelManagementService().execute(buf.toString());
		if (log.hasSASError() || log.hasWorkspaceError()) {
			logger.error(log.getLog());
			throw new ServiceException(log.getLog());
		} else {
			String datasource = "SMMMODEL." + INPUT_TABLE;
			// Reads the table just created; only its column list is used below.
			DatasetDTO dataset = getModelManagementService().readLocalSasDataset(datasource, libStat,  null, 0, 1, false);
			ArrayList<ColumnDTO> columns = dataset.getColumns();
            // Drops the last column of the list that was read; the size check keeps an empty
            // column list from throwing IndexOutOfBoundsException.
            if (columns.size() > 0) {
                columns.remove(columns.size() - 1);
            }

			List<Variable> vars = new ArrayList();

            Variable var = null;
			for (ColumnDTO column : columns) {
				var = new Variable();
				var.setName(column.getName());
				var.setLength(Integer.toString(column.getSasColumnLen())); 
				// Two SAS column type descriptions are mapped to C and N, and any other
				// description is stored unchanged. For example, a column reported as Numeric
				// Variable with length 8 becomes a Variable of type N and length "8".
				if (column.getSasColumnType().equalsIgnoreCase("Charater Variable")) {
					var.setType("C");
				}
				else if (column.getSasColumnType().equalsIgnoreCase("Numeric Variable")) {
					var.setType("N");	
				}
				else {
				  var.setType(column.getSasColumnType());
				}
				var.setDescription(column.getDescription());
					
				vars.add(var);
			}
			
			return (Variable[]) vars.toArray(new Variable[vars.size()]);
		}
	}

	/**
	 * Serialises both variable lists to XML documents tagged INPUT and OUTPUT, encodes them as
	 * UTF-8 and stores them as the model's input and output. The model is found by path. Both byte
	 * arrays are built before either is stored, so an encoding failure leaves the model unchanged.
	 */
	public void createInputOutputMetadata(String id, List<Variable> input, List<Variable> output) throws RemoteException,
			ServiceException {
		AnalyticalModelInterface model = (AnalyticalModelInterface) getMmRepository().getObjectByPath(id);
		
		Document inputvar = Variable.generateVarXMLElement(input, "INPUT");
		Document outputvar = Variable.generateVarXMLElement(output, "OUTPUT");
		
		byte[] inputBytes = null;
		byte[] outputBytes = null;
		try {
			inputBytes = Utility.xmlToFormatedString(inputvar).getBytes("utf-8");
			outputBytes = Utility.xmlToFormatedString(outputvar).getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException(e, e.getMessage());
		}
				
		// Input is stored before output; if storing the output fails, the new input has already
		// been written.
		model.addModelInput(new InputStreamAdapter(new ByteArrayInputStream(inputBytes)));
		model.addModelOutput(new InputStreamAdapter(new ByteArrayInputStream(outputBytes)));
	}

	public ContentInterface addModelInput(String id, InputStreamAdapter input)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelInput(
				input);	
	}

	public ContentInterface addModelOutput(String id, InputStreamAdapter output)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelOutput(
				output);	
	}

	public ContentInterface addModelTarget(String id, InputStreamAdapter targetXml)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelTarget(
				targetXml);	
	}

	public ContentInterface addModelTextDoc(String id, ReaderAdapter file,
			String name) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addModelTextDoc(
				file, name);	
	}

	public ContentInterface addScoreCode(String id, ReaderAdapter code)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addScoreCode(
				code);	
	}

	public ContentInterface addUserBinaryDoc(String id, InputStreamAdapter input,
			String name) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addUserBinaryDoc(
				input, name);	
	}

	public ContentInterface addUserTextDoc(String id, ReaderAdapter input,
			String name) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).addUserTextDoc(
				input, name);	
	}

	public String generatePostCode(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generatePostCode();	
	}

	public String generatePreCode(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generatePreCode();	
	}

	public ResultPackageInterface generateResultPackage(String id)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateResultPackage();	
	}

	public String generateScoreCode(String id,PhysicalTableInterface source)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(source);	
	}

	public String generateScoreCode(String id, PhysicalTableInterface source,
			Map<String, String> inputMap) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(source,inputMap);	
	}

	public String generateScoreCode(String id, PhysicalTableInterface source,
			Map<String, String> inputMap, Map<String, String> outputMap)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(source,inputMap,outputMap);	
	}

	public String generateScoreCode(String id, PhysicalTableInterface source,
			PhysicalTableInterface target) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(source,target);	
	}

	public String generateScoreCode(String id, PhysicalTableInterface source,
			Map<String, String> inputMap, PhysicalTableInterface target,
			Map<String, String> outputMap) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(source,inputMap,target,outputMap);	
	}

	public String generateScoreCode(String id, PhysicalTableInterface source,
			SASLibraryInterface libref) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).generateScoreCode(source,libref);	
	}

	public String getCopyFrom(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getCopyFrom();	
	}

	/**
	 * searchParent is passed through unchanged; the lookup itself is done by the model object, as
	 * in the other default-table getters below.
	 */
	public String getDefaultScoringTaskInputTable(String id,
			boolean searchParent) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultScoringTaskInputTable(searchParent);	
	}

	public String getDefaultTrainTable(String id,
			boolean searchParent) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultTrainTable(searchParent);	
	}
	public String getDefaultScoringTaskOutputTable(String id, boolean searchParent)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultScoringTaskOutputTable(searchParent);	
	}

	public String getDefaultPerformanceTable(String id, boolean searchParent)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultPerformanceTable(searchParent);	
	}

	public String getDefaultTestTable(String id, boolean searchParent)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getDefaultTestTable(searchParent);	
	}

	@Override
	public Date getExpirationDate(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getExpirationDate();	
	}


	public String getModelAlgorithm(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelAlgorithm();
	}

	public ContentInterface getModelDocument(String id, String docName)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelDocument(
				docName);	
	}

	public String getModelFunction(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelFunction();
	}

	public Variable[] getModelInput(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelInput();
	}

	public ContentInterface getModelInputAsStream(String id)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelInputAsStream();
	}

	public String getModelLabel(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelLabel();
	}

	public Variable[] getModelOutput(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelOutput();
	}

	public ContentInterface getModelOutputAsStream(String id)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelOutputAsStream();
	}

	public ContentInterface getModelPostCodeAsStream(String id)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelPostCodeAsStream();
	}


	@Override
	public Map<String, String> getModelProjectVarMap(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelProjectVarMap();
	}

	public ContentInterface getModelTargetAsStream(String id)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelTargetAsStream();
	}
	public String getModelTemplateName(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelTemplateName();
	}

	public String getModelTool(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModelTool();
	}
	public String getModeler(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getModeler();
	}
	@Override
	public Date getPublishedDate(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getPublishedDate();	
	}

	public MetadataDTO getScoreCode(String id) throws RemoteException,
			ServiceException {
		return new MetadataDTO(((AnalyticalModelInterface) getMmRepository().getObject(id)).getScoreCode());
	}

	
	/**
	 * Finds the score code content through getScoreCode, fetches the named version of it,
	 * refreshes that version and reads it as UTF-8 text. StringUtils.abbreviate limits the text to
	 * FileUtil.MAX_CHAR_SIZE_MEGABYTES * FileUtil.MEGA_BYTES characters; longer text is cut and
	 * ends in an ellipsis.
	 */
	public String getScoreCodeInStringForVersion(String id, String versionName) throws RemoteException,
	ServiceException {
		MetadataDTO metadataDTO = this.getScoreCode(id);
		ContentInterface content = (ContentInterface) getMmRepository().getObject(metadataDTO.getId());
		 ContentInterface versionContent = (ContentInterface)content.getVersion(versionName);
		 versionContent.setContentType(";charset=UTF-8");
		 // Refreshes the version object after the content type is set and before its text is read.
		 versionContent.refresh();
		 return StringUtils.abbreviate(versionContent.getContentAsString(), FileUtil.MAX_CHAR_SIZE_MEGABYTES * FileUtil.MEGA_BYTES);
	}

	public String getScoreCodeType(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getScoreCodeType();
	}
	/**
	 * Returns the previous version names of the model's score code content. When that list is
	 * empty but not null, the content's version number is raised once and the names are read
	 * again, so score code with no history gets an initial version. A null list is returned as
	 * null.
	 */
	public List getSASCodeVersionsList(String id) throws ServiceException, RemoteException 
	{
		
		List rtnVersions = null;
    	MetadataDTO content = this.getScoreCode(id);
    	List versions = getMmRepository().getObject(content.getId()).getPreviousVersionNames();
    	// an empty version list gets an initial version
    	if(versions != null && versions.isEmpty())
    	{
    		MMContentInterface contentObj = (MMContentInterface) getMmRepository().getObject(content.getId());
    		contentObj.increaseVersionNumber();
    		versions = getMmRepository().getObject(content.getId()).getPreviousVersionNames();  		
    	}
    	
    	return versions;
	}

	/**
	 * Turns a ModelDTO into the keyword list, the three property maps and the target variable list
	 * that updateAllProperties expects, then hands them over under fixed keys.
	 */
	@Override
	public void updateModel(ModelDTO model) throws RemoteException, ServiceException {

		Map<String, String> properties = new HashMap<String, String>();
		// General properties come from the inherited getGeneralProperties(model). They are also
		// copied into props, so a model property sent below with the same key overrides the
		// general value in props.
		properties = getGeneralProperties(model);

		Map<String, Object> props = new HashMap<String, Object>();
		props.putAll(properties);
		List<String> targetVars = new ArrayList<String>();
		// Stored model properties, read before any write; they are used only to tell whether a
		// sent date has changed.
		Map<String, Object> origProps = getProperties(model.getId());
		if( model.properties!=null )
		for (PropertiesDTO prop : model.properties) {
			if (prop.getValue() != null) {
				// Only properties whose descriptor allows editing are written; values of other
				// properties are ignored.
				if (prop.getPd().editAllowed) {
					// The date branch is taken only when the stored value is a Date. A non-Date
					// sent value becomes new Date(0), and a sent date whose getTime() equals the
					// stored one is skipped, so it is neither written nor audited. If the stored
					// value is not a Date, the sent value falls through to the generic branch
					// below.
					if (prop.getPd().type.equals("Date") && origProps.get(prop.getKey()) instanceof Date) {
						Date nDate = new Date(0);
						if (prop.getValue() instanceof Date) {
							nDate = (Date) prop.getValue();
						}
						Date oDate = (Date) origProps.get(prop.getKey());
						if(oDate != null && nDate.getTime() == oDate.getTime()){
							continue;
						}
						props.put(prop.getKey(), nDate);
					} else if (prop.getKey().equals("TargetVariable")) {
						ChoicesDTO ch = (ChoicesDTO) prop.getValue();
						for (String var : ch.getChoices()) {
							targetVars.add( var);
						}
						targetVars.add(ch.getCurrentValue());
					} else {
						props.put(prop.getKey(), prop.getValue());
					}
				}
			} else {
				// A null value for an editable Date property clears it by writing new Date(0);
				// null values of other property types are dropped.
				if (prop.getPd().type.equals("Date") && prop.getPd().editAllowed) {
					props.put(prop.getKey(), new Date(0));
				}
			}
		}

		Map<String, String> userProps = new HashMap<String, String>();
		if( model.userProperties!=null )
		for (UserPropertyDTO prop : model.userProperties) {
			if (prop.getValue() != null) {					
					userProps.put(prop.getKey(), prop.getValue());			
			}
		}
		
		List<String> keywords = new ArrayList<String>();
		if( model.keywords!=null )
		for (String keyword : model.keywords) {
			// Empty keywords are left out of the list that replaces the model's keywords.
			if (keyword.length() > 0) {
				keywords.add(keyword);
			}
		}

		logger.debug("Updated properties");
		// These keys are read back by name in updateAllProperties and must match exactly.
		Map<String, Object> updatedProps = new HashMap<String, Object>();
		updatedProps.put("keywords", keywords);
		updatedProps.put("ModelProperties", props);
		updatedProps.put("GeneralProperties", properties);
		updatedProps.put("UserProperties", userProps);
		updatedProps.put("TargetVariable", targetVars);

		updateAllProperties(model.getId(), updatedProps);
	}

	/**
	 * Reads the stored keywords and properties before anything is written, so the audit compares
	 * against the previous state. It then writes the keywords, the general, model and user
	 * properties and the target variable, in that order, and finally records the differences.
	 */
	private void updateAllProperties(String modelId, Map<String, Object> updatedProperties)
			throws RemoteException, ServiceException {
		List<String> originalKeywords = getKeywords(modelId);
		Map<String, Object> originalGeneralProps = getGeneralProperties(modelId);

		Map<String, Object> originalProps = getProperties(modelId);
		// General properties are merged into the model property map, so
		// fillChangedPropertiesGeneral and fillChangedProperties both look up originals in this
		// one map; a general key replaces a model key of the same name.
		originalProps.putAll(originalGeneralProps);

		Map<String, String> originalUserProps = getUserProperties(modelId);

		logger.debug("getModelobject");
		AnalyticalModelInterface modelObj = (AnalyticalModelInterface) getMmRepository().getObject(modelId);

		modelObj.setKeywords((List) updatedProperties.get("keywords"));
		logger.debug("setKeywords ");
		// Keywords are committed with update and the object is refreshed before the property
		// setters run.
		modelObj.update();
		logger.debug("setKeywords update ");
		modelObj.refresh();
		logger.debug("setKeywords refresh the object");
		modelObj.setGeneralProperties((Map) updatedProperties.get("GeneralProperties"));
		logger.debug("update properties set general properties ");
		modelObj.setProperties((Map) updatedProperties.get("ModelProperties"));
		modelObj.setUserProperties((Map) updatedProperties.get("UserProperties"));
		logger.debug("update properties set user properties");

		List<String> targets = (List) updatedProperties.get("TargetVariable");

		// The last name in the list is the current target. A stored target whose name matches it,
		// ignoring case, keeps its attributes and moves to the end; otherwise a blank Variable is
		// added, and in both cases the name takes the sent spelling. For example, stored targets B
		// and c with sent targets [a, b, B] give [c, B].
		if (targets.size() > 0) {
			String newTargetName = (String) targets.get(targets.size() - 1);
			Variable newTarget = null;
			Variable[] targetsVar = modelObj.getModelTarget();
			List<Variable> targetsV = new ArrayList(targetsVar.length);
			for (Variable v : targetsVar){
				if (newTargetName.equalsIgnoreCase(v.getName())){
					newTarget = v;
				}else{
					targetsV.add(v);
				}
			}
			Variable e = newTarget == null ? new Variable() : newTarget;
			e.setName(newTargetName);
			targetsV.add(e);
			// The whole target list is passed to addModelTargets, not just the new entry, followed
			// by the TargetVariable attribute and an update.
			modelObj.addModelTargets(targetsV);

			modelObj.setMMAttribute("TargetVariable", e.getName());
			modelObj.update();
		}

		//begin audit changed properties
		Map<String, ModelHistoryDTO> changedProperties = new HashMap<String, ModelHistoryDTO>();
		
		// Every fill method writes into the same map keyed by property name, so a later method
		// replaces an earlier entry that has the same key.
		this.fillChangedPropertiesKeyword(changedProperties, originalKeywords,(List)updatedProperties.get("keywords"));
		this.fillChangedPropertiesGeneral(changedProperties, originalProps, (Map) updatedProperties.get("GeneralProperties"));
		this.fillChangedProperties(changedProperties, originalProps, (Map) updatedProperties.get("ModelProperties"));
		this.fillChangedPropertiesUser(changedProperties, originalUserProps, (Map) updatedProperties.get("UserProperties"));
		
		// The audit is keyed by the model GUID and is skipped when no change was found.
		this.recorderChangedProperties(modelObj.getGUID(),changedProperties);
		logger.debug("added to audit for changed properties");

		//end audit changed properties   
		
	}

	/*
	 * Audits the given changed model version information.
	 * @param modelUUID
	 * @param changedProperties
	 * @throws RemoteException
	 */
	@Override
	public void recorderChangedModelVersion(String modelUUID, Map<String, ModelHistoryDTO> changedProperties) throws RemoteException {
		// Returns without auditing when nothing changed; otherwise all entries are passed together
		// to addPropertyChangeAuditRecorder under ModelProperties with action ModifyModelVersion.
		if(changedProperties.size() == 0){
			return;
		}
		
		addPropertyChangeAuditRecorder(changedProperties,"ModelProperties",modelUUID,"ModifyModelVersion",AuditableAction.UPDATE.toString());		
	}
	
	/**
	 * Audits a change of the model version number.
	 * @param modelUUID
	 * @param previousVersion
	 * @param currentVersion
	 * @throws RemoteException
	 */
	@Override
	public void recorderChangedModelVersion(String modelUUID, int previousVersion, int currentVersion) throws RemoteException{

		// Version numbers are written with a .0 suffix; previous 2 and current 3 are recorded
		// under the key ModelVersion as 2.0 changing to 3.0.
		ModelHistoryDTO dto = new ModelHistoryDTO("ModelVersion",previousVersion+".0",currentVersion+".0");
		Map<String, ModelHistoryDTO> changedProperties = new HashMap<String, ModelHistoryDTO>();
		changedProperties.put("ModelVersion", dto);
		addPropertyChangeAuditRecorder(changedProperties,"ModelProperties",modelUUID,"ModifyModelVersion",AuditableAction.UPDATE.toString());		
	}
	
	/*
	 * Audits the changed properties of a model.
	 * @param modelUUID
	 * @param changedProperties
	 * @throws RemoteException
	 */
	private void recorderChangedProperties(String modelUUID, Map<String, ModelHistoryDTO> changedProperties) throws RemoteException {
		// Same empty-map shortcut as recorderChangedModelVersion, but recorded with action
		// ModifyProperty.
		if(changedProperties.size() == 0){
			return;
		}
		
		addPropertyChangeAuditRecorder(changedProperties,"ModelProperties",modelUUID,"ModifyProperty",AuditableAction.UPDATE.toString());
	}
	
	/*
	 * Collects a keyword change when an updated keyword is not among the original ones.
	 * @param changedProps
	 * @param originalKeywords
	 * @param updatedKeywords
	 */
	private void fillChangedPropertiesKeyword(Map<String, ModelHistoryDTO> changedProps,List<String> originalKeywords, List<String> updatedKeywords){
		// When any updated keyword is not among the originals, one entry under keywords is stored,
		// holding both full lists in their toString form; extra new keywords overwrite it with the
		// same values. A removal alone records nothing: [a, b] becoming [a] is not audited.
		for(String keyword:updatedKeywords){
			if(!originalKeywords.contains(keyword)){
				ModelHistoryDTO dto = new ModelHistoryDTO("keywords",originalKeywords.toString(),updatedKeywords.toString());
				changedProps.put("keywords", dto);
			}

		}		
	}
	/*
	 * Collects changed general properties.
	 * @param changedProps
	 * @param originalGeneralProps
	 * @param updatedGeneralProps
	 */
	private void fillChangedPropertiesGeneral(Map<String, ModelHistoryDTO> changedProps, Map<String, Object> originalGeneralProps, Map<String, String> updatedGeneralProps){
		
		// Only keys of the updated map are visited, so a general property that exists only in the
		// original map is not recorded as removed.
		Set<String> keys = updatedGeneralProps.keySet();
		for(String key:keys){
			  String updatedValue = updatedGeneralProps.get(key);
			  String originalValue =(String) originalGeneralProps.get(key);
			fillChangedValue(changedProps, key, originalValue, updatedValue);		
		}
		
	}

	/*
	 * Collects changed model properties, skipping the modification date and repository id.
	 * @param changedProps
	 * @param originalProps
	 * @param updatedProps
	 */
	private void fillChangedProperties(Map<String, ModelHistoryDTO> changedProps, Map<String, Object> originalProps, Map<String, Object> updatedProps){

		Set<String> keys = updatedProps.keySet();
		for(String key:keys){
			// Modification date and repository id are skipped here because they are not property
			// edits to audit.
			if("ModificationDate".equalsIgnoreCase(key) || "ReposId".equalsIgnoreCase(key)){
				continue;
			}
			Object updatedObj = updatedProps.get(key);
			// Both sides are compared as text. A missing or null original counts as the empty
			// string, so a stored null and a sent "x" record "" changing to "x", while a sent ""
			// for an absent key records nothing. A cleared date, stored as new Date(0), is
			// compared through Date.toString.
			String updatedValue = updatedObj == null ? null : updatedObj.toString();
			
			Object originalObj = originalProps.get(key);
			String originalValue = "";
			if(originalObj instanceof java.util.Date){
				originalValue = originalObj.toString();
			}else if(originalProps.get(key)==null){
			    originalValue="";}
			else{
				originalValue = originalProps.get(key).toString();
			}
			fillChangedValue(changedProps, key, originalValue, updatedValue);		
		}
		
	}
	
	/*
	 * Collects changed user properties.
	 * @param changedProps
	 * @param originalUserProps
	 * @param updatedUserProps
	 */
	private void fillChangedPropertiesUser(Map<String, ModelHistoryDTO> changedProps, Map<String, String> originalUserProps, Map<String, String> updatedUserProps){
		
		// Works like fillChangedPropertiesGeneral but against the stored user properties; removed
		// user properties are not recorded.
		Set<String> keys = updatedUserProps.keySet();
		for(String key:keys){
			  String updatedValue = (String)updatedUserProps.get(key);
			  String originalValue =(String)originalUserProps.get(key);
			  fillChangedValue(changedProps, key, originalValue, updatedValue);		
		}			
	}
	
	/*
	 * Records a history entry for the key when the original and updated values differ.
	 * @param changedProps
	 * @param key
	 * @param originalValue
	 * @param updatedValue
	 */
	private void fillChangedValue(Map<String, ModelHistoryDTO> changedProps, String key, String originalValue, String updatedValue){
		
		// A null update is recorded only when an original value existed; otherwise the values are
		// compared with equals. Original null with updated "5" records (key, null, "5"), and both
		// null records nothing.
		if(updatedValue == null) {
			if(originalValue == null){
				return;
			} else {
				ModelHistoryDTO dto = new ModelHistoryDTO(key, originalValue, updatedValue);
				changedProps.put(key, dto);
			}
		}else if(!updatedValue.equals(originalValue)){
			  ModelHistoryDTO dto = new ModelHistoryDTO(key, originalValue, updatedValue);
			  changedProps.put(key, dto);
		}	
	}
	public List<List<String>> getScoringTaskInfo(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getScoringTaskInfo();
	}

	@Override
	public String getSourceCodeAsString(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getSourceCodeAsString();
	}

	public ContentInterface getUserDocument(String id, String docName)
			throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).getUserDocument(
				docName);
	}

	
	public boolean isChallenger(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).isChallenger();
	}

	@Override
	public boolean isChampion(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).isChampion();
	}

	public boolean isComplete(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).isComplete();
	}

	@Override
	public boolean isPublished(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).isPublished();
	}

	public Map<String, String> mapModelVarToProjectVar(String id) throws RemoteException,
			ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).mapModelVarToProjectVar();
	}

	public void refreshModelMeta(String id) throws RemoteException,
			ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).refreshModelMeta();
	}

	public void setCopyFrom(String id, AnalyticalModelInterface src)
			throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setCopyFrom(src);
	}

	public void setModelAlgorithm(String id,String modelAlgorithm) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setModelAlgorithm(modelAlgorithm);
	}

	public void setModelFunction(String id,String modelFunction) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setModelFunction(modelFunction);
	}


	/**
	 * Refreshes the object before changing its variable map, unlike most setters here, so the
	 * change is applied to freshly loaded state.
	 */
	@Override
	public void setModelProjectVarMap(String id, Map<String, String> varMap) throws RemoteException, ServiceException {
		MetadataInterface metadata = getMmRepository().getObject(id);
		metadata.refresh();
		((AnalyticalModelInterface) metadata).setModelProjectVarMap(varMap);
	}

	/**
	 * Refreshes first for the same reason as setModelProjectVarMap.
	 */
	public void clearModelProjectVarMap(String id) throws RemoteException, ServiceException {
		MetadataInterface metadata = getMmRepository().getObject(id);
		metadata.refresh();
		((AnalyticalModelInterface) metadata).clearModelProjectVarMap();
	}

	public void setModelTool(String id,String tool) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setModelTool(tool);
	}

	public void setScorecode(String id,String code) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).setScorecode(code);
	}

	/**
	 * Passes null as the only argument to the model's check; the same applies to
	 * modelHasValidInput and modelHasValidOutput below.
	 */
	public void validateModelForProject(String id) throws RemoteException, ServiceException {
		((AnalyticalModelInterface) getMmRepository().getObject(id)).validateModelForProject(null);
	}

	public boolean modelHasValidInput(String id) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).modelHasValidInput(null);
	}

	public boolean modelHasValidOutput(String id) throws RemoteException,ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).modelHasValidOutput(null);
	}

	public boolean verifyModelInputVar(String id, Variable[] vars) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).verifyModelInputVar(vars);
	}

	public boolean verifyModelOutput(String id, Variable[] vars)	throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).verifyModelOutput(vars);
	}

	/**
	 * This method returns true if a ScoreCodeTypeDesc is of Data Step
	 */
	public boolean isDataStepOfModelSASCodeType(String id) throws ServiceException, RemoteException  {
		boolean sasCodeType = false;
		AnalyticalModelInterface model =(AnalyticalModelInterface) getMmRepository().getObject(id);
		String type = model.getScoreCodeType();
		if(  type.equalsIgnoreCase("Data Step"))
			sasCodeType = true;
		else 
			sasCodeType = false;
		return sasCodeType;
	}
	
	@Override
	public boolean verifyModelMapping(String id, Map<String, String> varMapping,
			Variable[] pOutput) throws RemoteException, ServiceException {
		return ((AnalyticalModelInterface) getMmRepository().getObject(id)).verifyModelMapping(varMapping,pOutput);
	}

	/**
	 * Initialises the model management service if needed, loads the model DTO by UUID, and fills
	 * in its relationships, its versions and its model-to-project variable map. The map is looked
	 * up again through model.getId().
	 */
	@Override
	public ModelDTO getModelByUUID(String uuid) throws RemoteException,
			ServiceException {
		if (!getModelManagementService().isInitialized()) {
			getModelManagementService().init();
		}
		ModelDTO model = getMmRepositoryDelegate().getModelByUUID(uuid);
		this.getRelationshipsForModel(model);
		this.getVersionsForModel(model);
		model.modelProjMapVariables = this.getModelProjectVarMap(model.getId());
		
		 return model;
	}

	@Override
	public ModelDTO getModelVersionByUUID(String uuid, String versionName) throws RemoteException,
			ServiceException {
		// Loads the model the same way as getModelByUUID, but without the initialisation check or
		// the variable map. It then asks the model DAO for the named version and copies the id and
		// entity key onto it, so the version DTO addresses the same model.
		ModelDTO model = getMmRepositoryDelegate().getModelByUUID(uuid);
		this.getRelationshipsForModel(model);
		this.getVersionsForModel(model);
		
		ModelVersionDTO modelVersion = new ModelVersionDTO();
    	modelVersion = this.getModelDao().getModelVersion(model, versionName);
    	modelVersion.setId(model.getId());
    	modelVersion.setEntityKey(model.getEntityKey());
		
		return modelVersion;
	}
	/**
	 * Queries the relationships of one fixed type for the model's UUID and replaces
	 * model.relationships with one ModelRelationshipDTO per result, each tied back to this model's
	 * UUID. A RelationshipException is printed and leaves the list empty rather than failing the
	 * call.
	 */
	@Override
	public void getRelationshipsForModel(ModelDTO model) throws RemoteException,
			ServiceException {
    	 MMRelationshipDTO mrDTO = new MMRelationshipDTO();
    	 mrDTO.setUuid(model.getUuid());
    	 mrDTO.setType(531001L);
    	 List<MMRelationshipResourceDTO> mrResList = null;
		try {
			mrResList = relationshipService.getAllRelationships(mrDTO);
		} catch (RelationshipException e) {
			e.printStackTrace();
		}

		model.relationships = new ArrayList<ModelRelationshipDTO>();

		if (mrResList != null) {
			for (MMRelationshipResourceDTO modelRes : mrResList) {
				ModelRelationshipDTO modelRel = new ModelRelationshipDTO();
				modelRel.setRelatedGuid(modelRes.getUuid());
				modelRel.setModelGuid(model.getUuid());
				modelRel.setName(modelRes.getModelName());
				modelRel.setProjectName(modelRes.getProjectName());
				modelRel.setVersionName(modelRes.getVersionName());
				modelRel.setLocation(modelRes.getLocation());
				model.relationships.add(modelRel);
				
			}
		}
	}
	
	@Override
	public void getVersionsForModel(ModelDTO model) throws RemoteException,
			ServiceException {
		// Replaces the model DTO's versions with the list the model DAO returns for it.
		List<VersionDTO> versionList = this.getModelDao().getVersions(model);
		model.setVersions(versionList);
	}
	
	/**
	 * For a model id, creates a folder named after the model under workspacePath and writes its
	 * files and properties there. For a folder id, recreates the folders that lead to its models
	 * and then exports each model into its own folder. Any other object type returns an empty
	 * result. Every exception is logged and rethrown as RuntimeException.
	 */
	public ExportModelsResultDTO export(String id, String workspacePath) {
		try {
			ExportModelsResultDTO rtnVal = new ExportModelsResultDTO();			
			MMRepositoryServiceInterface repositoryService = this.getMmRepositoryDelegate();
			MetadataInterface metadata = this.getMmRepository().getObject(id);
			if(metadata instanceof AnalyticalModelInterface) {
				AnalyticalModelInterface model = (AnalyticalModelInterface) metadata;									
				// The name is put in failedModels first and moved to exportedModels once
				// exportModel returns.
				rtnVal.failedModels.add(model.getName());
				String fullPath = repositoryService.makeFolderOnWorkspaceServer(workspacePath, model.getName());					
				this.exportModel(model, fullPath);
				rtnVal.exportedModels.add(model.getName());
				rtnVal.failedModels.remove(model.getName());
			} else if(metadata instanceof MMFolderInterface) {
				MMFolderInterface folder = (MMFolderInterface) metadata;
				List<AnalyticalModelInterface> models = this.getModelsToBeExported(folder);
				List<MMFolderInterface> folders = this.getFoldersToBeExported(folder, models);
				this.createFolders(folders, workspacePath, folder.getMMPath());
				rtnVal = this.exportModels(models, workspacePath, folder.getMMPath());
			}				
			return rtnVal;
		} catch(Exception e) {
			logger.error("export failed.", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Opens a workspace session, reads the model UUID from the folder at workspacePath and, if a
	 * model with that UUID exists, updates it from the folder whether or not it is the one named
	 * by id. Returns true only when that model's path URL string equals id. A UUID that no longer
	 * resolves is logged and yields false. The session is destroyed in finally.
	 */
	public boolean update(String id, String workspacePath) {
		WorkspaceServiceUtil ws = null;
		try {
			WorkspaceServiceInterface workspace =
					this.workSpaceFactoryService.newWorkspaceByLogicalName(this.getConfiguration().getLogicalWorkspaceServerName());
			ws = new WorkspaceServiceUtil(workspace);
			ws.init();

			boolean isModelExisted = false;

			String uuid = this.getModelUUID(workspacePath, ws);
			// getModelUUID returns the empty string for a folder that is not a model export, which
			// skips the update.
			if (!"".equals(uuid)) {
				AnalyticalModelInterface model = null;
				try {
					model = (AnalyticalModelInterface) this.getMmRepository().getObjectByUUID(uuid, new String[0]);
				} catch (Exception e) {
					logger.warn(uuid + " is not found when re-importing the model.");
				}
				if(model != null) {
					if(model.getPathUrl().toString().equals(id)) {
						isModelExisted = true;
					}
					this.update(workspacePath, ws, model);

				}
			}
			return isModelExisted;
		} catch(Exception e) {
			logger.error("upate failed.", e);
			throw new RuntimeException(e);
		} finally {
			if(ws != null) ws.destroy();
		}
	}

	/**
	 * Walks the folder tree depth first. The folder counts as a model export only when
	 * getModelUUID finds a UUID; a UUID with no model adds the workspace path to failedModels, and
	 * a found model is updated. Each subfolder is then reimported with its own workspace session,
	 * and the results are merged.
	 */
	public UpdateModelsResultDTO reimport(String workspacePath) {
		UpdateModelsResultDTO rtnVal = new UpdateModelsResultDTO();
		WorkspaceServiceUtil ws = null;
		try {
			WorkspaceServiceInterface workspace =
					this.workSpaceFactoryService.newWorkspaceByLogicalName(this.getConfiguration().getLogicalWorkspaceServerName());
			ws = new WorkspaceServiceUtil(workspace);
			ws.init();
			List<SASFile> sasFolders = ws.listFiles(workspacePath, WorkspaceServiceUtil.FileType.FOLDER);

			String uuid = this.getModelUUID(workspacePath, ws);
			if (!"".equals(uuid)) {
				AnalyticalModelInterface model = null;
				try {
					model = (AnalyticalModelInterface) this.getMmRepository().getObjectByUUID(uuid, new String[0]);
				} catch (Exception e) {
					logger.warn(uuid + " is not found when re-importing the model.");
				}

				if(model == null) {
					rtnVal.failedModels.add(workspacePath);
				}else{
					this.update(workspacePath, ws, model);
					// Records the decoded repository path without the MMRoot prefix;
					// //ModelManagerDefaultRepo/MMRoot/F/m becomes /F/m.
					rtnVal.updatedModels.add(URLDecoder.decode(model.getMMPath(), "UTF-8").
								substring("//ModelManagerDefaultRepo/MMRoot".length()));
				}
			}

			// A folder that has subfolders never yields a UUID from getModelUUID, so only leaf
			// folders are updated as models; the recursion reaches them.
			if (sasFolders.size() > 0) {
				for (SASFile folder : sasFolders) {
					UpdateModelsResultDTO result = this.reimport(new StringBuilder(workspacePath).append(File.separator).append(folder.getFileName()).toString());
					rtnVal.failedModels.addAll(result.failedModels);
					rtnVal.updatedModels.addAll(result.updatedModels);
				}
			}
		} catch(Exception e) {
			logger.error("reimport failed.", e);
			throw new RuntimeException(e);
		} finally {
			if(ws != null) ws.destroy();
		}
		return rtnVal;
	}

	/**
	 * Saves the current state as a new model version before any file is replaced. The ModelDTO is
	 * stored as created by the principal from the repository user context, at the current time,
	 * with a fixed description. Then only the files chosen by getModelFilesToBeReimported are
	 * written through updateModelFiles, using the template named by the model.
	 */
	private void update(String workspacePath, WorkspaceServiceUtil ws, AnalyticalModelInterface model) {
		try{
			ModelDTO modelDTO = this.getModelByUUID(model.getGUID());
			VersionDTO versionDTO = new VersionDTO();
			List<SimpleUserIdentity> ids = model.getRepository().getUserContext().getIdentities();
			versionDTO.createdBy = Utility.getUserInfo(ids).getPrincipal().toString();
			versionDTO.createdDate = new Date();
			versionDTO.description = RB.getStringResource("update.model.txt");
			this.getModelDao().createModelVersion(model.getGUID(), modelDTO, versionDTO);

			Map<FileDescriptor, TransferredFileWrapper> modelFiles = this.getModelFilesToBeReimported(workspacePath, model, ws);

			this.getMmRepository().updateModelFiles(this.getTemplateManager().getModelTemplateManager().
					getModelTemplate(model.getModelTemplateName()), model, modelFiles, false, true);
		}catch(Exception e) {
			logger.error("update failed.", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the first file whose name exactly matches ReadOnlyModelProperties.txt, or null when
	 * there is none.
	 */
	private SASFile getReadOnlyFile(List<SASFile> sasFiles) {
		for (SASFile file : sasFiles) {
			if ("ReadOnlyModelProperties.txt".equals(file.getFileName())) {
				return file;
			}
		}
		return null;
	}

	/**
	 * A workspace folder counts as a model export only when it holds at least one file, no
	 * subfolders and a ReadOnlyModelProperties.txt; in every other case the empty string is
	 * returned. Listing errors become RuntimeException.
	 */
	private String getModelUUID(String workspacePath, WorkspaceServiceUtil ws) {
		try {
			List<SASFile> sasFiles = ws.listFiles(workspacePath, WorkspaceServiceUtil.FileType.FILE);

			List<SASFile> sasFolders = ws.listFiles(workspacePath, WorkspaceServiceUtil.FileType.FOLDER);

			if (sasFiles.size() > 0 && sasFolders.size() == 0) {
				SASFile readOnlyFile = this.getReadOnlyFile(sasFiles);
				if (readOnlyFile == null) {
					return "";
				} else {
					return this.getUUIDFromReadOnlyFile(workspacePath, ws);
				}
			} else {
				return "";
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Keeps a workspace file when the model has no content of the same name, or when the file is
	 * newer than the matching content. A file with fileTime 2000 against content modified at 1500
	 * is kept; against content modified at 2000 or later it is skipped. The names compared are
	 * those already renamed by loadModelFiles.
	 */
	private Map<FileDescriptor, TransferredFileWrapper> getModelFilesToBeReimported(String modelPathOnWorkspace, AnalyticalModelInterface model, WorkspaceServiceUtil ws) {
		try {
			Map<FileDescriptor, TransferredFileWrapper> rtnVal = Maps.newHashMap();
			Map<FileDescriptor, TransferredFileWrapper> modelFilesOnWorkspaceServer = this.loadModelFiles(modelPathOnWorkspace, ws);

			for(Iterator<FileDescriptor> iter = modelFilesOnWorkspaceServer.keySet().iterator(); iter.hasNext();) {
				FileDescriptor fileDescriptor = iter.next();
				boolean foundFlg = false;

				// readonly file should filter
				if("ReadOnlyModelProperties.txt".equals(fileDescriptor.getName())) {
					return rtnVal;
				}

				for(ContentInterface content : model.getContentItems(false)) {
					if(!fileDescriptor.getName().equals(content.getName())) {
						continue;
					}
					foundFlg = true;
					long modifiedTime = MMContentDelegate.getModifiedTime(content);
					// Equal times count as unchanged; break stops at the first matching content
					// item.
					if(fileDescriptor.fileTime <= modifiedTime) {
						break;
					} else {
						rtnVal.put(fileDescriptor, modelFilesOnWorkspaceServer.get(fileDescriptor));
					}
				}

				if(!foundFlg) {
					rtnVal.put(fileDescriptor, modelFilesOnWorkspaceServer.get(fileDescriptor));
				}
			}

			return rtnVal;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads each file in the folder except ReadOnlyModelProperties.txt fully into memory. Each is
	 * keyed by a FileDescriptor with the file name and its modification time in milliseconds.
	 * inputvar.sas7bdat and outputvar.sas7bdat are renamed, ignoring case, to modelinput.sas7bdat
	 * and modeloutput.sas7bdat, so they are compared with content of those names.
	 */
	private Map<FileDescriptor, TransferredFileWrapper> loadModelFiles(String modelPathOnWorkspace, WorkspaceServiceUtil ws) {
		try {
			List<SASFile> sasFiles = ws.listFiles(modelPathOnWorkspace, WorkspaceServiceUtil.FileType.FILE);
			Map<FileDescriptor, TransferredFileWrapper> rtnVal = Maps.newHashMap();
			for(SASFile file : sasFiles) {
				if("ReadOnlyModelProperties.txt".equals(file.getFileName())) {
					continue;
				}
				TransferredFileWrapper fileWrapper = new TransferredFileWrapper();
				fileWrapper.setPath(modelPathOnWorkspace);
				fileWrapper.setData(ws.readBytes(new StringBuilder(modelPathOnWorkspace).append(File.separator).append(file.getFileName()).toString()));
				FileDescriptor fileDescriptor = new FileDescriptor(file.getFileName(), false);
				fileDescriptor.fileTime = file.getModificationTime().getTimeInMillis();
				if("inputvar.sas7bdat".equalsIgnoreCase(file.getFileName())) {
					fileDescriptor.setName("modelinput.sas7bdat");
				} else if("outputvar.sas7bdat".equalsIgnoreCase(file.getFileName())) {
					fileDescriptor.setName("modeloutput.sas7bdat");
				}
				rtnVal.put(fileDescriptor, fileWrapper);
			}
			return rtnVal;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the text between "UUID=" and the next "\n", trimmed of surrounding whitespace such
	 * as a trailing "\r". For example, "UUID=abc\n" gives "abc".
	 * The file must hold such a line, which exportProperties writes through
	 * assembleSystemPropertiesString.
	 */
	private String getUUIDFromReadOnlyFile(String path, WorkspaceServiceUtil ws) {
		try {
			final String key = "UUID=";
			String text = ws.readText(path + File.separator + "ReadOnlyModelProperties.txt");
			// The line end is found with a plain newline and the result is trimmed, so files
			// written with either \n or \r\n line separators give the same UUID.
			int beginningPos = text.indexOf(key);
			return text.substring(beginningPos + key.length(), text.indexOf("\n", beginningPos)).trim();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/*
	 * Export model on the workspace server.
	 *
	 * @param model model
	 * @param parentWorkspacePath parent path of the model on the workspace server 
	 */
	private void exportModel(AnalyticalModelInterface model, String parentWorkspacePath) {
		// Content files are written first and the read-only properties file last; update and
		// reimport recognise an exported model folder by that properties file.
		this.exportFiles(model, parentWorkspacePath);
		this.exportProperties(model, parentWorkspacePath);
	}

	/**
	 * Retrieves objects of the model query type under the folder and removes those whose parent
	 * has type Model, so models nested inside another model are not exported as models of their
	 * own.
	 */
	private List<AnalyticalModelInterface> getModelsToBeExported(MMFolderInterface folder) {
		try {
			Filter simpleFilter = new Filter();
			simpleFilter.setType(ModelType.getTypeForQuery());
			List<AnalyticalModelInterface> models = this.getMmRepository().retrieveNamedObjects(folder, simpleFilter);
			Iterator<AnalyticalModelInterface> iter = models.iterator();
			while(iter.hasNext()) {
				AnalyticalModelInterface model = iter.next();
				if("Model".equals(model.getParent().getType())) {
					iter.remove();
				}
			}
			return models;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Keeps a ModelGroup folder only when some exported model path contains the folder's path, so
	 * branches without models are not recreated. For example, with a model at /R/A/m1, the folder
	 * /R/A is kept and /R/B is dropped.
	 */
	private List<MMFolderInterface> getFoldersToBeExported(MMFolderInterface rootFolder, List<AnalyticalModelInterface> models) {
		try {
			List<MMFolderInterface> rtnVal = Lists.newArrayList();

			Filter simpleFilter = new Filter();
			simpleFilter.setType("ModelGroup");

			List<MMFolderInterface> folders = this.getMmRepository().retrieveNamedObjects(rootFolder, simpleFilter);
			Set<String> folderPathSet = Sets.newHashSet();
			Map<String, MMFolderInterface> folderPathMap = Maps.newHashMap();
			for(MMFolderInterface folder : folders) {
				String path = folder.getMMPath();
				folderPathSet.add(path);
				folderPathMap.put(path, folder);
			}

			Set<String> modelPathSet = Sets.newHashSet();
			for(AnalyticalModelInterface model : models) {
				modelPathSet.add(model.getMMPath());
			}

			for(Iterator<String> folderPathIter = folderPathSet.iterator(); folderPathIter.hasNext();) {
				String folderPath = folderPathIter.next();
				boolean keepFolder = false;
				for(String modelPath : modelPathSet) {
					if(modelPath.contains(folderPath)) {
						keepFolder = true;
						break;
					}
				}
				if(!keepFolder) {
					folderPathIter.remove();
				}
			}

			for(String path : folderPathSet) {
				rtnVal.add(folderPathMap.get(path));
			}

			return rtnVal;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Orders folder paths by length using a ten-digit, zero-padded length prefix as the TreeMap
	 * key, so parents, which are shorter, are created before their children. /R/A gets the key
	 * 0000000004/R/A and comes before /R/A/B with 0000000006/R/A/B. The root folder is created
	 * directly in workspaceRootPath, and every other folder under its relative path.
	 */
	private void createFolders(List<MMFolderInterface> folders, String workspaceRootPath, String rootFolderPath) {
		try {
			MMRepositoryServiceInterface repositoryService = this.getMmRepositoryDelegate();
			Map<String, String> sortedMap = Maps.newTreeMap();
			for(MMFolderInterface folder : folders) {
				String path = folder.getMMPath();
				sortedMap.put(String.format("%010d", path.length()) + path, path);
			}
			Set<String> keySet = sortedMap.keySet();
			for(String key : keySet) {
				String path = URLDecoder.decode(sortedMap.get(key), "UTF-8");
				String folderName = URLDecoder.decode(path.substring(path.lastIndexOf("/") + 1), "UTF-8");
				String workspacePath = "";
				if(path.equals(rootFolderPath)) {
					workspacePath = workspaceRootPath;
				} else {
					workspacePath = this.getRelativePath(workspaceRootPath, path, folderName, rootFolderPath);
				}
				repositoryService.makeFolderOnWorkspaceServer(workspacePath, URLDecoder.decode(folderName, "UTF-8"));
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each model goes into a folder named after it, under the relative workspace path of its
	 * parent; the first exception ends the loop and is rethrown.
	 */
	private ExportModelsResultDTO exportModels(List<AnalyticalModelInterface> models, String workspaceRootPath, String rootFolderPath) {
		try {
			ExportModelsResultDTO rtnVal = new ExportModelsResultDTO();			
			MMRepositoryServiceInterface repositoryService = this.getMmRepositoryDelegate();
			for(AnalyticalModelInterface model : models) {
				rtnVal.failedModels.add(model.getName());
				String path = URLDecoder.decode(model.getMMPath(), "UTF-8");
				String workspacePath = this.getRelativePath(workspaceRootPath, path, URLDecoder.decode(model.getName(), "UTF-8"), rootFolderPath);
				this.exportModel(model, repositoryService.makeFolderOnWorkspaceServer(workspacePath, model.getName()));
				rtnVal.exportedModels.add(model.getName());
				rtnVal.failedModels.remove(model.getName());
			}
			return rtnVal;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds workspacePath, then the root folder's name, then the part of path between
	 * rootFolderPath and the item's own name, joined with File.separator. With W, /R, /R/A/m and
	 * m, the middle part is /A; its leading slash is removed, giving W, R, A. An item directly in
	 * the root folder gives W and R followed by a trailing separator.
	 */
	private String getRelativePath(String workspacePath, String path, String name, String rootFolderPath) {
		String rootFolderName = rootFolderPath.substring(rootFolderPath.lastIndexOf("/") + 1);
		String pathFromRootFolderToParent = this.removeBeginningPathSeparator(path.substring(
				rootFolderPath.length(), path.length() - name.length() - 1));
		return new StringBuilder(workspacePath).append(File.separator).
				append(rootFolderName).append(File.separator).
				append(pathFromRootFolderToParent).toString();
	}

	/*
	 * exports files of the model to the directory that is specified by workspacePath
	 * 
	 * @param workspacePath parent path of the model on workspace server.
	 */
	private void exportFiles(AnalyticalModelInterface model, String workspacePath) {
		try {
			List<ContentInterface> contents = model.getContentItems(false);
			MMRepositoryServiceInterface repositoryService = this.getMmRepositoryDelegate();
			String propertyFileName = "ModelProperties.txt";
			for(ContentInterface content : contents) {
				if(propertyFileName.equals(content.getName())) {
					continue;
				}
				repositoryService.writeBinaryFileToWorkspaceServer(workspacePath, content.getName(), content.getContentAsBytes());
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes ReadOnlyModelProperties.txt as UTF-8. It holds commented header lines with the export
	 * time, a blank line, the UUID line, the description, the template properties, the user
	 * properties with their data types, and the segment properties as segment.key=value. Lines end
	 * with the platform line separator.
	 */
	private void exportProperties(AnalyticalModelInterface model, String workspacePath) {
		try {
			Map<String, String> userAttrs = model.getMMUserAttributes();
			// Attribute maps from two namespaces: the data types of the user properties and the
			// segment attributes.
			Map<String, String> attrDataTypes = model.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmuserprop.type.webdav1.1}");
			Map<String, String> segAttrs = model.getMMAttributes("{http://www.ralnoro.com/xml/namespace/mmsegment.webdav1.1}");
			StringBuilder sb = new StringBuilder();

			sb.append("# ").append(MessageFormat.format(RB.getStringResource("model.export.datetime.fmt.txt"), new Date().toString())).
				append(System.getProperty("line.separator")).
				append("#").append(RB.getStringResource("model.export.readonlyfile.txt")).append(System.getProperty("line.separator"));
			sb.append(System.getProperty("line.separator"));

			this.assembleSystemPropertiesString(model, sb);
			this.assembleGeneralPropertiesString(model, sb);
			sb.append(System.getProperty("line.separator")).append("#").append(RB.getStringResource("model.specific.property.comment.txt")).append(System.getProperty("line.separator"));
			this.assembleSpecificPropertiesString(model, sb);
			sb.append(System.getProperty("line.separator")).append("#").append(RB.getStringResource("model.user.defined.property.comment.txt")).append(System.getProperty("line.separator"));
			this.assembleUserPropertiesString(userAttrs, attrDataTypes, sb);
			sb.append(System.getProperty("line.separator"));
			this.assemblePropertiesString("segment", segAttrs, sb);
			MMRepositoryServiceInterface repositoryService = this.getMmRepositoryDelegate();
			repositoryService.writeBinaryFileToWorkspaceServer(workspacePath, "ReadOnlyModelProperties.txt", sb.toString().getBytes("UTF-8"));
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	private void assembleGeneralPropertiesString(AnalyticalModelInterface model, StringBuilder sb) {
        try {
            String desc = model.getDescription();
            // A null description is written as the text null.
            sb.append(com.ralnoro.analytics.modelmanager.metadata.RB.getStringResource("description.name.txt")).append("=").append(desc).append(System.getProperty("line.separator"));
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
	/**
	 * getUUIDFromReadOnlyFile finds the model again by this UUID= line, so its key must not
	 * change.
	 */
	private void assembleSystemPropertiesString(AnalyticalModelInterface model, StringBuilder sb) {
		try {
			String guid = model.getGUID();
			sb.append("UUID=").append(guid).append(System.getProperty("line.separator"));
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes each user attribute as key=value, with its recorded data type in parentheses after
	 * the key when the type is present and not empty; key k with type T and value v gives k(T)=v.
	 */
	private void assembleUserPropertiesString(Map<String, String> userAttributes, Map<String, String> attrDataTypes, StringBuilder sb) {
		Set<String> userAttrKeys = userAttributes.keySet();
        for (String userAttrKey : userAttrKeys) {
            sb.append(userAttrKey);
            if (attrDataTypes.get(userAttrKey) != null && !attrDataTypes.get(userAttrKey).isEmpty()) {
                sb.append("(").append(attrDataTypes.get(userAttrKey)).append(")");
            }
            sb.append("=").append(userAttributes.get(userAttrKey)).append(System.getProperty("line.separator"));
        }
	}

	/**
	 * Writes one line per property descriptor of the model's template, in descriptor order, keyed
	 * by display name, with the value formatted by getStringValue.
	 */
	private void assembleSpecificPropertiesString(AnalyticalModelInterface model, StringBuilder sb) {
		try {
			FolderTemplate template = model.getFolderTemplate();
			PropertyDescriptor[] pds = template.getPropertyDescriptors();
			for(int i = 0; i < pds.length; i++) {
				PropertyDescriptor property = pds[i];
				Object value = model.getProperties().get(property.getName());
				sb.append(property.getDisplayName()).append("=").append(this.getStringValue(property, value)).append(System.getProperty("line.separator"));
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the empty string for null and for a date equal to Utility.getStandardBaseTime();
	 * other dates of Date-typed properties are formatted as yyyy-MM-dd. Any other value, including
	 * a non-Date value of a Date property, uses toString.
	 */
	private String getStringValue(PropertyDescriptor property, Object value) {
		String stringValue = "";
		if(value != null) {
			if (property.getType().equalsIgnoreCase("Date") && (value instanceof Date)) {
				if (value.equals(Utility.getStandardBaseTime())) {
					stringValue = "";
				} else {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					stringValue = df.format(value);
				}
			} else {
				stringValue = value.toString();
			}
		}
		return stringValue;
	}

	/**
	 * Writes one prefix.key=value line per entry, with a null value written as nothing, so a key k
	 * with a null value under prefix segment gives segment.k=.
	 */
	private void assemblePropertiesString(String prefix, Map<String, String> properties, StringBuilder sb) {
		Set<String> keys = properties.keySet();
		for(String key : keys) {
			String value = (String) properties.get(key);
			value = value == null ? "" : value;
			sb.append(prefix).append(".").append(key).
				append("=").append(value).
				append(System.getProperty( "line.separator"));
		}
	}

	/**
	 * Removes one leading slash, but leaves a string that is exactly "/" unchanged.
	 */
	private String removeBeginningPathSeparator(String str) {
		if(str.length() > 1 && str.startsWith("/")) {
			str = str.substring(1);
		}
		return str;
	}
	
	
	/**
	 * Supplies the logical workspace server name that update and reimport use to open their
	 * sessions.
	 */
	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public WorkspaceFactoryServiceInterface getWorkSpaceFactoryService() {
		return workSpaceFactoryService;
	}

	public void setWorkSpaceFactoryService(
			WorkspaceFactoryServiceInterface workSpaceFactoryService) {
		this.workSpaceFactoryService = workSpaceFactoryService;
	}

	public MMRepositoryServiceInterface getMmRepositoryDelegate() {
		return mmRepositoryDelegate;
	}

	public void setMmRepositoryDelegate(MMRepositoryServiceInterface mmRepositoryDelegate) {
		this.mmRepositoryDelegate = mmRepositoryDelegate;
	}

	public ModelManagementServiceInterface getModelManagementService() {
		return modelManagementService;
	}

	public void setModelManagementService(
			ModelManagementServiceInterface modelManagementService) {
		this.modelManagementService = modelManagementService;
	}

	public TemplateManager getTemplateManager() {
		return templateManager;
	}

	public void setTemplateManager(TemplateManager templateManager) {
		this.templateManager = templateManager;
	}

	public MMRelationshipServiceInterface getRelationshipService() {
		return relationshipService;
	}

	public void setRelationshipService(
			MMRelationshipServiceInterface relationshipService) {
		this.relationshipService = relationshipService;
	}
	

	
}
