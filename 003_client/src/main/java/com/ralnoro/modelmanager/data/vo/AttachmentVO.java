/*
 * Describes an attachment through public fields with no accessors: name, location, creator,
 * creation date, url, version and mmDavId.
 */
package com.ralnoro.modelmanager.data.vo;

import java.io.Serializable;
import java.util.Date;

public class AttachmentVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String location;
	public String creator;
	public Date createdOn;
	public String url;
	public String version;
	public String mmDavId;
}
