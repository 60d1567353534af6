package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * A file of a model, as a model's file list carries it.
 */
public class ModelFileRep implements Serializable {
  private static final long serialVersionUID = 1L;
}
