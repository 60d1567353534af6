package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * Base of the serializable representations.
 */
public abstract class BaseRep implements Serializable {
  private static final long serialVersionUID = 1L;
}
