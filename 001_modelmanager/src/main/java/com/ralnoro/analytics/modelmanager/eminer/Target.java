/*
 * Serializable description of a model target: name, level, type, format, order and node ID.
 * Equality and the hash use only the name (ignoring case), the level and the type, so targets that
 * differ only in format, order or node ID are equal.
 */
package com.ralnoro.analytics.modelmanager.eminer;

import java.io.Serializable;

public class Target implements Serializable
{
  static final long serialVersionUID = -1216955195216929787L;

  private String name;
  private String level;
  private String type;
  private String order;
  private String format;
  private String nodeID;
  
  /**
   * Cached hash. A value of 0 means it has not been computed yet, so a hash that really is 0 is
   * recomputed on every call.
   */
  private int _hashCode;
  
  public Target(String name, String level, String type, String format, String order, String nodeID)
  {
    this.name = name;
    this.level = level;
    this.type = type;
    this.format = format;
    this.order = order;
    this.nodeID = nodeID;
  }
  
  @Override
  public boolean equals(Object anObject)
  {
    if (anObject instanceof Target)
    {
      // A null name, level or type in this target throws NullPointerException.
      return ( (this.name.equalsIgnoreCase(((Target)anObject).getName())) && 
               (this.level.equals(((Target)anObject).getLevel())) &&
               (this.type.equals(((Target)anObject).getType()))
             );
    }
    else  
      return false;  
  }
  
  public String getFormat()
  {
	  return this.format;
  }
  
  public String getLevel()
  {
	  return this.level;
  }
  
  public String getName()
  {
	  return this.name;
  }
  
  public String getOrder()
  {
	  return this.order;
  }
  
  public String getTargetNodeID()
  {
    return this.nodeID;
  }
    
  public String getType()
  {
    return this.type;
  }
  
  @Override
  public int hashCode()
  {
   if (this._hashCode ==0)
   {
     // Each code point is upper-cased, then lower-cased, and folded as 31*h+cp, so names that
     // differ only in case hash alike. For example, "Ab" and "AB" both give 31*97+98 = 3105, and
     // the level and type hashes are then added.
     this._hashCode = this.name.codePoints()
           .map(cp -> Character.toLowerCase(Character.toUpperCase(cp)))
           .reduce(0, (h, cp) -> 31 * h + cp) + this.level.hashCode() + this.type.hashCode();
   }
    
   return this._hashCode;
  }
}
