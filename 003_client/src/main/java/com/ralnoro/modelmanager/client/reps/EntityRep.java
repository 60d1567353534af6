package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * Base of the serializable entity representations.
 */
public abstract class EntityRep implements Serializable {
  private static final long serialVersionUID = 1L;
}
