package com.ralnoro.modelmanager.client.reps;

/**
 * How a selection names its resources: by id (filled into the selection's template) or by URI.
 */
public enum SelectionTypeEnum {
  id, uri
}
