package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * A variable of a model or project, as their input, output and target lists carry it.
 */
public class VariableRep implements Serializable {
  private static final long serialVersionUID = 1L;
}
