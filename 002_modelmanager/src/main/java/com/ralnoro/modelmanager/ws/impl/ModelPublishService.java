/*
 * Forwards a UDF counter request to the model persistence service, which must be injected through
 * the setter first, and returns that service's result.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.persistence.service.MMModelPersistenceServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.ModelPublishServiceInterface;
import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

import org.apache.log4j.Logger;

public class ModelPublishService implements ModelPublishServiceInterface {

	private static Logger logger = Logger.getLogger(ModelPublishService.class);

	private MMModelPersistenceServiceInterface persistenceService;

	public void setModelPersistenceService(
			MMModelPersistenceServiceInterface persistenceService) {
		this.persistenceService = persistenceService;
	}

	@Override
	public UDFCounterDTO getMMIndbUDFCounter(UDFCounterDTO uDFCounterDTO) throws MMServiceException {
		// No wrapping or logging happens here; whatever queryUpdateUDFCounter throws propagates
		// unchanged to the caller.
		return persistenceService.queryUpdateUDFCounter(uDFCounterDTO);		
	}

}
