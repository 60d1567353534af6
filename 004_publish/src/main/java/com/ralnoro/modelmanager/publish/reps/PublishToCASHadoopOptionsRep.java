/*
 * Extends the publish options with a CAS server, port and setup file, plus an HDFS directory that
 * must not be empty.
 */
package com.ralnoro.modelmanager.publish.reps;

import org.hibernate.validator.constraints.NotEmpty;

public class PublishToCASHadoopOptionsRep extends PublishOptionsRep {

	private String casServer;

	/**
	 * Kept as a string, so no numeric or range check happens here.
	 */
	private String casPort;

	private String casSetupFile;

	@NotEmpty
	private String hdfsDir; // relative path for Hadoop?

	public String getCasServer() {
		return casServer;
	}

	public void setCasServer(String casServer) {
		// Trims surrounding whitespace and keeps null as null, so " host " is stored as "host".
		this.casServer = casServer == null ? null : casServer.trim();
	}

	public String getCasPort() {
		return casPort;
	}

	public void setCasPort(String casPort) {
		this.casPort = casPort;
	}

	public String getCasSetupFile() {
		return casSetupFile;
	}

	public void setCasSetupFile(String casSetupFile) {
		this.casSetupFile = casSetupFile;
	}

	public String getHdfsDir() {
		return hdfsDir;
	}

	public void setHdfsDir(String hdfsDir) {
		// Trimmed the same way; a whitespace-only value becomes empty and then fails @NotEmpty
		// when validated.
		this.hdfsDir = hdfsDir == null ? null : hdfsDir.trim();
	}

}
