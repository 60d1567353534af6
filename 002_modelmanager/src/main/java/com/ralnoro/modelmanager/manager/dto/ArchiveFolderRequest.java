/*
 * Holds descPath, filePath and fileName as public fields for an archive folder request.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

public class ArchiveFolderRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public String descPath;
	public String filePath;
	public String fileName;
}
