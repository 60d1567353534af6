/*
 * Declares the read and update calls on a UDF counter record, and the MMINDBUDF statement
 * namespace.
 */
package com.ralnoro.modelmanager.persistence.model;

import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

public interface MMIndbUDFDAOInterface {
	String NAMESPACE_MMINDBUDF = "MMINDBUDF";

	UDFCounterDTO getUDFCount(UDFCounterDTO queryParam);

	void updateUDFCount(UDFCounterDTO queryParam);
}
