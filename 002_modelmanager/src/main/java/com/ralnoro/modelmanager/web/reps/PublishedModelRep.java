/*
 * Wraps a history record of a model publication as a publishedModel XML element, exposing its
 * published name, model type, action time and server as attributes. The scoring input and result
 * paths are held separately and set by callers. Their getters return an empty string while unset,
 * so both attributes are still written.
 */
package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "publishedModel")
public class PublishedModelRep implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private static final int API_VERSION = 1;
	private MMHistoryDTO history;
	private String scoringInput;
	private String scoringResult;

	public PublishedModelRep() {

	}

	/**
	 * The getters read straight through to this record, so it must be set here or through
	 * setHistory before marshalling.
	 */
	public PublishedModelRep(MMHistoryDTO dto) {
		history = dto;
	}

	public int getVersion() {
		return API_VERSION;
	}

	@XmlAttribute
	public String getPublishedName() {
		return history.getPublishedModel();
	}

	@XmlAttribute
	public String getModelType() {
		return history.getModelType();
	}

	@XmlAttribute
	public Date getPublishedDate() {
		return history.getActTime();
	}

	@XmlAttribute
	public String getPublishedLocation() {
		return history.getActServer();
	}

	public void setScoringResult(String path) {
		this.scoringResult = path;
	}
	
	@XmlAttribute
	public String getScoringInput() {
		return (this.scoringInput == null) ? "" : this.scoringInput; 
	}
	
	public void setScoringInput(String scoringInput) {
		this.scoringInput = scoringInput;
	}

	@XmlAttribute
	public String getScoringResult() {
		return (this.scoringResult == null) ?  "" : this.scoringResult;
	}
	
	public MMHistoryDTO getHistory() {
		return this.history;
	}
	
	public void setHistory(MMHistoryDTO history) {
		this.history = history;
	}
	
	
}
