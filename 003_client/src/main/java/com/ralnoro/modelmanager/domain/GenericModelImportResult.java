/*
 * Collects error and info messages in two lists that only grow, in call order, plus a folder that
 * is set separately.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a model import and the folder the models were imported into.
 */
public class GenericModelImportResult implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The lists are final and created empty, so the getters never return null. They return the
	 * live lists, not copies.
	 */
	private final List<String> errorLogs = new ArrayList<String>();
	private final List<String> infoLogs = new ArrayList<String>();
	private MMFolderDTO folder;

	public void addError(String message) {
		errorLogs.add(message);
	}

	/**
	 * ArrayList.addAll throws NullPointerException when messages is null.
	 */
	public void addErrors(List<String> messages) {
		errorLogs.addAll(messages);
	}

	public void addInfo(String message) {
		infoLogs.add(message);
	}

	public void addInfos(List<String> messages) {
		infoLogs.addAll(messages);
	}

	public List<String> getErrorLogs() {
		return errorLogs;
	}

	public List<String> getInfoLogs() {
		return infoLogs;
	}

	public MMFolderDTO getFolder() {
		return folder;
	}

	public void setFolder(MMFolderDTO folder) {
		this.folder = folder;
	}
}
