/*
 * Serializable carrier for a single HDFS directory string; its setter applies no trimming or
 * validation.
 */
package com.ralnoro.modelmanager.publish.reps;

import java.io.Serializable;

public class HadoopOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hdfsDir; // relative path for Hadoop?

	public String getHdfsDir() {
		return hdfsDir;
	}

	public void setHdfsDir(String hdfsDir) {
		this.hdfsDir = hdfsDir;
	}
}
