/*
 * Serializable version description added to MetadataDTO: its state, champion model id, a freeze
 * flag, four dates, a user-defined-format flag and five data set strings. Every field is private
 * and reached only through its own getter and setter, with nothing checked or derived, so each
 * value is whatever the caller last set, and null or false by default.
 */
package com.ralnoro.modelmanager.domain;

import java.util.Date;

public class VersionDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;
	private String versionState;
	private String championModelId;
	/**
	 * Its accessors are getIsFrozen and setIsFrozen, so bean tools see the property as isFrozen,
	 * not frozen.
	 */
	private boolean isFrozen;
	/**
	 * The four Date fields hold the very object the setter got; a caller that changes that Date
	 * afterwards changes this DTO as well.
	 */
	private Date frozenDate;
	private Date productionDate;
	private Date retiredDate;
	private Date trainingDate;
	/**
	 * Unlike isFrozen, this flag's getter uses the is prefix, giving the property name
	 * hasUserDefinedFormat.
	 */
	private boolean hasUserDefinedFormat;
	/**
	 * The five data set fields are plain strings; nothing here checks their form or whether they
	 * match one another.
	 */
	private String trainDS;
	private String testDS;
	private String scoreInputDS;
	private String scoreOutputDS;
	private String responseDS;

	public String getVersionState() {
		return versionState;
	}

	public void setVersionState(String versionState) {
		this.versionState = versionState;
	}

	public String getChampionModelId() {
		return championModelId;
	}

	public void setChampionModelId(String championModelId) {
		this.championModelId = championModelId;
	}

	public boolean getIsFrozen() {
		return isFrozen;
	}

	public void setIsFrozen(boolean isFrozen) {
		this.isFrozen = isFrozen;
	}

	/**
	 * Returns the stored Date itself, not a copy, so changes to it reach this DTO.
	 */
	public Date getFrozenDate() {
		return frozenDate;
	}

	public void setFrozenDate(Date frozenDate) {
		this.frozenDate = frozenDate;
	}

	public Date getProductionDate() {
		return productionDate;
	}

	public void setProductionDate(Date productionDate) {
		this.productionDate = productionDate;
	}

	public Date getRetiredDate() {
		return retiredDate;
	}

	public void setRetiredDate(Date retiredDate) {
		this.retiredDate = retiredDate;
	}

	public Date getTrainingDate() {
		return trainingDate;
	}

	public void setTrainingDate(Date trainingDate) {
		this.trainingDate = trainingDate;
	}

	public boolean isHasUserDefinedFormat() {
		return hasUserDefinedFormat;
	}

	public void setHasUserDefinedFormat(boolean hasUserDefinedFormat) {
		this.hasUserDefinedFormat = hasUserDefinedFormat;
	}

	public String getTrainDS() {
		return trainDS;
	}

	public void setTrainDS(String trainDS) {
		this.trainDS = trainDS;
	}

	public String getTestDS() {
		return testDS;
	}

	public void setTestDS(String testDS) {
		this.testDS = testDS;
	}

	public String getScoreInputDS() {
		return scoreInputDS;
	}

	public void setScoreInputDS(String scoreInputDS) {
		this.scoreInputDS = scoreInputDS;
	}

	public String getScoreOutputDS() {
		return scoreOutputDS;
	}

	public void setScoreOutputDS(String scoreOutputDS) {
		this.scoreOutputDS = scoreOutputDS;
	}

	public String getResponseDS() {
		return responseDS;
	}

	public void setResponseDS(String responseDS) {
		this.responseDS = responseDS;
	}
}
