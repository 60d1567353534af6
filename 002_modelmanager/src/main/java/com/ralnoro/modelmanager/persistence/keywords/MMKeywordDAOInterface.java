/*
 * Contract for the global keyword store. Its writes may throw RemoteException, and
 * NAMESPACE_MMKEYWORDS names the statement namespace the implementation passes to its base class.
 */
package com.ralnoro.modelmanager.persistence.keywords;

import com.ralnoro.modelmanager.manager.dto.GlobalKeywordDTO;

import java.rmi.RemoteException;
import java.util.List;

public interface MMKeywordDAOInterface {
	
	public final static String NAMESPACE_MMKEYWORDS = "MMKEYWORDS";
	
	public void addKeyword(GlobalKeywordDTO dto) throws RemoteException;

	public void deleteKeyword(GlobalKeywordDTO dto) throws RemoteException;
	
	public void updateKeyword(GlobalKeywordDTO dto) throws RemoteException;
	
	public List<GlobalKeywordDTO> getAllKeywords();

}
