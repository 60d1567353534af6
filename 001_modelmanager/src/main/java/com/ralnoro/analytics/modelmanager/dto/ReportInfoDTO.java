package com.ralnoro.analytics.modelmanager.dto;

import java.io.Serializable;

/**
 * The sampling settings of performance reports: the random seed, the sample sizes for class and
 * interval targets, and whether the sampled tables are kept in the database.
 */
public class ReportInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int reportRandomSeed = 12345;
	private int reportSampleSize = 10000;
	private int reportSampleSizeChar = 10000;
	private boolean persistTempTables;

	public int getReportRandomSeed() {
		return reportRandomSeed;
	}

	public void setReportRandomSeed(int reportRandomSeed) {
		this.reportRandomSeed = reportRandomSeed;
	}

	/** The sample size for interval targets. */
	public int getReportSampleSize() {
		return reportSampleSize;
	}

	public void setReportSampleSize(int reportSampleSize) {
		this.reportSampleSize = reportSampleSize;
	}

	/** The sample size for class targets. */
	public int getReportSampleSizeChar() {
		return reportSampleSizeChar;
	}

	public void setReportSampleSizeChar(int reportSampleSizeChar) {
		this.reportSampleSizeChar = reportSampleSizeChar;
	}

	public boolean isPersistTempTables() {
		return persistTempTables;
	}

	public void setPersistTempTables(boolean persistTempTables) {
		this.persistTempTables = persistTempTables;
	}
}
