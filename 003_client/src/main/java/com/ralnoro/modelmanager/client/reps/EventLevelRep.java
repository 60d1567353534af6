package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * Handles/holds properties corresponding to event level. 
 *
 */
public class EventLevelRep implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Holds variable name.
   */
  String variableName;
  /**
   * Holds value of variable.
   */
  String eventValue;

  public String getVariableName() {
    return variableName;
  }

  public void setVariableName(String variableName) {
    this.variableName = variableName;
  }

  public String getEventValue() {
    return eventValue;
  }

  public void setEventValue(String eventValue) {
    this.eventValue = eventValue;
  }

}
