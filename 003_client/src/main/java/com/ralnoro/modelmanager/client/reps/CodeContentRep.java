/*
 * Mutable bean holding one piece of scoring code with its sequence, type, uri and the casServer,
 * casLib, casModel and casModelAction fields, exposed as plain getter and setter pairs. Naming
 * comes from NamedObjectRep.
 */
package com.ralnoro.modelmanager.client.reps;

/**
 * Hold a model's scoring code content.
 */
public class CodeContentRep extends NamedObjectRep {
  /**
   * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
   * field layout stays compatible.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The sequence is a primitive int, so it reads 0 when never set, whereas every String field here
   * reads null.
   */
  private int sequence;
  private String type;
  private String code;
  private String casServer;
  private String casLib;
  private String casModel;
  private String casModelAction;
  private String uri;

  public int getSequence() {
    return sequence;
  }

  public void setSequence(int sequence) {
    this.sequence = sequence;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getCasServer() {
    return casServer;
  }

  public void setCasServer(String casServer) {
    this.casServer = casServer;
  }

  public String getCasLib() {
    return casLib;
  }

  public void setCasLib(String casLib) {
    this.casLib = casLib;
  }

  public String getCasModel() {
    return casModel;
  }

  public void setCasModel(String casModel) {
    this.casModel = casModel;
  }

  public String getCasModelAction() {
    return casModelAction;
  }

  public void setCasModelAction(String casModelAction) {
    this.casModelAction = casModelAction;
  }

  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

}
