/*
 * String constants shared across this package: the names of the packages a mining result can
 * contain, the identifiers of components inside those packages, and the character encoding for
 * written XML. Because this is an interface, every field is implicitly public static final, and an
 * implementing class can use the names unqualified.
 */
package com.ralnoro.analytics.modelmanager.eminer;

public interface PackageDefinition 
{
  // Package names
  public final static String JAVA_SCORE_PKG = "Java Score Code";
  /**
   * Package names contain spaces and mixed case, unlike most of the upper-case component
   * identifiers further down, so the two kinds of name cannot be swapped.
   */
  public final static String SAS_SCORE_PKG = "SAS Score Code";
  public final static String C_SCORE_PKG = "C Score Code";
  public final static String REG_PKG = "REG";
  public final static String RESULTMETA_PKG = "Mining Result Metadata";
  public final static String PATH_SCORE_PKG = "Path score code";
  public final static String WORKSPACE_PKG = "Workspace configuration";
  
  // Names & identifiers of components within packages
  public final static String TYPE           = "TYPE";
  public final static String EM_RUN_STATUS  = "EMRUNSTATUS";
  /**
   * The constant is named EMDECILE but its value is EMRANK, so any lookup by this constant matches
   * the EMRANK component.
   */
  public final static String EMDECILE       = "EMRANK";
  public final static String EMCLASSIFICATION = "EMCLASSIFICATION";
  public final static String JSCORE_FILE    = "JCODE";
  public final static String JSCORE_CLASS   = "CLASS";
  public final static String NAME           = "NAME";
  public final static String JSCORE_META    = "JXML";
  public final static String CSCORE_FILE    = "CCODE";
  public final static String CSCORE_META    = "CXML";
  public final static String XML_META       = "LAYOUT";
  public final static String MACRO          = "MACROCODE";
  public final static String SAS_SCORE      = "SASCODE";
  public final static String FORMAT		    = "FORMATCODE";
  public final static String INPUTTABLE     = "INPUTTABLE";
  public final static String TARGETTABLE    = "TARGETTABLE";
  public final static String STATTABLE      = "STATTABLE";
  public final static String OUTPUTTABLE    = "OUTPUTTABLE";
  public final static String TABLEMETA      = "TABLEMETA";
  public final static String BATCHCODE      = "BATCHCODE";
  public final static String BATCHMETADATA  = "BATCHMETADATA";
  /**
   * The constant name and the stored identifier differ, so code must use the constant rather than
   * guess the string.
   */
  public final static String USER_DEFINED_FORMAT = "JUSERFORMAT"; 
  public final static String MININGRESULT   = "MININGRESULT";
  /**
   * This value is in mixed case, unlike its neighbours, so a case-sensitive match must use exactly
   * this spelling.
   */
  public final static String REPORT_METADATA = "ReportMetadata";
  
  public final static String TREE_PLOTDS = "PLOTDS";
  
  public final static String DB2_SCORE_FILE = "DB2CCODE";
  // For the pmml
  public final static String PMML = "EMPMML";
  
  /* Character encoding type of XML file.
     Used when generating XML files.*/
  public final static String XML_ENCODING = "UTF-8";
  
  /**
   * These underscore-separated values differ from STATTABLE and the other keys above, so they name
   * separate components.
   */
  public final static String CE_STATTABLE    = "STAT_TABLE";
  public final static String CE_MAPPING   = "MAP_TABLE";
}
