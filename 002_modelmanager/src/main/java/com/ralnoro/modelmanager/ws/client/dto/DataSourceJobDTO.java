/*
 * Serializable bean that links a data source to a job: its own uuid plus the data source uuid and
 * the job uuid. It is the parameter of SqlMapMMJobDAO.insertDSJob.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;

public class DataSourceJobDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uuid;
	private String dsUuid;
	private String jobUuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDsUuid() {
		return dsUuid;
	}

	public void setDsUuid(String dsUuid) {
		this.dsUuid = dsUuid;
	}

	public String getJobUuid() {
		return jobUuid;
	}

	public void setJobUuid(String jobUuid) {
		this.jobUuid = jobUuid;
	}
}
