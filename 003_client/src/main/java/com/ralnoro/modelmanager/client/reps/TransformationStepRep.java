package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * A step of a transformation.
 */
public class TransformationStepRep implements Serializable {
  private static final long serialVersionUID = 1L;
}
