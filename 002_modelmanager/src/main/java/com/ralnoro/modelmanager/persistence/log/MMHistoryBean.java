/*
 * Serializable holder of public fields that SqlMapMMHistoryDAO fills and passes as the parameter
 * object to its published-model history queries.
 */
package com.ralnoro.modelmanager.persistence.log;

import java.io.Serializable;

public class MMHistoryBean implements Serializable {
	private static final long serialVersionUID = 6099396145685139525L;
    public String modelUuid;
    public String versionUuid;
    public String projectUuid;
    public String databaseServerName;
    public String databaseName;
    public String databaseType;

}
