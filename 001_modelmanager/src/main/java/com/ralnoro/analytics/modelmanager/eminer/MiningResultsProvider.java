package com.ralnoro.analytics.modelmanager.eminer;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Supplies the spk files of mining results and deletes mining results.
 * Implementations have to be serializable.
 */
public interface MiningResultsProvider extends Serializable
{

  /**
   * Returns the spk file for a result.
   * @param resultKey The key of the result.
   * @return Return the input stream of the spk file.
   */
   public InputStream getSpkFile(String resultKey);
 
  /**
   * Copies the spk file to the local directory.
   * @param id The file to be downloaded to local directory.
   * @return The local files that have been downloaded. The file paths
   * are separated with semicolon.
   * @throws SpkFileTransferException If the file transfer fails.
   */
  public String getSpkFileToLocal(String id) throws SpkFileTransferException;

  /**
   * Deletes the given mining results.
   * @param mr The results to delete
   * @throws MiningResultsDeleteException If the results cannot be deleted.
   */
  public void delete(MiningResults mr) throws MiningResultsDeleteException;
}
