/*
 * Finds repository objects whose properties name a given data source, matching case-insensitively,
 * and reports which property names or roles refer to it. scanAll runs six scans in a fixed order
 * and concatenates their lists, so one object can appear in several entries. Projects, versions,
 * models and PM tasks go through getReferredObjects, which reads each object's "special" property
 * map, while retrain and scoring tasks build "library.table" names from paired properties. Static
 * Filter objects and a static, lazily filled cache of property descriptors per template name are
 * shared by all instances and threads.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.modelmanager.client.DatasourceReferenceServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.domain.DataSourceReferenceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSourceReferenceScanner implements DatasourceReferenceServiceInterface {
	/**
	 * All four collaborators are injected through setters and must be set before scanning: the
	 * repository delegate lists objects, the folder delegate supplies properties and template
	 * names, the scoring delegate supplies task data sources, and the template manager is used
	 * only to fill the descriptor cache.
	 */
	private TemplateManager templateManager;
	private ScoringTaskServiceInterface scoringTaskDelegate;
	private MMFolderServiceInterface mmFolderDelegate;
	private MMRepositoryServiceInterface mmRepositoryDelegate;

	
	public void setTemplateManager(TemplateManager templateManager) {
		this.templateManager = templateManager;
	}	
		
	public void setMmFolderDelegate(MMFolderServiceInterface mmFolderDelegate) {
		this.mmFolderDelegate = mmFolderDelegate;
	}

	public void setMmRepositoryDelegate(MMRepositoryServiceInterface mmRepositoryDelegate) {
		this.mmRepositoryDelegate = mmRepositoryDelegate;
	}

	public void setScoringTaskDelegate(ScoringTaskServiceInterface scoringTaskDelegate) {
		this.scoringTaskDelegate = scoringTaskDelegate;
	}

	//project
	private static Filter projFilter = new Filter();
	static {
		// Each filter is built once at class load and reused for every retrieveNamedObjects call;
		// only the type string differs between them.
		projFilter.setType("Project");
	};
	
	// version
	private static Filter verFilter = new Filter();
	static {
		verFilter.setType("Version");
	};
	
	// PM
	private static Filter pmFilter = new Filter();
	static {
		pmFilter.setType("PerformanceMonitor");
	};
	
	// Model Retraining
	private static Filter retrainFilter = new Filter();
	static {
		retrainFilter.setType("ModelRetrain");
	};
	
	// Scoring Task
	private static Filter scoreFilter = new Filter();
	static {
		scoreFilter.setType("ScoringTask");
	};
	
	/**
	 * Maps template name to property name to descriptor; entries are added once per template and
	 * never removed, so a template is read from the template manager only on first use while the
	 * class stays loaded.
	 */
	private static Map<String, Map<String, PropertyDescriptor>> propertyDescMap;
	static {
		propertyDescMap = Collections.synchronizedMap(new HashMap<String, Map<String, PropertyDescriptor>>());
	}
	
	
	/**
	 * libName must not be null, since it receives every equalsIgnoreCase call; an exception from
	 * any scan aborts the whole call and drops the lists already collected.
	 */
	public List<DataSourceReferenceDTO> scanAll(String libName) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		refList.addAll(scanAllProjects(libName));
		refList.addAll(scanAllVersions(libName));
		refList.addAll(scanAllModels(libName));
		refList.addAll(scanAllModelRetrainTasks(libName));
		refList.addAll(scanAllPMTasks(libName));
		refList.addAll(scanAllScoringTasks(libName));
		return refList;
	}

	public List<DataSourceReferenceDTO> scanAllProjects(String libName) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoProjects = this.mmRepositoryDelegate.retrieveNamedObjects(projFilter);
		refList.addAll(getReferredObjects(dtoProjects, libName, true));
		return refList;
	}
	
	public List<DataSourceReferenceDTO> scanAllVersions(String libName) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoVersions = this.mmRepositoryDelegate.retrieveNamedObjects(verFilter);
		refList.addAll(getReferredObjects(dtoVersions, libName, true));
		return refList;
	}

	public List<DataSourceReferenceDTO> scanAllModels(String libName) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoModels = this.mmRepositoryDelegate.getAllModels();
		refList.addAll(getReferredObjects(dtoModels, libName, true));
		return refList;
	}

	public List<DataSourceReferenceDTO> scanAllPMTasks(String libName) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		List<MetadataDTO> dtoPMs = this.mmRepositoryDelegate.retrieveNamedObjects(pmFilter);
		// false means PM tasks are matched against every key of their special map, not only names
		// a template declares.
		refList.addAll(getReferredObjects(dtoPMs, libName, false));
		return refList;
	}
	
	public List<DataSourceReferenceDTO> scanAllModelRetrainTasks(String libName) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		
		List<MetadataDTO> dtoRetrains = this.mmRepositoryDelegate.retrieveNamedObjects(retrainFilter);
		if (dtoRetrains == null || dtoRetrains.size() == 0) {
			return refList;
		}		

		for (MetadataDTO dto : dtoRetrains) {
			Map<String, Object> allPropMap = null;
			try {
				// A failure reading one task's properties is printed and that task skipped, so one
				// broken object does not stop the scan.
				allPropMap = this.mmFolderDelegate.getAllPropertiesMap(dto.getId());
			} catch (Throwable t) {
				t.printStackTrace();
				continue;
			}
			// The "special" entry must hold a Map; the train library and table are read from it.
			Map propMap = (Map) allPropMap.get("special");
			String rmLibRef = null;
			String rmTable = null;

			rmLibRef = (String) propMap.get("trainLibref");
			rmTable = (String) propMap.get("trainTable");
			
			// Step 1: check training dataset from retrain task 
			String trainDS = getDataSourceName(rmLibRef,rmTable);
			// Without both train library and table the task is skipped entirely, so its comparison
			// dataset is never checked either.
			if(trainDS == null){
				continue;
			}
			// Example: trainLibref "LIB" and trainTable "T" give "LIB.T", which matches a libName
			// of "lib.t".
			if (libName.equalsIgnoreCase(trainDS)) {
				DataSourceReferenceDTO refDTO = new DataSourceReferenceDTO();
				refDTO.setMetadataDTO(dto);
				refDTO.getUsage().add("TrainDS");
				refList.add(refDTO);
			}
			// Step 2: check comparison dataset; default is the same as the train dataset  
			String cmpLibRef = (String) propMap.get("comparisonLibref");
			String cmpTable = (String) propMap.get("comparisonTable");
			String cmpDS = getDataSourceName(cmpLibRef,cmpTable);
			// When the comparison pair is missing the train name is reused, so a matching task
			// without its own comparison data yields two entries for the same object, TrainDS and
			// CompareDS.
			if (cmpDS == null) {
				cmpDS = trainDS;
			}
			if (libName.equalsIgnoreCase(cmpDS)) {
				DataSourceReferenceDTO refDTO = new DataSourceReferenceDTO();
				refDTO.setMetadataDTO(dto);
				refDTO.getUsage().add("CompareDS");
				refList.add(refDTO);
			}
		}	
		return refList;
	}

	public List<DataSourceReferenceDTO> scanAllScoringTasks(String libName) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();		
		List<MetadataDTO> dtoScores = this.mmRepositoryDelegate.retrieveNamedObjects(scoreFilter);
		if (dtoScores == null) {
			return refList;
		}
		for (MetadataDTO dto : dtoScores) {
			// check input data source
			String ids = getDataSourceName(		
					scoringTaskDelegate.getInputLibraryName(dto.getId()),
					scoringTaskDelegate.getInputDSName(dto.getId()));
			// equalsIgnoreCase returns false for a null argument, so a task lacking its input
			// library or table adds no entry.
			if (libName.equalsIgnoreCase(ids)) {
				DataSourceReferenceDTO refDTO = new DataSourceReferenceDTO();
				refDTO.setMetadataDTO(dto);
				refDTO.getUsage().add("InputDS");
				refList.add(refDTO);
			}
			
			// check output data source
			String ods = getDataSourceName(		
					scoringTaskDelegate.getOutputLibraryName(dto.getId()),
					scoringTaskDelegate.getOutputDSName(dto.getId()));
			// Input and output are checked separately, so a task reading and writing the same data
			// source gives two entries.
			if (libName.equalsIgnoreCase(ods)) {
				DataSourceReferenceDTO refDTO = new DataSourceReferenceDTO();
				refDTO.setMetadataDTO(dto);
				refDTO.getUsage().add("OutputDS");
				refList.add(refDTO);
			}
		}
		return refList;
	}
	
	/**
	 * Returns null when the object has no template name or the template has no cached map;
	 * otherwise returns the named descriptor, or null if the template lacks that name.
	 */
	public PropertyDescriptor getPropertyDescriptor(MetadataDTO dto, String propertyName) throws RemoteException, ServiceException {		
		String templateName = mmFolderDelegate.getPropertyTemplateName(dto.getId());
		if (templateName == null) {
			return null;
		}
		if (!ensureLoadPropertyDescriptor(dto)) {
			return null;
		}
		Map<String, PropertyDescriptor> nameMap = propertyDescMap.get(templateName);
		if (nameMap == null) {
			return null;
		}		
		return nameMap.get(propertyName);
	}
	
	// return library.table 
	private String getDataSourceName(String library, String table){		
		// Both parts must be non-empty; for example ("LIB", "") gives null rather than "LIB.".
		if(library == null|| library.equals("") || table == null || table.equals("")){
			return null;
		}
		return library + "." + table;
	}

	/**
	 * Cheap pre-check over all values, so objects that mention the name nowhere skip the template
	 * lookup and the per-name loop.
	 */
	private static boolean containsValueIgnoreCase(Map<?, ?> map, String s) {
		for (Object v : map.values()) {
			if (v != null && s.equalsIgnoreCase(v.toString())) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private List<DataSourceReferenceDTO> getReferredObjects(List<MetadataDTO> dtoList, String libName, boolean useTemplate) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> refList = new ArrayList<DataSourceReferenceDTO>();
		if (dtoList == null || dtoList.size() == 0) {
			return refList;
		}		

		for (MetadataDTO dto : dtoList) {
			DataSourceReferenceDTO refDTO = null;
			Map<String, Object> allPropMap = null;
			try {
				allPropMap = this.mmFolderDelegate.getAllPropertiesMap(dto.getId());
			} catch (Throwable t) {
				t.printStackTrace();
				continue;
			}
			Map propMap = (Map) allPropMap.get("special");
			// This early check ignores case, like the comparison in the loop.
			if (!containsValueIgnoreCase(propMap, libName)) {
				continue;
			}
			Set<String> propNames = propMap.keySet();
			// With a template, only names the template declares are checked, so special-map keys
			// outside it are ignored and declared names without a value fail the null check below.
			if (useTemplate) {
				propNames = getAllPropertiesNameFromTempalte(dto);
			}
			if (propNames == null) {
				continue;
			}
			for (String name : propNames) {
				Object value = propMap.get(name);
				if (value != null && libName.equalsIgnoreCase(value.toString())) {
					// One DTO per object collects every matching property name; an object whose
					// TrainDS and TestDS both equal libName yields one entry with both names.
					if (refDTO == null) {
						refDTO = new DataSourceReferenceDTO();
						refDTO.setMetadataDTO(dto);
					}
					refDTO.getUsage().add(name);
				}	
			}
			if (refDTO != null) {
				refList.add(refDTO);
			}
		}
		return refList;
	}

	@SuppressWarnings("unchecked")
	private boolean ensureLoadPropertyDescriptor(MetadataDTO dto) throws RemoteException, ServiceException {
		// The template name is fetched again here even when the caller already has it, so each
		// check costs a folder-delegate call.
		String templateKey = mmFolderDelegate.getPropertyTemplateName(dto.getId());
		if (templateKey == null) {
			return false;
		}
		// Checking and filling under the map's own lock means each template's descriptors are
		// built at most once, even with concurrent scans.
		synchronized (propertyDescMap) {
			Map<String, PropertyDescriptor> nameMap = propertyDescMap.get(templateKey);
			if (nameMap == null) {
				Map templates = templateManager.getFolderTemplateManager().getTemplates();
				FolderTemplate template = (FolderTemplate) templates.get(templateKey);
				PropertyDescriptor[] pds = template.getPropertyDescriptors();
				nameMap = new HashMap<String, PropertyDescriptor>(pds.length);
				for (PropertyDescriptor pd : pds) {
					nameMap.put(pd.getName(), pd);
				}				
				propertyDescMap.put(templateKey, nameMap);
			}			
		}
		return true;
	}
	
	private Set<String> getAllPropertiesNameFromTempalte(MetadataDTO dto) throws RemoteException, ServiceException {
		if (!ensureLoadPropertyDescriptor(dto)) {
			return null;
		}
		String templateName = mmFolderDelegate.getPropertyTemplateName(dto.getId());
		Map<String, PropertyDescriptor> nameMap = propertyDescMap.get(templateName);
		// The returned set is a view backed by the cached map, so removing from it would change
		// the shared cache.
		return nameMap.keySet();
	}


	public List<DataSourceReferenceDTO> getDataSourceReferences(String dataSourceName) 
		throws ServiceException, RemoteException {
		return scanAll(dataSourceName);
	}
}
