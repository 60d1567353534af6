package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * A property of a model or project, as their property lists carry it.
 */
public class PropertyDTO implements Serializable {
  private static final long serialVersionUID = 1L;
}
