/*
 * Checked exception for failed spk file transfers. The constructor that takes an Exception copies
 * only that exception's message.
 */
package com.ralnoro.analytics.modelmanager.eminer;

public class SpkFileTransferException extends Exception
{
  static final long serialVersionUID = 9085415589268123533L;
    
  public SpkFileTransferException()
  {
    super();
  }
  
  public SpkFileTransferException(Exception ex)
  {
    this(ex.getMessage());
  }
  
  public SpkFileTransferException(String mess)
  {
    super(mess);
  }
}
