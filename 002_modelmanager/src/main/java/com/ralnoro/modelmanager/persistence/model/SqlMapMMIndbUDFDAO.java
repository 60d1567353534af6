/*
 * Implements the UDF counter calls. It runs the getUDFCount select and the updateUDFCount update,
 * each with the passed DTO as the parameter, under the namespace handed to the superclass
 * constructor.
 */
package com.ralnoro.modelmanager.persistence.model;

import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO;

import java.util.Date;

public class SqlMapMMIndbUDFDAO extends AbstractSqlMapSASLogDAO implements MMIndbUDFDAOInterface {
	public SqlMapMMIndbUDFDAO() {
		super(NAMESPACE_MMINDBUDF);
	}

	// Nothing to do when a read starts.
	public void readStarted(String guid, Date startedAt) throws SASLogException {
	}

	/**
	 * Returns the one mapped row, and the cast assumes that mapping yields a UDFCounterDTO.
	 */
	public UDFCounterDTO getUDFCount(UDFCounterDTO queryParam) {
		return (UDFCounterDTO) getSqlSession().selectOne(getNamespaceQualifiedOperation("getUDFCount"), queryParam);
	}

	public void updateUDFCount(UDFCounterDTO queryParam) {
		getSqlSession().update(getNamespaceQualifiedOperation("updateUDFCount"), queryParam);
	}
}
