/*
 * Holds the options for publishing to Hadoop: on top of the inherited publish options it adds an
 * HDFS server and directory, which validation requires to be non-null and non-blank, and a map
 * from string keys to lists of file ids.
 */
package com.ralnoro.modelmanager.publish.reps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class PublishToHadoopOptionsRep extends PublishOptionsRep {
	@NotNull
    @NotBlank
	private String hdfsServer;
	@NotNull
    @NotBlank
	private String hdfsDir;
	private Map<String, List<String>> fileIds = new HashMap<>();

	public String getHdfsServer() {
		return hdfsServer;
	}

	public void setHdfsServer(String hdfsServer) {
		this.hdfsServer = hdfsServer;
	}

	public String getHdfsDir() {
		return hdfsDir;
	}

	public void setHdfsDir(String hdfsDir) {
	    // The value is trimmed, so " /models " is stored as "/models" and a whitespace-only value
	    // becomes "", which @NotBlank rejects; null stays null.
	    this.hdfsDir = hdfsDir == null ? null : hdfsDir.trim();
    }

    public Map<String, List<String>> getFileIds() {
		return fileIds;
	}

	public void setFileIds(Map<String, List<String>> fileIds) {
		this.fileIds = fileIds;
	}
}
