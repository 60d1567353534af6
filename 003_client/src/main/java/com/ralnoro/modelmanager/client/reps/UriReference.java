package com.ralnoro.modelmanager.client.reps;

import java.io.Serializable;

/**
 * A reference by URI to a model's code, data source, data plan or result file.
 */
public class UriReference implements Serializable {
  private static final long serialVersionUID = 1L;
}
