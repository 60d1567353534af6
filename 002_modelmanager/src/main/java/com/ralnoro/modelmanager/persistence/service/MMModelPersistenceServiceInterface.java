/*
 * Declares one operation that advances a UDF counter and returns its prior state.
 */
package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

public interface MMModelPersistenceServiceInterface {
	public UDFCounterDTO queryUpdateUDFCounter(UDFCounterDTO counterDTO);
}
