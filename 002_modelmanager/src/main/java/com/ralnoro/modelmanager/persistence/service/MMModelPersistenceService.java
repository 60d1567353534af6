/*
 * Reads a stored UDF counter through the DAO given to the setter, adds the caller's increment,
 * writes back the sum modulo 1000 with the current time, and returns the counter as first read.
 */
package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.persistence.model.MMIndbUDFDAOInterface;
import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;

import java.util.Date;

public class MMModelPersistenceService implements MMModelPersistenceServiceInterface {

    private MMIndbUDFDAOInterface _dao;
     
    public void setMMIndbUDFDao(MMIndbUDFDAOInterface dao) {
        this._dao = dao;
    }
    
    
	@Override
	public UDFCounterDTO queryUpdateUDFCounter(UDFCounterDTO counterDTO) {
		// A missing id defaults to record 1.
		if (counterDTO.getId() == null ) {
			counterDTO.setId(1);
		}
		final UDFCounterDTO startCounter =  _dao.getUDFCount(counterDTO);
		final int startInt = startCounter.getCounterUDF();
		final int tempInt =  startInt + counterDTO.getCounterUDF();
		// counter wraps around after 999
		final int nextStart = tempInt%1000;
		counterDTO.setCounterUDF(nextStart);
		counterDTO.setUpdateTime(new Date());
		_dao.updateUDFCount(counterDTO);
		return startCounter;
	}
}
