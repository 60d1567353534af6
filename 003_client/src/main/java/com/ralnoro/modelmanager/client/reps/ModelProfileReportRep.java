/*
 * Report bean naming a model and grouping its variables into input, output and target lists. Each
 * list is created at construction and never replaced. The setters copy elements into it, the
 * adders append one element, and the getters hand out the live list.
 */
package com.ralnoro.modelmanager.client.reps;

import java.util.ArrayList;
import java.util.List;

public class ModelProfileReportRep extends BaseRep {

  private static final long serialVersionUID = 1L;
  private String name;
  private String modelName;
  private List<VariableRep> inputVars = new ArrayList<VariableRep>();
  private List<VariableRep> outputVars = new ArrayList<VariableRep>();
  private List<VariableRep> targetVars = new ArrayList<VariableRep>();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  /**
   * Callers get the same list the object holds, so edits through it change this report directly.
   */
  public List<VariableRep> getInputVars() {
    return inputVars;
  }

  /**
   * Clears the list and then copies the given elements, so later changes to the caller's list do
   * not reach this one. A null argument makes addAll throw after the list has already been
   * emptied.
   */
  public void setInputVars(List<VariableRep> vars) {
    this.inputVars.clear();
    this.inputVars.addAll(vars);
  }

  public void addInputVar(VariableRep var) {
    this.inputVars.add(var);
  }

  public List<VariableRep> getOutputVars() {
    return outputVars;
  }

  public void setOutputVars(List<VariableRep> vars) {
    this.outputVars.clear();
    this.outputVars.addAll(vars);
  }

  public void addOutputVar(VariableRep var) {
    this.outputVars.add(var);
  }

  public List<VariableRep> getTargetVars() {
    return targetVars;
  }

  public void setTargetVars(List<VariableRep> vars) {
    this.targetVars.clear();
    this.targetVars.addAll(vars);
  }

  public void addTargetVar(VariableRep var) {
    this.targetVars.add(var);
  }

}
