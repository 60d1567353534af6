/*
 * Serializable snapshot of a PropertyDescriptor's name, type and edit flag.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;

import java.io.Serializable;

public class PropertyDescriptorDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String type;
	public boolean editAllowed;

	public PropertyDescriptorDTO() {
	}

	/**
	 * Copies the three values once, so later changes to the descriptor are not seen; a null
	 * descriptor throws NullPointerException.
	 */
	public PropertyDescriptorDTO(PropertyDescriptor descriptor) {
		name = descriptor.getName();
		type = descriptor.getType();
		editAllowed = descriptor.isEditAllowed();
	}
}
