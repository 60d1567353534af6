/*
 * Holds the path and name of a format file to attach.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

public class AttachFormatFileRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String filePath;
	public String fileName;
}
