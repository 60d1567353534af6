/*
 * Contract for the published-model history store, which SqlMapMMHistoryDAO implements over
 * MMHISTORY-namespaced SQL statements. Lookups return lists of MMHistoryDTO. The two void
 * publish-date methods return nothing and instead write their results into the elements of the
 * list they are given.
 */
package com.ralnoro.modelmanager.persistence.log;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;

import java.util.Date;
import java.util.List;

public interface MMHistoryDAOInterface
{
  public final static String NAMESPACE_MMHISTORY = "MMHISTORY";

  public abstract void addHistory(MMHistoryDTO dto);
  
  /**
   * Removes a single entry, picked by its numeric sid.
   */
  public abstract void removeHistory(long sid);

  public abstract List<MMHistoryDTO> getAll();

  public abstract List<MMHistoryDTO> getHistoryByModel(String id);

  public abstract List<MMHistoryDTO> getHistoryByProject(String id);
  
  public abstract List<MMHistoryDTO> getHistoryByVersion(String id);

  public abstract List<MMHistoryDTO> getHistoryBetweenByModel(String modelID, Date startDate, Date endDate);

  public abstract List<MMHistoryDTO> getHistoryBetweenByProject(String projectID, Date startDate, Date endDate);
  
  public abstract List<MMHistoryDTO> getDeletable();
  
  public abstract List<MMHistoryDTO> getDeleted();
  
  /**
   * The implementation returns an empty list without querying when either argument is null or
   * empty.
   */
  public abstract List<MMHistoryDTO> getDeletableByDB(String server, String dbName);
  
  /**
   * Fills a date, and sometimes a function name, into each given element in place.
   */
  public abstract void getAllModelPublishedDate(List<PublishModelToDatabaseDTO> list);
  
  public abstract List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectUuid, String databaseServerName, String databaseName, String  databaseType);
  
  public abstract void getAllPublishSegmentModelToMetadataDate(List<PublishSegmentModelToMetadataRepositoryDTO> list);
  
}
