/*
 * Serializable template description with a type, a reserved flag and a name; the content
 * constructor copies only the name, leaving the type null and reserved false.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.information.metadata.ContentInterface;

import java.io.Serializable;

public class TemplateDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String templateType;
	public boolean reserved;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TemplateDTO() {
	}

	public TemplateDTO(ContentInterface content) {
		try {
			name = content.getName();
		} catch (Exception e) {
			// Any exception from getName is rethrown unchecked, with the original kept as the
			// cause.
			throw new RuntimeException(e);
		}
	}
}
