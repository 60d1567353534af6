/*
 * Contract with a single call that sends a UDF counter DTO and receives one back.
 */
package com.ralnoro.modelmanager.ws.client;

import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

public interface ModelPublishServiceInterface {
	UDFCounterDTO getMMIndbUDFCounter(UDFCounterDTO uDFCounterDTO) throws MMServiceException;
}
