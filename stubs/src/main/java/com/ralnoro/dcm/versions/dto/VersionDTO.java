// Stand-in for the platform decision-content (DCM) workflow facade: the version record of a project or model.
package com.ralnoro.dcm.versions.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VersionDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The version's name, for example "1.0". */
	public String id;
	/** The versioned object ("MM_PROJECT" or "MM_MODEL") and its key. */
	public String objectType;
	public Object objectSK;
	/** The key of the version itself. */
	public Object versionSk;
	public String description;
	public Boolean finalized;
	public boolean edited;
	public String createdBy;
	public Date createdDate;
	public String modifiedBy;
	public Date modifiedDate;
	public Map<String, Object> customAttributes = new HashMap<String, Object>();
}
