/*
 * Serializable record of a keyword and its category, with who created and last modified it and
 * when; all fields are private behind plain getters and setters that check nothing.
 */
package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;
import java.util.Date;

public class GlobalKeywordDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A Long object rather than a long, so the id is null until setId is called.
	 */
	private Long id;
	private String keyword;
	private String category;
	private String creator;
	/**
	 * Both dates are stored as passed, not copied, so later changes to the caller's Date objects
	 * show here.
	 */
	private Date creationDate;
	private String modifier;
	private Date modifiedDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
