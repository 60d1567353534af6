/*
 * Serializable holder for two strings, a setup file and an HDFS directory, each exposed through a
 * plain getter and setter with no validation or trimming.
 */
package com.ralnoro.modelmanager.publish.reps;

import java.io.Serializable;

public class CASOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String casSetupFile;
	private String hdfsDir; // relative path for Hadoop?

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
		this.hdfsDir = hdfsDir;
	}
}
