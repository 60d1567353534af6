package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * A variable of a transformation, as a model's train inputs and its transformations carry it.
 */
public class TransformationVariableRep implements Serializable {
  private static final long serialVersionUID = 1L;
}
