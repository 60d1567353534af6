/*
 * Carries a request for an aggregated report: an id, name, description, format, header and the
 * list of documents to include, given as strings. Every field starts null, and setDocList keeps
 * the caller's list itself, so later changes to that list show through getDocList.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;

public class AggregatedReportRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String desc;
	private String format;
	private String header;
	private List<String> docList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public List<String> getDocList() {
		return docList;
	}

	public void setDocList(List<String> docList) {
		this.docList = docList;
	}
}
