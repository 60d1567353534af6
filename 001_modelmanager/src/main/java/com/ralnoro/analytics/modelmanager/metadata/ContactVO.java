/*
 * Serializable record of a contact's email and whether alerts and job status messages go to it.
 * YES and NO give the Y and N flag strings.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

public class ContactVO implements Serializable {
	private static final long serialVersionUID = 410L;
	
	public static final String YES = "Y";
	public static final String NO = "N";
	
	public boolean sendAlert;
	public boolean sendJobStatus;		
	public String email;
}
