/*
 * Checked exception signalling that mining results could not be deleted. The constructor that
 * takes an Exception keeps only that exception's message, not the exception itself.
 */
package com.ralnoro.analytics.modelmanager.eminer;

public class MiningResultsDeleteException extends Exception 
{
  static final long serialVersionUID = 1844298944431176950L;

  public MiningResultsDeleteException()
  {
    super();     
  }

  public MiningResultsDeleteException(Exception ex)
  {
    this(ex.getMessage()); 
  }

  public MiningResultsDeleteException(String mess)
  {
    super(mess);    
  }
}
