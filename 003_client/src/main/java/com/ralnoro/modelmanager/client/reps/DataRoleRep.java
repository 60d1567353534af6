package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * A partition level (data role) of a model.
 */
public class DataRoleRep implements Serializable {
  private static final long serialVersionUID = 1L;
}
