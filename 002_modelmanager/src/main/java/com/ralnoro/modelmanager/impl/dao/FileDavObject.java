/*
 * Base DAV object that also carries text content and publishes its name as the standard DAV
 * displayname.
 */
package com.ralnoro.modelmanager.impl.dao;

public class FileDavObject extends BaseDavObject {

  private String textContent = "";

  @Override
  @DavProperty(namespace = "{DAV:}", name = "displayname")
  public String getName() {
    return super.getName();
  }

  public String getTextContent() {
    return textContent;
  }

  /**
   * Null becomes an empty string, so getTextContent never returns null.
   */
  public void setTextContent(String content) {
    if (null == content) {
      this.textContent = "";
    } else {
      this.textContent = content;
    }
  }
}
