/*
 * Stores global keywords through the SQL mapping session of AbstractSqlMapSASLogDAO, using
 * statements in the MMKEYWORDS namespace. Each write first stamps the DTO with the current date
 * and the local user's name, which it gets from userSessionFactory, and then runs its statement.
 * That factory must therefore be set before any add, update or delete call.
 */
package com.ralnoro.modelmanager.persistence.keywords;

import com.ralnoro.modelmanager.manager.dto.GlobalKeywordDTO;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public class MMKeywordDAO extends AbstractSqlMapSASLogDAO implements MMKeywordDAOInterface {
	
	public MMKeywordDAO(){
		super(NAMESPACE_MMKEYWORDS);
	}
	
	/**
	 * Set through the setter. addKeyword, updateKeyword and deleteKeyword call getLocalUser on it,
	 * so they throw NullPointerException if it was never set.
	 */
	private UserSessionFactory userSessionFactory;

	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}
	
	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	
	@Override
	public void readStarted(String operationID, Date time) throws SASLogException {
		
	}

	@Override
	public void addKeyword(GlobalKeywordDTO dto) throws RemoteException {
		// Creation date and creator are filled here, while update and delete fill modified date
		// and modifier instead.
		dto.setCreationDate(new Date());
		String lastModifier = getUserSessionFactory().getLocalUser().getName();
		dto.setCreator(lastModifier);
		getSqlSession().insert(this.getNamespaceQualifiedOperation("createKeyword"), dto);
		
	}

	@Override
	public void deleteKeyword(GlobalKeywordDTO dto) throws RemoteException {
		dto.setModifiedDate(new Date());
		String lastModifier = getUserSessionFactory().getLocalUser().getName();
		dto.setModifier(lastModifier);
		// Deletion goes through an update call on the deleteKeyword statement, not a delete call.
		getSqlSession().update(this.getNamespaceQualifiedOperation("deleteKeyword"), dto);
	}

	@Override
	public void updateKeyword(GlobalKeywordDTO dto) throws RemoteException {
		dto.setModifiedDate(new Date());
		String lastModifier = getUserSessionFactory().getLocalUser().getName();
		dto.setModifier(lastModifier);
		getSqlSession().update(this.getNamespaceQualifiedOperation("updateKeyword"), dto);
	}

	@Override
	public List<GlobalKeywordDTO> getAllKeywords() {
		List<GlobalKeywordDTO> dtoList = getSqlSession().selectList(this.getNamespaceQualifiedOperation("getAllKeywords"));
		return dtoList;
	}

}
