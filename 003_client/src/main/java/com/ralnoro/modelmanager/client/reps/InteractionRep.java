package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * An interaction of a model's effects.
 */
public class InteractionRep implements Serializable {
  private static final long serialVersionUID = 1L;
}
