/*
 * Carries two independent flags, kerberizedForHadoop and kerberizedForTeradata. Both start false,
 * so a DTO that has not been filled reports neither as kerberized.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class DBKerberizeInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean kerberizedForHadoop;
	private boolean kerberizedForTeradata;

	public boolean isKerberizedForHadoop() {
		return kerberizedForHadoop;
	}

	public void setKerberizedForHadoop(boolean kerberizedForHadoop) {
		this.kerberizedForHadoop = kerberizedForHadoop;
	}

	public boolean isKerberizedForTeradata() {
		return kerberizedForTeradata;
	}

	public void setKerberizedForTeradata(boolean kerberizedForTeradata) {
		this.kerberizedForTeradata = kerberizedForTeradata;
	}
}
