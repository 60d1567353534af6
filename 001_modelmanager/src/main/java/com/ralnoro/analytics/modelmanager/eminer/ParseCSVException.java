/*
 * Package-private checked exception for CSV parsing failures, with an optional message.
 */
package com.ralnoro.analytics.modelmanager.eminer;

class ParseCSVException extends Exception
{
  public ParseCSVException()
  {
    super();
  }
  
  public ParseCSVException(String mess)
  {
    super(mess);
  }
}
