/*
 * Carries the settings of one publish request as a mutable bean: the publish name and notes, the
 * file system and job servers with their ports and path, the user and password, a training table
 * and sample size, and option flags. Setters store values as given, with no range or consistency
 * checks.
 */
package com.ralnoro.analytics.modelmanager.dto;

import java.io.Serializable;

/** A request to publish models to Hadoop: the HDFS and MapReduce servers, the credentials, and the publish options. */
public class PublishToHadoopDTO implements Serializable {
	/**
	 * A declared serialVersionUID keeps older serialized requests compatible across field
	 * additions.
	 */
	private static final long serialVersionUID = 1L;

	private String publishName;
	private String publishNotes;
	private String hdfsServer;
	/**
	 * An int that defaults to 0 when never set. Nothing here rejects zero, negative values or
	 * values above 65535.
	 */
	private int hdfsPort;
	private String hdfsPath;
	private String mrServer;
	private int mrPort;
	private String user;
	/**
	 * Kept as given and returned as given.
	 */
	private String password;
	private String trainTable;
	/**
	 * Starts at 0. This class gives no meaning to zero or to negative values.
	 */
	private int sampleSize;
	/**
	 * All flags start false, so by default a request neither validates, replaces existing output,
	 * keeps failed output, uses model input nor is verbose.
	 */
	private boolean autoValidate;
	private boolean replaceExist;
	private boolean keepOnFailure;
	private boolean useModelInput;
	private boolean verbose;

	public String getPublishName() {
		return publishName;
	}

	public void setPublishName(String publishName) {
		this.publishName = publishName;
	}

	public String getPublishNotes() {
		return publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	public String getHdfsServer() {
		return hdfsServer;
	}

	public void setHdfsServer(String hdfsServer) {
		this.hdfsServer = hdfsServer;
	}

	public int getHdfsPort() {
		return hdfsPort;
	}

	public void setHdfsPort(int hdfsPort) {
		this.hdfsPort = hdfsPort;
	}

	public String getHdfsPath() {
		return hdfsPath;
	}

	public void setHdfsPath(String hdfsPath) {
		this.hdfsPath = hdfsPath;
	}

	public String getMrServer() {
		return mrServer;
	}

	public void setMrServer(String mrServer) {
		this.mrServer = mrServer;
	}

	public int getMrPort() {
		return mrPort;
	}

	public void setMrPort(int mrPort) {
		this.mrPort = mrPort;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTrainTable() {
		return trainTable;
	}

	public void setTrainTable(String trainTable) {
		this.trainTable = trainTable;
	}

	public int getSampleSize() {
		return sampleSize;
	}

	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	public boolean isAutoValidate() {
		return autoValidate;
	}

	public void setAutoValidate(boolean autoValidate) {
		this.autoValidate = autoValidate;
	}

	public boolean isReplaceExist() {
		return replaceExist;
	}

	public void setReplaceExist(boolean replaceExist) {
		this.replaceExist = replaceExist;
	}

	public boolean isKeepOnFailure() {
		return keepOnFailure;
	}

	public void setKeepOnFailure(boolean keepOnFailure) {
		this.keepOnFailure = keepOnFailure;
	}

	public boolean isUseModelInput() {
		return useModelInput;
	}

	public void setUseModelInput(boolean useModelInput) {
		this.useModelInput = useModelInput;
	}

	public boolean isVerbose() {
		return verbose;
	}

	/**
	 * Like the other setters, it takes effect only when the request is later read. Nothing here
	 * acts on it.
	 */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
}
