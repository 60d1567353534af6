/*
 * Holds the id, name, description and link list shared by named representations, as a plain
 * serializable bean.
 */
package com.ralnoro.modelmanager.client.reps;

import com.ralnoro.commons.rest.representations.Link;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the representations of named objects: id, name, description and links.
 */
public class NamedObjectRep implements Serializable {
  private static final long serialVersionUID = 1L;
  private String id;
  private String name;
  private String description;
  /**
   * Starts as an empty ArrayList, so getLinks returns a list, not null, unless setLinks is given
   * null.
   */
  private List<Link> links = new ArrayList<Link>();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Returns the held list itself, so callers can add links in place.
   */
  public List<Link> getLinks() {
    return links;
  }

  /**
   * Replaces the held list with the one passed in, without copying it.
   */
  public void setLinks(List<Link> links) {
    this.links = links;
  }
}
