package com.ralnoro.modelmanager.client;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utility {
  public static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

  /**
   * convert a date value to an ISO formatted date string.
   *
   * @param d date to format
   * @return date string in ISO format
   */
  public static String toStringISO8601(Date d) {
    // A new formatter is built on every call because SimpleDateFormat is not thread-safe. The Z
    // pattern writes the offset without a colon, such as -0500.
    DateFormat df = new SimpleDateFormat(ISO_8601_DATE_FORMAT);
    return df.format(d);
  }

  /**
   * Get the model file media type according to file name
   * 
   * @param modelFileName file name
   * @return file media type
   */
  public static String getModelFileMediaType(String modelFileName) {
    String modelFileMediaType = "text/plain";
    // Checks run in order and the first match anywhere in the name wins. A match at index 0 is
    // ignored, so ".xml" alone falls back to text/plain.
    if (modelFileName.indexOf(".xml") > 0) {
      modelFileMediaType = "application/xml";
    } else if (modelFileName.indexOf(".c") > 0) {
      modelFileMediaType = "text/plain";
    } else if (modelFileName.indexOf(".sas") > 0) {
      modelFileMediaType = "text/vnd.sas.source.sas";
    } else if (modelFileName.indexOf(".ds2") > 0) {
      modelFileMediaType = "text/vnd.sas.source.ds2";
    } else if (modelFileName.indexOf(".spk") > 0) {
      modelFileMediaType = "application/zip";
    }

    return modelFileMediaType;
  }

  /**
   * Get model's previous revision according to the specified currNum
   *
   * @param currNum current number
   * @param numList a list of all the revisions
   * @return previous revision
   */
  public static Number getPreviousRevision(Number currNum, List<Number> numList) {
    if (numList == null) {
      return null;
    }
    // Neighbours follow list order, not numeric order. indexOf uses equals, so an Integer never
    // matches a Long of the same value.
    int idx = numList.indexOf(currNum);
    if (idx > 0) {
      return numList.get(idx - 1);
    } else {
      return null;
    }
  }

  /**
   * Get model's next revision according to the specified currNum
   *
   * @param currNum current number
   * @param numList a list of all the revisions
   * @return next revision
   */
  public static Number getNextRevision(Number currNum, List<Number> numList) {
    if (numList == null) {
      return null;
    }
    int idx = numList.indexOf(currNum);
    if (idx < 0 || idx + 1 == numList.size()) {
      return null;
    } else {
      return numList.get(idx + 1);
    }
  }

  /**
   * Get user visible revision number
   *
   * @param currNum current revision number
   * @param numList a list of all the revisions
   * @return model user visibe revision
   */
  public static String getDisplayRevision(Number currNum, List<Number> numList) {
    if (numList == null) {
      return "latest";
    }
    // The position is one-based, so index 0 shows "1.0" and index 2 shows "3.0". An unknown
    // revision or a null list shows "latest".
    int idx = numList.indexOf(currNum);
    if (idx < 0) {
      return "latest";
    } else {
      return  ++idx + ".0";
    }
  }
}
