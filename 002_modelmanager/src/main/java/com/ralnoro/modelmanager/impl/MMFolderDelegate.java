/*
 * Serves model-manager folder operations by looking up a repository object by id, casting it to
 * MMFolderInterface and forwarding the call. Folder or content objects that come back are turned
 * into DTOs through the fillInDTO helpers of the metadata, project and version delegates. Byte
 * arrays and strings from callers are wrapped into streams or readers before they reach the
 * folder, and a few methods read a stored file back whole into a byte array or a string. General,
 * comparator and all-properties requests go to the injected metadata delegate rather than the
 * repository. Removing or setting user properties on a folder whose type is one of the five model
 * types also logs one audit entry per property, so the session factory and audit recorder must be
 * injected before those calls.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.ClusteringModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.MiningModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface;
import com.ralnoro.analytics.modelmanager.util.AuditRecorderHelper;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMMetadataServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelHistoryDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;
import com.ralnoro.svcs.audit.client.AuditableAction;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;

/**
 * This class implement MMFolderServiceInterface interface.
 * 
 */
public class MMFolderDelegate extends FolderDelegate implements MMFolderServiceInterface {

	/**
	 * Id of the model-manager root folder; getRoot reads it on every call, so the lookup uses
	 * whatever value the field holds at that moment.
	 */
	public static String MMROOT_ID = "SBIP://ModelManagerDefaultRepo/MMRoot(MMFolder)";
	/**
	 * The five model type strings; folder operations on user properties write audit entries only
	 * when the folder's getType() value is in this list.
	 */
	public final static List<String> MM_MODEL_LIST;
	static {
		MM_MODEL_LIST = new ArrayList<String>(5);
		MM_MODEL_LIST.add(AnalyticalModelInterface.ANALYTICALMODEL_TYPE);
		MM_MODEL_LIST.add(ClassificationModelInterface.CLASSIFICATIONMODEL_TYPE);
		MM_MODEL_LIST.add(ClusteringModelInterface.CLUSTERINGMODEL_TYPE);
		MM_MODEL_LIST.add(MiningModelInterface.MININGMODEL_TYPE);
		MM_MODEL_LIST.add(PredictionModelInterface.PREDICTIONMODEL_TYPE);
	}
		
	/**
	 * Target of getComparator, getGeneralProperties(String), setGeneralProperties and
	 * getAllPropertiesMap; those calls throw NullPointerException until the setter has supplied
	 * it.
	 */
	private MMMetadataServiceInterface mmMetadataDelegate;
	/**
	 * Package-visible and injected through its setter; both audit methods log through it, so it
	 * must be set before any audited property change.
	 */
	AuditRecorderInterface auditRecorderService;
	UserSessionFactory userSessionFactory;
	


	/**
	 * When the root is absent from the repository, the result is a stub DTO carrying only the root
	 * id and the type "MMFolder" instead of null, so callers always receive an object.
	 */
	public MetadataDTO getRoot() throws RemoteException, ServiceException {
		String id = MMROOT_ID; 
		MetadataDTO folderDTO = new MetadataDTO();
		MMFolderInterface root = (MMFolderInterface) getMmRepository().getObject(id);
		if (root != null) {
			MetadataDelegate.fillInDTO(root, folderDTO);
		} else {
			folderDTO.setId(id);
			folderDTO.setType("MMFolder");
		}
		return folderDTO;
	}

	public void addAssociation(String id, MetadataInterface target) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).addAssociation(target);
	}

	/**
	 * Throughout these forwarding methods, an id that resolves to an object that is not an
	 * MMFolderInterface fails with ClassCastException, and a null lookup result fails with
	 * NullPointerException on the forwarded call.
	 */
	public MetadataDTO addBinaryAttachment(String id, byte[] input, String name, Map<String, String> props) throws RemoteException, ItemAlreadyExistsException,
			ServiceException {
		
		// The folder API takes a stream, so the whole byte array is exposed as one in-memory
		// stream.
		InputStream inputStream = new BytesInputStream(input);
		ContentInterface content =  ((MMFolderInterface) getMmRepository().getObject(id)).addBinaryAttachment(inputStream, name, props);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}
	
	@Override
	public MetadataDTO addBinaryFile(String id, byte[] input, String name, boolean overwrite) throws RemoteException, ItemAlreadyExistsException,
			ServiceException {
		InputStream inputStream = new BytesInputStream(input);
		ContentInterface content =  ((MMFolderInterface) getMmRepository().getObject(id)).addBinaryFile(inputStream, name, overwrite);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}
	
	/**
	 * The caller's stream goes to the folder as is; nothing here closes it, so closing it stays
	 * with the caller.
	 */
	public MetadataDTO addBinaryFile(String id, InputStream input, String name, boolean overwrite) throws RemoteException, ItemAlreadyExistsException,
			ServiceException {
		
		ContentInterface content =  ((MMFolderInterface) getMmRepository().getObject(id)).addBinaryFile(input, name, overwrite);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}
	

	public void addHistory(String id, String op, String text) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).addHistory(op, text);
	}

	public void addNote(String id, String text) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).addNote(text);
	}

	/**
	 * Text attachments travel as a ReaderAdapter over the string, mirroring how
	 * addBinaryAttachment wraps its bytes; the result is the stored content described as a DTO.
	 */
	public MetadataDTO addTextAttachment(String id, String input, String name, Map<String, String> props) throws RemoteException, ItemAlreadyExistsException,
			ServiceException {
		
		
		ReaderAdapter readerAdapter = new ReaderAdapter(new StringReader(input));
		ContentInterface content =  ((MMFolderInterface) getMmRepository().getObject(id)).addTextAttachment(readerAdapter, name, props);

		
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}

	@Override
	public MetadataDTO addTextFile(String id, String input, String name, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
		ReaderAdapter readerAdapter = new ReaderAdapter(new StringReader(input));
		ContentInterface content =  ((MMFolderInterface) getMmRepository().getObject(id)).addTextFile(readerAdapter, name, overwrite);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}


	public MetadataDTO addTextFile(String id, ReaderAdapter input, String name, boolean overwrite) throws RemoteException, ItemAlreadyExistsException,
			ServiceException {
		ContentInterface content =  ((MMFolderInterface) getMmRepository().getObject(id)).addTextFile(input, name, overwrite);
		MetadataDTO dto = new MetadataDTO();
		MMMetadataDelegate.fillInDTO(content, dto);
		return dto;
	}

	/**
	 * Returns a DTO for the folder that findParentObject reports, filled by the generic metadata
	 * delegate rather than a project- or version-specific one.
	 */
	@Override
	public MetadataDTO findParentObject(String id) throws RemoteException, ServiceException {
		FolderInterface mmFolder = ((MMFolderInterface) getMmRepository().getObject(id)).findParentObject();
		MetadataDTO dto = new MetadataDTO();
		MetadataDelegate.fillInDTO(mmFolder, dto);
		return dto;
	}

	public LifecycleInterface findParentLifecycle(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).findParentLifecycle();
	}

	@Override
	public MetadataDTO findParentProject(String id) throws RemoteException, ServiceException {
		MMFolderInterface mmFolder =  ((MMFolderInterface) getMmRepository().getObject(id)).findParentProject();
		MetadataDTO dto = new MetadataDTO();
		MetadataDelegate.fillInDTO(mmFolder, dto);
		return dto;
	}

	/**
	 * Unlike findParentProject, this fills a ProjectDTO through ProjectDelegate, so it carries the
	 * project-specific fields.
	 */
	public ProjectDTO findParentProjectDTO(String id) throws RemoteException, ServiceException {
		ProjectDTO dto = new ProjectDTO();
		ProjectInterface project = ((MMFolderInterface) getMmRepository().getObject(id)).findParentProject();
		ProjectDelegate.fillInDTO(project, dto);
		return dto;
	}
	
	/**
	 * Same lookup pattern as findParentProjectDTO, using VersionDelegate to fill a VersionDTO for
	 * the enclosing version.
	 */
	public VersionDTO findParentVersion(String id) throws RemoteException, ServiceException {
		VersionDTO dto = new VersionDTO();
		VersionInterface version = ((MMFolderInterface) getMmRepository().getObject(id)).findParentVersion();
		VersionDelegate.fillInDTO(version, dto);
		return dto;
	}


	public List<MetadataInterface> getAssociatedObjects(String id, String type) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getAssociatedObjects(type);
	}

	public ContentInterface getAttachmentContent(String id, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getAttachmentContent(fileName);
	}

	public InputStream getBinaryAttachment(String id, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getBinaryAttachment(fileName);
	}

	public InputStream getBinaryFile(String id, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getBinaryFile(fileName);
	}
	
	/**
	 * Reads the stored binary file fully into memory; any failure, including FileNotFoundException
	 * from the lookup, reaches the caller wrapped in a RuntimeException rather than as a declared
	 * checked exception.
	 */
	public byte[] getBinaryFileAsByteArray(String id, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		InputStream is = null;
		try
		{
			is = ((MMFolderInterface) getMmRepository().getObject(id)).getBinaryFile(fileName);
			// IOUtils.toByteArray drains the stream to its end, so the returned array holds every
			// byte of the file.
			return IOUtils.toByteArray(is);
		}catch(Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			// The stream is closed here whether reading succeeded or not; an error while closing
			// is only printed, so it never replaces the result or the exception already in flight.
			try
			{
				if (is != null) {
					is.close();
				}
			}catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public ContentInterface getContent(String id, String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		
		
		return ((MMFolderInterface) getMmRepository().getObject(id)).getContent(fileName);
	}

	/**
	 * The content items come back as repository objects and are converted to a list of DTOs in one
	 * step by the metadata delegate.
	 */
	@Override
	public List<MetadataDTO> getContentItems(String id, boolean sort) throws RemoteException, ServiceException {
		List<ContentInterface> contentList = ((MMFolderInterface) getMmRepository().getObject(id)).getContentItems(sort);
		return (List<MetadataDTO>) MetadataDelegate.getDTOList(contentList);
	}

	public List<CommentInterface> getHistory(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getHistory();
	}

	public String getHistoryAsString(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getHistoryAsString();
	}

	public String getHistoryAsString(String id, String clientTimeZoneId, Locale clientLocale) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getHistoryAsString(clientTimeZoneId, clientLocale);
	}

	public String getMMAttribute(String id, String key) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getMMAttribute(key);
	}

	public Map<String, String> getMMAttributes(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getMMAttributes();
	}

	public String getMMPath(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getMMPath();
	}

	public String getMMPath(String id, String entityKey) throws RemoteException {
		
		return ((MMFolderInterface) getMmRepository().getObject(id)).getMMPath(entityKey);
	}

	public Map<String, String> getMMUserAttributes(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getMMUserAttributes();
	}

	public List<CommentInterface> getNote(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getNote();
	}

	public String getNoteAsString(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getNoteAsString();
	}

	@Override
	public String getOwner(String id) throws RemoteException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getOwner();
	}

	@Override
	public Map<String, Object> getProperties(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getProperties();
	}

	@Override
	public String getPropertyTemplateName(String id) throws RemoteException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getPropertyTemplateName();
	}

	/**
	 * Subfolders are converted to DTOs the same way as content items; the sort flag is passed
	 * straight to the folder.
	 */
	@Override
	public List<MetadataDTO> getSubfolders(String id, boolean sort) throws RemoteException, ServiceException {
		List<FolderInterface> folderList = ((MMFolderInterface) getMmRepository().getObject(id)).getSubfolders(sort);
		return (List<MetadataDTO>) MetadataDelegate.getDTOList(folderList);
	}

	public Reader getTextAttachment(String id, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getTextAttachment(fileName);
	}

	public Reader getTextFile(String id, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getTextFile(fileName);
	}

	/**
	 * Reads the text file line by line and joins the lines with the platform line separator, so
	 * stored line endings are replaced by the local one; an empty file yields "".
	 */
	@Override
	public String getTextFileAsString(String id, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		 
		StringBuilder contents = new StringBuilder();
		try 
		{
			BufferedReader input = new BufferedReader(((MMFolderInterface) getMmRepository().getObject(id)).getTextFile(fileName));
			try {
				String line = null; 
				// Example: stored "a\r\nb" read on a system whose separator is "\n" gives
				// "a\nb\n", since a separator is appended after every line, including the last.
				while (( line = input.readLine()) != null){
					contents.append(line);
					contents.append(System.getProperty("line.separator"));
				}
			} finally {
				input.close();
			}
		}
		catch (FileNotFoundException | UnsupportedEncodingException | RemoteException ex){
			// FileNotFoundException and UnsupportedEncodingException are subclasses of
			// IOException, so this catch must precede the general one or they would be wrapped
			// instead of rethrown as their own types.
			throw ex;
		}
		catch (IOException ex){
			// A failure while reading reaches the caller as a ServiceException.
			throw new ServiceException(ex);
		}

		 
		   return contents.toString();
	}

	@Override
	public Map<String, String> getUserProperties(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getUserProperties();
	}

	public void removeAssociation(String id, MetadataInterface target) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).removeAssociation(target);
	}

	/**
	 * Removes one user attribute and, for model folders, logs its old value with an empty new
	 * value as a REMOVE audit entry.
	 */
	@Override
	public void removeUserAttribute(String id, String key) throws RemoteException, ServiceException {
		// id is GUID of model folder
		MMFolderInterface folderObj = ((MMFolderInterface) getMmRepository().getObject(id));
		//get original property value
		Map<String, String> userAttributes = folderObj.getMMUserAttributes();
        // Taken before the removal so the audit can record what was lost; if the key was absent
        // this is null, and the audit text then shows "null" through string concatenation.
        String originalAttribute = userAttributes.get(key);
        // remove a model property
		folderObj.removeUserAttribute(key);
		
		// The type is read after the removal, and only types in MM_MODEL_LIST trigger the audit;
		// other folder types lose the attribute silently.
		String folderType = (String)folderObj.getType();
        Map<String,ModelHistoryDTO> props = new HashMap<String, ModelHistoryDTO>();
		// only add audit for the Model folder
	    if(MM_MODEL_LIST.contains(folderType)){
	    	ModelHistoryDTO dto = new ModelHistoryDTO(key, originalAttribute, "");
	    	props.put(key, dto);
	    	addPropertyChangeAuditRecorder(props,"ModelProperties",folderObj.getGUID(),"RemoveProperty",AuditableAction.REMOVE.toString());
	    }
	}

	/**
	 * Removes each listed property together with its recorded type and, for model folders, logs
	 * one audit entry per property in list order.
	 */
	@Override
	public void removeModelUserAttribute(String modelId, List<String> propertiesId) throws RemoteException, ServiceException {
		MMFolderInterface folder = (MMFolderInterface)getMmRepository().getObject(modelId);
		// The attribute map is fetched once before the loop, and each property's original value is
		// looked up before that property is removed.
		Map<String, String> userAttributes = folder.getMMUserAttributes();
		
        Map<String,ModelHistoryDTO> props = new HashMap<String,ModelHistoryDTO>();
        
        for (String propertyKey : propertiesId) {
			//get original property value
	        String originalAttribute = userAttributes.get(propertyKey);
	        
			// remove a model property
	        folder.removeUserAttribute(propertyKey);
			// The property's stored type is dropped too, which removeUserAttribute(String, String)
			// does not do.
			folder.removeMMUserAttributeType(propertyKey);
			
			String folderType = (String)folder.getType();
			// only add audit for the Model folder
		    if(MM_MODEL_LIST.contains(folderType)){
		    	// The map is emptied on every pass so each audit call carries only the current
		    	// property; for keys ["a","b"] this gives two log calls, each with one entry.
		    	props.clear();
		    	ModelHistoryDTO dto = new ModelHistoryDTO(propertyKey, originalAttribute, "");
		    	props.put(propertyKey, dto);
		    	addPropertyChangeAuditRecorder(props,"ModelProperties",folder.getGUID(),"RemoveProperty",AuditableAction.REMOVE.toString());
		    }
        
        }
	}
	
	public void setMMAttribute(String id, String key, String value) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).setMMAttribute(key, value);
	}

	/**
	 * After setting the attributes the folder is looked up again for update and once more for
	 * refresh, so each step works on the object the repository returns at that time.
	 */
	@Override
	public void setMMAttributes(String id, Map<String, String> attrs) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).setMMAttributes(attrs);
		((MMFolderInterface) getMmRepository().getObject(id)).update();
		((MMFolderInterface) getMmRepository().getObject(id)).refresh();
	}

	public void setMMUserAttributes(String id, Map<String, String> attrs) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).setMMUserAttributes(attrs);
	}

	public void setOwner(String id, String creator) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).setOwner(creator);
	}

	public void setProperties(String id, Map<String, Object> props) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).setProperties(props);
	}

	/**
	 * Applies the new user properties and, for model folders, logs one SetProperty audit entry per
	 * key in the given map; keys present before but missing from the map are not audited.
	 */
	@Override
	public void setUserProperties(String id, Map<String, String> props) throws RemoteException, ServiceException {
		// id is GUID of model folder

		MMFolderInterface folderObj = ((MMFolderInterface) getMmRepository().getObject(id));
		//get original property values
		Map<String, String> origProps = folderObj.getUserProperties();
        // The old values were read just before this call, so each audit entry can pair a key's
        // earlier value with its new one.
        folderObj.setUserProperties(props);
        String folderType = (String)folderObj.getType();
		
        // only add audit for the Model folder
		if(MM_MODEL_LIST.contains(folderType)){
	        Map<String,ModelHistoryDTO> propMap = new HashMap<String, ModelHistoryDTO>();
	        // A null props map would fail here for model folders, after setUserProperties has
	        // already run.
	        Set<String> keys = props.keySet();
	        for (String key : keys) {
	        	// clear old properties
	        	propMap.clear();
	        	String value = props.get(key);
	        	// get old model property value
	        	String origValue = origProps.get(key);
	        	// Null old or new values are recorded as "" so the audit text never shows "null";
	        	// for key "k" first added with value "v" the entry is ("k", "", "v").
	        	ModelHistoryDTO dto = new ModelHistoryDTO(key, origValue == null? "" : origValue, value == null? "" : value);
	        	propMap.put(key, dto);
	        	// Every change is logged as ADD, including a change to an existing value.
	        	addPropertyChangeAuditRecorder(propMap,"ModelProperties",folderObj.getGUID(),"SetProperty",AuditableAction.ADD.toString());
	        }
	    }
	        
	}

	@Override
	public void setMMUserAttributesTypes(String id, Map<String, String> props) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).setMMUserAttributesTypes(props);
	}
	
	@Override
	public Map<String, String> getMMUserAttributesTypes(String id) throws RemoteException, ServiceException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getMMUserAttributesTypes();
	}

	public String getIndicatorDefined(String id) throws RemoteException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getIndicatorDefined();
	}

	public void setIndicatorDefined(String id, String sValue) throws RemoteException, ServiceException {
		((MMFolderInterface) getMmRepository().getObject(id)).setIndicatorDefined(sValue);

	}

	public String getReadableUrl(String id) throws ServiceException, RemoteException {
		return ((MMFolderInterface) getMmRepository().getObject(id)).getReadableUrl();
	}
	
	/**
	 * Flattens a DTO into a string map for display; DTO getters that return null leave null
	 * values, which HashMap accepts.
	 */
	public Map<String, String> getGeneralProperties(MetadataDTO obj)
	{
		Map<String, String> props= new HashMap<String, String>(32);
		
		props.put("Name", obj.getName());
		// A missing creation date is shown as the epoch, Date(0), rendered by Date.toString in the
		// default time zone; the modification date below gets the same fallback in a single
		// expression.
		if (obj.getCreationDate() != null) {
			props.put("CreationDate", obj.getCreationDate().toString());
		} else {
			Date crDate = new Date();
			crDate.setTime(0);
			props.put("CreationDate", crDate.toString());
		}
		props.put("ModificationDate", (obj.getModificationDate() != null ? obj.getModificationDate() : new Date(0)).toString());
		props.put("Description", obj.getDescription());
		props.put("Owner", obj.getOwner());
		props.put("UUID", obj.getUuid());
		props.put("SMMPath", obj.getSmmPath());
		props.put("URL", obj.getEntityUrl());
		props.put("EntityKey", obj.getEntityKey());
		// ReposId is always empty; the repository id of the object appears under the key SBIP
		// instead.
		props.put("ReposId", "");
		props.put("SBIP", obj.getId());
		return props;
	}
	
	/**
	 * This and the next three methods forward to the injected metadata delegate rather than the
	 * repository.
	 */
	public Comparator<MetadataInterface> getComparator(String id) throws RemoteException {
		return getMmMetadataDelegate().getComparator(id);
	}

	public Map<String, Object> getGeneralProperties(String id) throws RemoteException, ServiceException {
		return getMmMetadataDelegate().getGeneralProperties(id);
	}

	@Override
	public void setGeneralProperties(String id, Map<String, String> props) throws RemoteException, ServiceException {
		getMmMetadataDelegate().setGeneralProperties(id, props);
	}

	@Override
	public Map<String, Object> getAllPropertiesMap(String id) throws RemoteException, ServiceException {
		return getMmMetadataDelegate().getAllPropertiesMap(id);
	}

	public MMMetadataServiceInterface getMmMetadataDelegate() {
		return mmMetadataDelegate;
	}

	public void setMmMetadataDelegate(MMMetadataServiceInterface mmMetadataDelegate) {
		this.mmMetadataDelegate = mmMetadataDelegate;
	}

	/**
	 * Returns at most one entry, mapping the type of the first qualifying subfolder, in sorted
	 * order, to its name; the map is empty when no subfolder qualifies.
	 */
	@Override
	public Map<String, String> isExistSystemDocumentFolder(String id) throws RemoteException, ServiceException {
		Map<String, String> folderTypeInfo = new HashMap<String, String>();
		String type = null;
		String folderName = null;
		MMFolderInterface parent =  (MMFolderInterface)getMmRepository().getObject(id);
		List<FolderInterface> list = parent.getSubfolders(true);
		Iterator<FolderInterface> iterator = list.iterator();
		FolderInterface subFolder = null;
		while(iterator.hasNext()){
			subFolder = (FolderInterface)iterator.next(); 
			// A Document subfolder always qualifies; a ModelGroup or Version subfolder qualifies
			// only when its name equals, ignoring case, the string the Project_tree_documents.txt
			// lookup returns.
			if (subFolder instanceof DocumentInterface
					|| (subFolder instanceof ModelGroupInterface && subFolder.getName().equalsIgnoreCase(RB.getStringResource("Project_tree_documents.txt")))
					|| (subFolder instanceof VersionInterface && subFolder.getName().equalsIgnoreCase(RB.getStringResource("Project_tree_documents.txt")))) {
				type = subFolder.getType();
				folderName = subFolder.getName();
				folderTypeInfo.put(type, folderName);
				// Stopping at the first match keeps the map to a single entry even when several
				// subfolders qualify.
				break;
			}
		}
		return folderTypeInfo;
	}
	
	/**
	 * Narrower than isExistSystemDocumentFolder: only a Document subfolder counts, and a name
	 * match on ModelGroup or Version folders does not.
	 */
	@Override
	public MetadataDTO getSystemDocumentFolder(String id) throws RemoteException, ServiceException {
		DocumentInterface sysDocFolder = null;
		MMFolderInterface parent =  (MMFolderInterface)getMmRepository().getObject(id);
		List<FolderInterface> list = parent.getSubfolders(true);
		Iterator<FolderInterface> iterator = list.iterator();
		FolderInterface subFolder = null;
		while(iterator.hasNext()){
			subFolder = (FolderInterface)iterator.next(); 
			if (subFolder instanceof DocumentInterface) {
				sysDocFolder = (DocumentInterface) subFolder;
				break;
			}
		}
		if(sysDocFolder != null){
			MetadataDTO rtnVal =	new MetadataDTO();
			MetadataDelegate.fillInDTO(sysDocFolder, rtnVal);
			return rtnVal;
		}
		// Callers get null rather than an empty DTO when the folder has no Document subfolder.
		return null;
	}


	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	public AuditRecorderInterface getAuditRecorderService() {
		return auditRecorderService;
	}

	public void setAuditRecorderService(AuditRecorderInterface auditRecorderService) {
		this.auditRecorderService = auditRecorderService;
	}
	
	/**
	 * Logs a single audit record built from the current local user's name and the local session's
	 * entity key; both injected services must already be set.
	 */
	@Override
	public void addAuditRecorder(String name, String op, String auditInfo, String actionType) throws RemoteException {
		String username = getUserSessionFactory().getLocalUser().getPerson().getName();
		String sessionId = getUserSessionFactory().getLocalSession().getEntityKey();
    	Audit audit = AuditRecorderHelper.getAuditInfo(username, sessionId, name, op, auditInfo, actionType);
    	getAuditRecorderService().log(audit);
	}
	
	/**
	 * Writes one audit record per map entry, all sharing the same user, session, owner, property
	 * type, operation and action type.
	 */
	public void addPropertyChangeAuditRecorder(Map<String, ModelHistoryDTO> props, String propertyType,String ownerUUID, String op, String actionType) throws RemoteException {
		String username = getUserSessionFactory().getLocalUser().getPerson().getName();
		String sessionId = getUserSessionFactory().getLocalSession().getEntityKey();
		Set<String> keys = props.keySet();
		for (String key : keys) {
			ModelHistoryDTO dto = props.get(key);
			// Example: owner "g1", type "ModelProperties", key "color", old "red", new "" gives
			// "g1/ModelProperties/color:red -> ".
			String auditInfo = ownerUUID + "/"+ propertyType + "/" + key + ":"+ dto.getOldValue() + " -> "+ dto.getValue();
			// The key is passed twice, filling both the property id and the property name
			// arguments of the helper, and the old and new values are passed separately alongside
			// the formatted text.
			Audit audit = AuditRecorderHelper.getPropertyChangeAuditInfo(username, sessionId, ownerUUID, key, key, op, auditInfo, actionType,dto.getOldValue(),dto.getValue());
			getAuditRecorderService().log(audit);
		}
		
    	
	}
	
}
