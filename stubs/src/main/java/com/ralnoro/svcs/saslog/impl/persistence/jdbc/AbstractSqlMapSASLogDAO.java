// Stand-in for the platform logging service's persistence layer: the base of the MyBatis DAOs.
// It holds the MyBatis session (a mybatis-spring SqlSessionTemplate, so errors arrive as Spring
// DataAccessExceptions) and qualifies statement ids with the DAO's mapper namespace.
package com.ralnoro.svcs.saslog.impl.persistence.jdbc;

import java.util.Date;

import org.apache.ibatis.session.SqlSession;

import com.ralnoro.svcs.saslog.SASLogException;

public abstract class AbstractSqlMapSASLogDAO {
	private final String namespace;
	private SqlSession sqlSession;

	protected AbstractSqlMapSASLogDAO(String namespace) {
		this.namespace = namespace;
	}

	public abstract void readStarted(String operationID, Date time) throws SASLogException;

	public SqlSession getSqlSession() {
		return sqlSession;
	}

	public void setSqlSession(SqlSession sqlSession) {
		this.sqlSession = sqlSession;
	}

	public String getNamespaceQualifiedOperation(String operation) {
		return namespace + "." + operation;
	}
}
