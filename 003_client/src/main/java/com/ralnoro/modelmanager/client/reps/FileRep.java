/*
 * Mutable model file bean extending EntityRep. Its Jackson annotations decide which fields reach
 * JSON output: binaryContent, parentUri and key are dropped when null, and versionId when null or
 * empty.
 */
package com.ralnoro.modelmanager.client.reps;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Model file representation.
 *
 */
public class FileRep extends EntityRep {
  private static final long serialVersionUID = 1L;
  private String name;
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private byte[] binaryContent;
  /**
   * This field is reached only through getFileUri and setFileUri, so under default Jackson naming
   * it appears as fileUri rather than uri.
   */
  private String uri;
  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  private String versionId;
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String parentUri;
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private String key;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Returns the stored array itself, so a caller that changes its bytes changes this object's
   * content too.
   */
  public byte[] getBinaryContent() {
    return binaryContent;
  }

  public void setBinaryContent(byte[] binaryContent) {
    this.binaryContent = binaryContent;
  }

  public String getFileUri() {
    return uri;
  }

  public void setFileUri(String fileUri) {
    this.uri = fileUri;
  }

  public String getVersionId() {
    return versionId;
  }

  public void setVersionId(String versionId) {
    this.versionId = versionId;
  }

  public String getParentUri() {
    return parentUri;
  }

  public void setParentUri(String parentUri) {
    this.parentUri = parentUri;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
