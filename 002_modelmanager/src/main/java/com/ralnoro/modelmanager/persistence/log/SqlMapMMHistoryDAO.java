/*
 * Records and reads published-model history rows through a SQL mapping session under the MMHISTORY
 * namespace. addHistory shortens long names with backupLengthyName before the insert. Most readers
 * pass results through restoreLengthyName, which puts an original name back when the stored one
 * ends in the cutoff marker and the DTO's parameters map holds the original. Deletable queries
 * reduce their rows to the newest one per publish target through filterForDeletable and
 * getIdentity. Two methods write publish dates onto caller-supplied lists instead of returning
 * results.
 */
package com.ralnoro.modelmanager.persistence.log;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqlMapMMHistoryDAO extends AbstractSqlMapSASLogDAO implements MMHistoryDAOInterface
{
  /**
   * Column limit for model and project names. Published model names use a literal 128 in both
   * backupLengthyName and restoreLengthyName, so those two places must change together.
   */
  private static final int MAX_NAME_LENGTH = 36;
  /**
   * Marker put in the last position of a shortened name; restoreLengthyName looks for it to tell
   * that a value was cut.
   */
  private static final char CUTOFF_CHAR = 0x7E; 
  /**
   * Keys under which the original, uncut names are kept in the DTO parameters map.
   */
  private static final String MODEL_NAME = "mName";
  private static final String PROJECT_NAME = "pName";
  private static final String PUBLISHED_MODEL = "pubModel";
	
  public SqlMapMMHistoryDAO()
  {
    super(NAMESPACE_MMHISTORY);
  }

  @Override
  public void readStarted(String operationID, Date time) throws SASLogException
  {
    // Empty
  }

  @Override
  public void addHistory(MMHistoryDTO dto)
  {
    // Must run before the insert so the names fit their column limits. It also changes the
    // caller's DTO.
    backupLengthyName(dto);
  
    getSqlSession().insert(this.getNamespaceQualifiedOperation("insertHistory"), dto);
  }
  
  @Override
  public List<MMHistoryDTO> getHistoryBetweenByModel(String oid, Date start, Date end) {
		// Named parameters read by the getBetweenByModel statement. These results are returned as
		// stored, without restoreLengthyName.
		Map<String, Object> map = new HashMap<String, Object>();
	    map.put("fromDate", start);
	    map.put("toDate", end);
	    map.put("uuid", oid);
  
    List<MMHistoryDTO> hl = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getBetweenByModel"), map);
    return hl;
  }

  @Override
  public List<MMHistoryDTO> getHistoryBetweenByProject(String oid, Date start, Date end) {
		Map<String, Object> map = new HashMap<String, Object>();
	    map.put("fromDate", start);
	    map.put("toDate", end);
	    map.put("uuid", oid);
  
    List<MMHistoryDTO> hl = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getBetweenByProject"), map);
    return hl;
  }

  @Override
  public List<MMHistoryDTO> getHistoryByModel(String oid) {
    List<MMHistoryDTO> hl = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getByModel"), oid);
    return hl;
  }

  @Override
  public List<MMHistoryDTO> getHistoryByProject(String oid) {
    List<MMHistoryDTO> hl = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getByProject"), oid);
    return restoreLengthyName(hl);
  }

  @Override
  public void removeHistory(long sid) {
    getSqlSession().delete(this.getNamespaceQualifiedOperation("deleteHistory"), sid);
  }

  @Override
  public List<MMHistoryDTO> getAll() {
    List<MMHistoryDTO> hl = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getAll"));
    return restoreLengthyName(hl);
  }
  
  @Override
  public List<MMHistoryDTO> getHistoryByVersion(String oid) {
    List<MMHistoryDTO> hl = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getByVersion"), oid);
    return restoreLengthyName(hl);
  }

  //Get last deployment date for all models in database.
  //The model UUIDs are from PublishModelToDatabaseDTO.
  //The deployment date will be populated in same PublishModelToDatabaseDTO list.
  
  @Override
  public void getAllModelPublishedDate(List<PublishModelToDatabaseDTO> list) {
    List<MMHistoryDTO> historyList=null;
    MMHistoryDTO historyDto=null;
    String publishName=null;
    
    // Each element gets its own query by model UUID, and the first row returned is taken as the
    // latest publish. An element with no rows is left unchanged.
    for(PublishModelToDatabaseDTO dto: list){
      historyList = getSqlSession().
          selectList(this.getNamespaceQualifiedOperation("getLastPublishedModelDto"), dto.getModelUUID());
      if(historyList.size()>0){
        historyDto = historyList.get(0);
        dto.setDate(historyDto.getActTime());
        publishName = historyDto.getPublishedModel();
        // The function name is overwritten only when the history row has a non-empty published
        // model name.
        if(publishName!=null &&!publishName.equalsIgnoreCase("")){
          dto.setFunctionName(historyDto.getPublishedModel());
        }
      }
    }    
  }
  
  @Override
  public List<MMHistoryDTO> getDeletableByDB(String server, String dbName) {
    // A null or empty server or database returns an empty list without touching the database.
    if (server==null || server.equals("") || dbName==null || dbName.equals("")) return new ArrayList<MMHistoryDTO>(); 
    // Only the first dot-separated part of the server is matched, upper-cased, so "srv.a.b"
    // becomes "SRV". The database name is upper-cased too.
    String[] hostName = server.split("\\.");
    Map<String,String> map = new HashMap<String,String>();
    map.put("server", hostName[0].toUpperCase());
    map.put("database", dbName.toUpperCase());
    List<MMHistoryDTO> hl = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getDeletableByDB"), map);
    return filterForDeletable(hl);
  }

  @Override
  public List<MMHistoryDTO> getDeletable() {
    List<MMHistoryDTO> hl = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getDeletable"));
    return filterForDeletable(hl);
  }
  
  /**
   * Keeps, for each identity, the newest non-delete row seen in list order. A row replaces the
   * stored one when its act time is equal or later, and a Delete row in that position removes the
   * key instead. Example: rows for one target at times 1 and 3 keep the time-3 row, and a Delete
   * at time 5 then drops that target from the result.
   */
  private List<MMHistoryDTO> filterForDeletable(List<MMHistoryDTO> hl) {
    // An empty list is not filtered.
    if (hl!=null && hl.size()>0) {
      Map<String, MMHistoryDTO> dtoMap = new HashMap<String, MMHistoryDTO>();
      for(MMHistoryDTO dto : hl) {
        String id = getIdentity(dto);
        MMHistoryDTO d = dtoMap.get(id); 
        if (d==null || d.getActTime().getTime()<=dto.getActTime().getTime()) {
          if (dto.getActType().equalsIgnoreCase("Delete")) {
            dtoMap.remove(id);
          } else {
            dtoMap.put(id, dto);
          }
        }
      }
      // The result follows HashMap iteration order, not the order of the query.
      hl = new ArrayList<MMHistoryDTO>(dtoMap.size());
      hl.addAll(dtoMap.values());
    }
    
    return restoreLengthyName(hl);
  }
  
  /**
   * The key is prefix, published model, database and short host joined with dashes and
   * upper-cased, for example "P-M-DB-SRV". Because of this, case differences and domain suffixes
   * don't split one target into two keys.
   */
  private String getIdentity(MMHistoryDTO dto) {
    StringBuilder sb = new StringBuilder();
    sb.append(dto.getPublishedModelPrefix()).append("-");
    sb.append(dto.getPublishedModel()).append("-");
    sb.append(dto.getDbName()).append("-");
    String[] hostName = dto.getActServer().split("\\.");
    sb.append(hostName[0]); 
    return sb.toString().toUpperCase();
  }

  @Override
  public List<MMHistoryDTO> getDeleted() {
    List<MMHistoryDTO> hl = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getDeleted"));
    return restoreLengthyName(hl);
  }
  
  // return only the short host name for the serverName
  private String getShortName(String hostName){
    // Trims the name and then splits it on dots; a null or empty name gives "" rather than
    // throwing.
    if (hostName==null || hostName.equals("")) 
      return "";
    String [] parts = hostName.trim().split("\\.");
    return parts[0];
  }
  
  //All published models under a project
  @Override
  public List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectUuid, String databaseServerName, String databaseName, String  databaseType) {
    List<MMHistoryDTO> historyList = null;
    List<MMHistoryDTO> temp = null;
    Map<String, String> params = new HashMap<String, String>();
    MMHistoryBean bean = new MMHistoryBean();
    bean.projectUuid = projectUuid;
    
    // The server is reduced to its short upper-cased name, and the database is upper-cased or set
    // to "" when null, so they compare with the stored values.
    bean.databaseServerName=getShortName(databaseServerName).toUpperCase();
    bean.databaseName = (databaseName!=null?databaseName.toUpperCase():"");
    bean.databaseType = databaseType;
    try {
      if("Hadoop".equalsIgnoreCase(databaseType)) {
        // For Hadoop, the whole original server name up to the first colon replaces the short
        // name, so "node:8020" becomes "node". If there is no colon after position 0, the short
        // name computed above stays.
        int index = databaseServerName.indexOf(":");
        if (index>0) {
          bean.databaseServerName = databaseServerName.substring(0, index);
        }
        historyList = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getPublishedModelsFromHadoop"), bean);
      } else {
        historyList = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getAllPublishedModelUnderProjectBean"), bean);
      }
      // When the main query returns nothing, the rows are fetched unconcatenated and filtered
      // here. A row is kept when its database name matches ignoring case and its stored server
      // contains the short server name.
      if(historyList==null || historyList.size()==0) {
        temp = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getAllPublishedModelUnderProjectBeanWithoutConcat"), bean);
        historyList = new ArrayList<MMHistoryDTO>();
        for(MMHistoryDTO dto:temp) {
          if (bean.databaseName.equalsIgnoreCase(dto.getDbName()) && dto.getActServer().toUpperCase().contains(bean.databaseServerName.toUpperCase())) {
            historyList.add(dto);
          }
        }
      }
    } catch (Exception e) {
      // Fall back to matching the unconcatenated rows in code
      temp = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getAllPublishedModelUnderProjectBeanWithoutConcat"), bean);
      // Runs when anything in the try block throws, and applies the same filter as the
      // empty-result path.
      historyList = new ArrayList<MMHistoryDTO>();
      for(MMHistoryDTO dto:temp) {
        if (bean.databaseName.equalsIgnoreCase(dto.getDbName()) && dto.getActServer().toUpperCase().contains(bean.databaseServerName.toUpperCase())) {
          historyList.add(dto);
        }
      }
    }
    
    return restoreLengthyName(historyList);
  }
  //Get last deployment date for all segment models published to metadata.
  //The model UUIDs are from PublishSegmentModelToMetadataRepositoryDTO.
  //The deployment date will be populated in same PublishSegmentModelToMetadataRepositoryDTO list.
  
  @Override
  public void getAllPublishSegmentModelToMetadataDate(List<PublishSegmentModelToMetadataRepositoryDTO> list) {
    List<MMHistoryDTO> historyList=null;
    MMHistoryDTO historyDto=null;
    Map<String, String> map=null;
    MMHistoryBean paraBean = null;
    
    for(PublishSegmentModelToMetadataRepositoryDTO dto: list){
      // Each element gets a fresh parameter bean holding its model, version and project UUIDs.
      // Only the act time of the first returned row is copied back as the publish date.
      paraBean=new MMHistoryBean();
          paraBean.modelUuid=dto.getModelUUID();
          paraBean.versionUuid = dto.getVersionUuid();
          paraBean.projectUuid = dto.getProjectUuid();
      
      historyList = getSqlSession().
          selectList(this.getNamespaceQualifiedOperation("getLastPublishedSegmentModelToMetadataDtoBean"), paraBean);
      if(historyList.size()>0){
        historyDto = historyList.get(0);
        dto.setPublishDate(historyDto.getActTime());
      }
    }    
  }
  
  /**
   * Cuts a name longer than maxLength to maxLength-1 characters plus CUTOFF_CHAR, so the result is
   * exactly maxLength long; null becomes "". Example: a 40-character name with maxLength 36
   * becomes its first 35 characters followed by the marker.
   */
  private String getSafeName(String name, int maxLength) {
    if (name==null) return "";
    if (name.length()>maxLength) {
      name = name.substring(0, maxLength-1)+CUTOFF_CHAR;
    }
    return name;
  }
  
  private void backupLengthyName(MMHistoryDTO dto) {
    String modelName = dto.getModelName();
    dto.setModelName(getSafeName(modelName, MAX_NAME_LENGTH));
    // The original value, which may be null, is stored in the parameters map so that code holding
    // this same DTO can get it back later.
    dto.getParametersMap().put(MODEL_NAME, modelName);
   
    String projectName = dto.getProjectName();
    dto.setProjectName(getSafeName(projectName, MAX_NAME_LENGTH));      
    dto.getParametersMap().put(PROJECT_NAME, projectName);
      
    String publishedModel = dto.getPublishedModel();
    dto.setPublishedModel(getSafeName(publishedModel, 128));      
    dto.getParametersMap().put(PUBLISHED_MODEL, publishedModel);
      
    String objPath = dto.getObjectPath();
    // Object paths longer than 256 characters are set to empty rather than shortened.
    if (objPath.length()>256) dto.setObjectPath(""); 

  }
  
  /**
   * A name is replaced only when its length equals the cut length, its last character is the
   * marker, and the parameters map holds a non-null original. Otherwise the stored value stays.
   * The DTOs are changed in place, and the same list is returned.
   */
  private List<MMHistoryDTO> restoreLengthyName(List<MMHistoryDTO> dtos) { 
    for(MMHistoryDTO dto : dtos) {
      String modelName = dto.getModelName();
      if (modelName.length() == MAX_NAME_LENGTH && modelName.charAt(MAX_NAME_LENGTH-1)==CUTOFF_CHAR) {
        modelName = (String)dto.getParametersMap().get(MODEL_NAME);
        if (modelName!=null) dto.setModelName(modelName);
      }
      String publishedModel = dto.getPublishedModel();
      if (publishedModel.length() == 128 && publishedModel.charAt(127)==CUTOFF_CHAR) {
        publishedModel = (String)dto.getParametersMap().get(PUBLISHED_MODEL);
        if (publishedModel!=null) dto.setPublishedModel(publishedModel);
      }
      String projectName = dto.getProjectName();
      if (projectName.length()==MAX_NAME_LENGTH && projectName.charAt(MAX_NAME_LENGTH-1)==CUTOFF_CHAR) {
        projectName = (String)dto.getParametersMap().get(PROJECT_NAME);
        if (projectName != null) dto.setProjectName(projectName);
      }
    }
    return dtos;
  }
  

}
