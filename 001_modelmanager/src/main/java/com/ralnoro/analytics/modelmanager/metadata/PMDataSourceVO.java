package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;
import java.util.Date;

/**
 * The PMDataSourceVO class is a value object that is used to transfer
 * PerformanceMonitoringDataSource information between the client and server.
 */

public class PMDataSourceVO implements Serializable{
	/**
	 * The code to use when serializing objects of this class.
	 */
	private static final long	serialVersionUID	= 123;

	/**
	 * Data source for associated PMDataSource object
	 */
	public String dataSource;
	/**
	 * Report label for associated PMDataSource object
	 */
	public String reportLabel;
	/**
	 * Collection date for associated PMDataSource object
	 */
	public Date collectionDate;
}
