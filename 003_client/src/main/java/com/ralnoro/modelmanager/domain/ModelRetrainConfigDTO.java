/*
 * Gathers the settings for a model retrain as bean properties. These are a project path, a target
 * name, trainDS and compareDS, a flag, two string lists with two setting maps, a recipient list
 * and the action for warnings. Two public flags sit beside them. Nothing checks or links the
 * values; each is stored as given.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.Constants;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ModelRetrainConfigDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The two public flags have no getters or setters, so bean tools that work through accessors
	 * skip them, while code reading the fields directly sees them.
	 */
	public boolean isNewVersionToBeCreated;
	public boolean isDashboardChecked;
	private String projSMMPath;
	private String targetName;
	private String trainDS;
	private String compareDS;
	/**
	 * Primitive, so false until set.
	 */
	private boolean hpUsed;
	private List<String> rmList;
	private List<String> vmList;
	/**
	 * rmSetting and vdSetting are string-to-string maps kept as given; the getters return them
	 * without a copy.
	 */
	private Map<String, String> rmSetting;
	private Map<String, String> vdSetting;
	private List<String> recipientList;
	/**
	 * Null until set.
	 */
	private Constants.ActionForWarning actionForWarning;

	public String getProjSMMPath() {
		return projSMMPath;
	}

	public void setProjSMMPath(String projSMMPath) {
		this.projSMMPath = projSMMPath;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTrainDS() {
		return trainDS;
	}

	public void setTrainDS(String trainDS) {
		this.trainDS = trainDS;
	}

	public String getCompareDS() {
		return compareDS;
	}

	public void setCompareDS(String compareDS) {
		this.compareDS = compareDS;
	}

	public boolean isHpUsed() {
		return hpUsed;
	}

	public void setHpUsed(boolean hpUsed) {
		this.hpUsed = hpUsed;
	}

	public List<String> getRmList() {
		return rmList;
	}

	public void setRmList(List<String> rmList) {
		this.rmList = rmList;
	}

	public List<String> getVmList() {
		return vmList;
	}

	public void setVmList(List<String> vmList) {
		this.vmList = vmList;
	}

	public Map<String, String> getRmSetting() {
		return rmSetting;
	}

	public void setRmSetting(Map<String, String> rmSetting) {
		this.rmSetting = rmSetting;
	}

	public Map<String, String> getVdSetting() {
		return vdSetting;
	}

	public void setVdSetting(Map<String, String> vdSetting) {
		this.vdSetting = vdSetting;
	}

	public List<String> getRecipientList() {
		return recipientList;
	}

	public void setRecipientList(List<String> recipientList) {
		this.recipientList = recipientList;
	}

	public Constants.ActionForWarning getActionForWarning() {
		return actionForWarning;
	}

	public void setActionForWarning(Constants.ActionForWarning actionForWarning) {
		this.actionForWarning = actionForWarning;
	}
}
