package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ResultsetInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String librefStatement;
	private String librefMemeber;

	public String getLibrefStatement() {
		return librefStatement;
	}

	public void setLibrefStatement(String librefStatement) {
		this.librefStatement = librefStatement;
	}

	public String getLibrefMemeber() {
		return librefMemeber;
	}

	public void setLibrefMemeber(String librefMemeber) {
		this.librefMemeber = librefMemeber;
	}

	public ResultsetInfo() {
	}

	/**
	 * @param librefStatement the statement that assigns the data set's library
	 * @param librefMemeber the data set as libref.member
	 */
	public ResultsetInfo(String librefStatement, String librefMemeber) {
		this.librefStatement = librefStatement;
		this.librefMemeber = librefMemeber;
	}
}
