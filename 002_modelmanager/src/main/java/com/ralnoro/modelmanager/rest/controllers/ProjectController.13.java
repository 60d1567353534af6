package com.ralnoro.modelmanager.rest.controllers;

import com.google.common.collect.Maps;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.data.dto.ScheduleDO;
import com.ralnoro.modelmanager.data.dto.ScheduleDateDO;
import com.ralnoro.modelmanager.data.vo.ScheduleVO;
import com.ralnoro.modelmanager.domain.DRIndicatorConfigDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.manager.dto.ReportPropertyDTO;
import com.ralnoro.modelmanager.util.ScheduleHelper;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Spring controller mapped at the root path. Its helpers turn service DTOs into view objects and
 * maps, and they reject indicator input that holds "<script>" or a double quote.
 */
@RequestMapping("/")
@Controller
public class ProjectController {
    /**
     * The bundle name is everything in CLASSNAME before its last dot plus ".Resources". For
     * example, "a.b.C" gives "a.b.Resources". CLASSNAME must hold a dotted name, or lastIndexOf
     * returns -1 and substring throws.
     */
    private static final String RESOURCEBUNDLENAME = ProjectController.CLASSNAME.substring(0, ProjectController.CLASSNAME.lastIndexOf('.')) + ".Resources";

	private static Logger logger = LogManager.getLogger(ProjectController.class);

    @Autowired
    private ModelManagementServiceInterface modelManagementService;

    @Autowired
    private ProjectServiceInterface projectService;
    
    @Autowired
    @Qualifier("mmFolder")
    private MMFolderServiceInterface folderService;
	
	/**
	 * Get Trigger event from schedule VO
	 * 
	 * @param scheduleVO
	 * 
	 * @return TriggerEventInfo
	 */
	private TriggerEventInfo getTriggerEventInfoFromVO(ScheduleVO scheduleVO) {
        TriggerEventInfo triggerEvent = new TriggerEventInfo();
        ScheduleDO scheduleDO = new ScheduleDO();
        try {
            scheduleDO.updateFromVO(scheduleVO, null);
            List<ScheduleDateDO> scheduleDates = null;
            // The execution date list is computed only for terminating schedules. Otherwise the
            // current schedule dates stay unset.
            if (scheduleDO.isTerminating()) {
                scheduleDates = ScheduleHelper.getScheduledExecutionsDateList(scheduleDO);
                scheduleDO.setCurrentScheduleDates(scheduleDates);
            }
            TimeEventInfo timeEvent = ScheduleHelper.convertScheduleToTimeEventInfo(scheduleDO);
            triggerEvent.setTimeEventDataBinding(timeEvent);
            triggerEvent.setTypeDataBinding("TimeEvent");
            // The display name uses the server JVM's default locale, not the caller's.
            triggerEvent.setNameDataBinding(timeEvent.toStringShortDesc(Locale.getDefault()));
        } catch (Exception e) {
        	logger.error(e);
        }

        return triggerEvent;
    }
	
	 /**
     * get Mm Job DTO
     * 
     * @param scoringTaskId
     * @return MmJobDTO
     * @throws RemoteException
     * @throws ServiceException
     */
	private MmJobDTO getScoringJobDTO(String scoringTaskId) throws RemoteException, ServiceException {
		// The job code is fetched first, and the scoring task's names, ids and WebDAV location are
		// then copied onto it. Project and version uuids need one extra lookup each.
		MmJobDTO jobDto = modelManagementService.getScoringJobCode(scoringTaskId);
		ScoringTaskDTO scoringTask = getScoringTaskInterface().getScoringTask(scoringTaskId);
		jobDto.setJobName(scoringTask.getName());
		jobDto.setJobUuid(scoringTask.getUuid());
		jobDto.setVersionName(scoringTask.model.versionName);
		VersionDTO version = getVersionService().getVersion(scoringTask.model.versionId);
		jobDto.setVersionUuid(version.getUuid());
		jobDto.setProjectName(scoringTask.model.projectName);
		ProjectDTO project = projectService.getProjectDTOByProjectId(scoringTask.model.projectId);
		jobDto.setProjectUuid(project.getUuid());
		// pass the scoring task's server name as the workspace server
		Object serverPro = getProperty("ServerName",getScoringTaskInterface().getProperties(scoringTaskId));
		jobDto.setWorkspaceServer((String)serverPro);
		jobDto.setWebDavID(scoringTask.getId());
		jobDto.setWebDavPath(scoringTask.getSmmPath());
		return jobDto;
	}
	
    /**
     * convert a list of ReportPropertyDTO to a map of ReportingTaskPropertyVO keyed by property name
     * 
     * @param properties
     * @return Map<String,ReportingTaskPropertyVO>
     */
	private Map<String,ReportingTaskPropertyVO> getReportProperties(List<ReportPropertyDTO> properties) {
		Map<String,ReportingTaskPropertyVO> rtnVal = new HashMap<String, ReportingTaskPropertyVO>();
		if(properties != null && properties.size() > 0){
			for(int i=0; i < properties.size(); i++){
				
				ReportingTaskPropertyVO vo = new ReportingTaskPropertyVO();
				if(properties.get(i) != null){
					// valueOf needs the stored type to match a ReportPropertyType constant name
					// exactly. Any other text throws IllegalArgumentException, and a null type
					// throws NullPointerException.
					vo.type  = ReportTemplate.ReportPropertyType.valueOf(properties.get(i).type);
					if(vo.type.equals(ReportTemplate.ReportPropertyType.BOOLEAN)){
						// Boolean values become "1" only for "yes" in any letter case. Everything
						// else, null included, becomes "0".
						vo.value = "yes".equalsIgnoreCase(properties.get(i).value)?"1":"0";
					} else {
						vo.value = properties.get(i).value;
					}
				    // If two entries share a name, the later one replaces the earlier. Null
				    // entries are skipped.
				    rtnVal.put(properties.get(i).name, vo);
				}
			}
		}
		return rtnVal;
	}
	
	 /**
     * get model user properties with their types
     * 
     * @param modelId
     * @return List<UserPropertyDTO>
     */
	private List<UserPropertyDTO> getModelMultiUserProperties(String modelId) throws RemoteException, ServiceException {
		Map<String, String> props = this.folderService.getUserProperties(modelId);
		Map<String, String> modelKeyTypeProperties = this.folderService.getMMUserAttributesTypes(modelId);
		List<UserPropertyDTO> pList = new ArrayList<UserPropertyDTO>();
		Set<String> keys = props.keySet();
		// The list follows the key iteration order of the map returned by the folder service.
		for(String key:keys){
			UserPropertyDTO dto = new UserPropertyDTO();
			dto.key = key;
			dto.value = props.get(key);
			// The type is null for any key with no entry in the type map.
			dto.type = modelKeyTypeProperties.get(key);
			pList.add(dto);
		}
		return pList;
	}

	
	/**
	 * Get the user properties of the model object by id
	 * 
	 * @param objID
	 * @return
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	private List<UserPropertyDTO> getUserProperties(String objID) throws RemoteException, ServiceException {
		Map<String, String> props = this.folderService.getUserProperties(objID);
		List<UserPropertyDTO> pList = new ArrayList<UserPropertyDTO>();
		Set<String> keys = props.keySet();
		for(String key:keys){
			UserPropertyDTO dto = new UserPropertyDTO();
			dto.key = key;
			dto.value = props.get(key);
			pList.add(dto);
		}
		return pList;
	}

	/**
	 * load string from resource bundle
	 * 
	 * @param key
	 * @return
	 */
	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key, RESOURCEBUNDLENAME);
	}


	/**
	 * Get report info map
	 * @param action -- action
	 * @param id -- report id
	 * @param desc -- report description
	 * @param projectId -- project Id
	 * 
	 * @return
	 */
	private Map<String,Object> getReportMap(int action, String id, String desc, String projectId){
		// Each report row starts unselected.
		Map<String, Object> rtnVal = Maps.newHashMap();
		rtnVal.put("select", false);
		rtnVal.put("ACTION", action);
		rtnVal.put("report_id", id);
		rtnVal.put("report_desc", desc);
		rtnVal.put("projectuuid", projectId);
		return rtnVal;
	}
	
	/**
	 * This only overwrites values of properties already in the list. The model's own fields are
	 * copied into them, null values included.
	 */
	private void composeModelProperties(ModelDTO model) {
		setPropertyValue(model.properties, "Label", model.modelLabel);
		setPropertyValue(model.properties, "Subject", model.subject);
		setPropertyValue(model.properties, "Algorithm", model.algorithm);
		setPropertyValue(model.properties, "Function", model.function);
		setPropertyValue(model.properties, "Modeler", model.modeler);
		setPropertyValue(model.properties, "Tool", model.tool);
		setPropertyValue(model.properties, "ToolVersion", model.toolVersion);
		setPropertyValue(model.properties, "ScoreCodeType", model.scoreCodeType);
		setPropertyValue(model.properties, "TargetVariable", model.targetVariable);
		setPropertyValue(model.properties, "TargetEvent", model.targetEvent);
		for (PropertiesDTO property : model.properties) {
			if ("ExpirationDate".equals(property.getKey())) {
				property.setValue(model.expirationDate);
				break;
			}
		}
	}

    /**
     * Only the first property with a matching key is updated. If no key matches, nothing is added
     * and the value is dropped.
     */
    private void setPropertyValue(List<PropertiesDTO> properties, String key, String value) {
        for (PropertiesDTO property : properties) {
            if (key.equals(property.getKey())) {
                property.setValue(value);
                break;
            }
        }
    }
	
	private void checkCrossSiteScript(DRIndicatorConfigDTO configDTO) {
		List<Map<String,Object>> indicators = configDTO.getIndicatorList();

		// An empty indicator list passes without checks. A missing field turns into the text
		// "null" through String.valueOf and passes too.
		for (Map<String,Object> indicator : indicators) {
			checkCrossSiteScript(String.valueOf(indicator.get("indicator_name")));
			checkCrossSiteScript(String.valueOf(indicator.get("indicator_desc")));
			checkCrossSiteScript(String.valueOf(indicator.get("indicator_tmpl")));
			checkCrossSiteScript(String.valueOf(indicator.get("cond")));
			checkCrossSiteScript(String.valueOf(indicator.get("indicator_tmpl")));
		    checkCrossSiteScript(String.valueOf(indicator.get("range_max")));
		    checkCrossSiteScript(String.valueOf(indicator.get("range_mid_1")));
		    checkCrossSiteScript(String.valueOf(indicator.get("range_mid_2")));
			checkCrossSiteScript(String.valueOf(indicator.get("range_min")));
			checkCrossSiteScript(String.valueOf(indicator.get("projectuuid")));
		    checkCrossSiteScript(String.valueOf(indicator.get("category_id")));
		}
	}
	
	/**
	 * Raise exception if any indicator field has a double quote(")
	 * @param configDTO
	 */
	private void checkDoubleQuote(DRIndicatorConfigDTO configDTO) {
		List<Map<String,Object>> indicators = configDTO.getIndicatorList();

		// A missing field becomes the text "null" here and passes the check.
		for (Map<String,Object> indicator : indicators) {
			checkDoubleQuote(String.valueOf(indicator.get("indicator_name")));
			checkDoubleQuote(String.valueOf(indicator.get("indicator_desc")));
			checkDoubleQuote(String.valueOf(indicator.get("indicator_tmpl")));
			checkDoubleQuote(String.valueOf(indicator.get("cond")));
			checkDoubleQuote(String.valueOf(indicator.get("indicator_tmpl")));
		    checkDoubleQuote(String.valueOf(indicator.get("range_max")));
		    checkDoubleQuote(String.valueOf(indicator.get("range_mid_1")));
		    checkDoubleQuote(String.valueOf(indicator.get("range_mid_2")));
			checkDoubleQuote(String.valueOf(indicator.get("range_min")));
			checkDoubleQuote(String.valueOf(indicator.get("projectuuid")));
		    checkDoubleQuote(String.valueOf(indicator.get("category_id")));
		}
	}

	private void checkCrossSiteScript(String str) {
		// Input is lowercased before matching, so "<SCRIPT>" is rejected as well as "<script>".
		if (str != null && str.toLowerCase().contains("<script>")) {
			throw new RuntimeException("<script> in request.");
		}
	}
	
	/**
	 * Raise exception if string has double quote(")
	 * 
	 * @param str string to be validated 
	 */
	private void checkDoubleQuote(String str) {
		if (str != null && str.toLowerCase().contains("\"")) {
			throw new RuntimeException("Double quote in request.");
		}
	}
	
	/**
	 * Decodes url encoded string value.
	 * @param value -- string to be decoded
	 * @return decoded string else raise exception
	 */
	private String urlDecode(String value) throws ServiceException{
		try {
			// Null passes through unchanged. URLDecoder turns "+" into a space. An
			// IllegalArgumentException from a malformed "%" escape is not caught here.
			if (value != null) {
				value = URLDecoder.decode(value, "UTF-8");
			}
		} catch (UnsupportedEncodingException ex) {
			logger.error("Illegal encoding");
			// The checked encoding exception is rethrown as ServiceException so callers handle one
			// exception type.
			throw new ServiceException(ex);
		}
		return value;
	}

}
