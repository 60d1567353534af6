package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * This class contains information about a file that is part of a model.
 *
 */

public class FileDescriptor implements Serializable {
	
	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 310L;

	/**
	 * The string contstant for a binary file type
	 */
	public static final String BINARY = "binary";

	/**
	 * The string contstant for a text file type
	 */
	public static final String TEXT = "text";

	/**
	 * The physical name of the file.
	 */
	public String name;

	/**
	 * The file type, text or binary
	 */
	public String type;

	/**
	 * The description of the file.
	 */
	public String description;

	/**
	 * The file's role (metadata or export)
	 */
	public String role;

	/**
	 * The fileRef field (FileService Id) of this file
	 */
	public String fileref;

	/**
	 * The dav ID of this file
	 */
	public String source;

	/**
	 * The FileEntryKey of the FileEntityKey tree
	 */
	public String entryKey;

	/**
	 * The auto-display flag of the file
	 */
	public Boolean autoDisplay;

	/**
	 * The can be a report flag
	 */
	public Boolean report;

	/**
	 * The support required flag
	 */
	public Boolean required;
	
	
	/**
	 * This support type is required to download to WB client
	 */
	public Boolean downloadRequired;
	
	/**
	 * This is used to cache the resource bundle
	 */
	private transient ResourceBundle resourceBundle;

	/**
	 * Flag to indicate that a resource bundle has been applied to the entity,
	 * and that it should not be applied again.
	 */
	public boolean resourceApplied = false;

	/**
	 * The name of a resource bundle used for the model
	 */
	public String resourceName;

	/**
	 * The creation time of the file
	 */
	public long fileTime;

	/**
	 * Default constructor
	 */
    public FileDescriptor() {
        super();
    }

	/**
	 * Constructor.
	 * @param fileElement the DOM of attributes
	 * @param resource filename of the resource bundle file to use
	 */
	public FileDescriptor(Element fileElement, String resource, boolean isValidating) {
		super();

		// Stored only; applyResource() loads this bundle later.
		resourceName = resource;

		NamedNodeMap nodeAttributes = fileElement.getAttributes();

		name = XML.getAttribute(nodeAttributes, "name");
		type = XML.getAttribute(nodeAttributes, "type");
		description = XML.getAttribute(nodeAttributes, "description");
		fileref = XML.getAttribute(nodeAttributes, "fileRef");
		role = XML.getAttribute(nodeAttributes, "role");
		source = XML.getAttribute(nodeAttributes, "source");
		entryKey = XML.getAttribute(nodeAttributes, "entryKey");
		// These flags are true only for "Y" or "y". A missing or other value gives false.
		autoDisplay = new Boolean("Y".equalsIgnoreCase(XML.getAttribute(nodeAttributes, "autoDisplay")));
		report = new Boolean("Y".equalsIgnoreCase(XML.getAttribute(nodeAttributes, "report")));
		// required is also false unless isValidating is set.
		required = new Boolean(isValidating && "Y".equalsIgnoreCase(XML.getAttribute(nodeAttributes, "required")));
		downloadRequired = new Boolean("Y".equalsIgnoreCase(XML.getAttribute(nodeAttributes, "download")));
	}
	
	/**
	 * The constructor that is used to create a simple test descriptor
	 * @param name - The name to associate 
	 * @param text - True if the file is a text file
	 */
	public FileDescriptor(String name, boolean text) {
		super();

		this.autoDisplay = new Boolean(false);
		this.description = "";
		this.downloadRequired = new Boolean(false);
		this.entryKey = "";
		this.fileref = "";
		this.name = name;
		this.report = new Boolean(false);
		this.required = new Boolean(false);
		this.resourceApplied = false;
		this.resourceBundle = null;
		this.resourceName = "";
		this.role = "";
		this.source = "";
		this.type = text ? FileDescriptor.TEXT : FileDescriptor.BINARY;
	}

	/**
	 * Apply the resource bundle to the entity.
	 *
	 * This methods should be called from the client to make the localized strings available from
	 * the datamining application.
	 */
	public void applyResource() {

		// This runs once. Later calls do nothing, even if the bundle would differ.
		if (!resourceApplied) {
			resourceBundle = ResourceBundle.getBundle(resourceName);

			// The current description is used as the bundle key and is then replaced by the
			// localized text.
			description = getRBString(description);

			resourceApplied = true;
		}
	}

	/**
	 * Apply the resource bundle to the entity, with the resourceBundle param.
	 * @param resourceName the name of the resource bundle to use
	 */
	public void applyResource(String resourceName) {

		if (!resourceApplied) {
			// The parameter shadows the field, so resourceName keeps its old value.
			resourceBundle = ResourceBundle.getBundle(resourceName);
			description = getRBString(description);
			resourceApplied = true;
		}
	}

	/**
	 * Get the description of the file associated with the descriptor
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Get the entryKey of the file associated with the descriptor
	 */
	public String getEntryKey() {
		return this.entryKey;
	}

	/**
	 * Get the fileRef of the file associated with the descriptor
	 */
	public String getFileref() {
		return this.fileref;
	}

	/**
	 * Get the name of the file associated with the descriptor
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Set the name of the file associated with the descriptor
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the resource name of the file associated with the descriptor
	 */
	public String getResourceName() {
		return this.resourceName;
	}

	/**
	 * Get the role of the file associated with the descriptor
	 */
	public String getRole() {
		return this.role;
	}

	/**
	 * Get the source of the file associated with the descriptor
	 */
	public String getSource() {
		return this.source;
	}

	/**
	 * Get the type of the file associated with the descriptor
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * Get the autoDisplay type of the file associated with the descriptor
	 */
	public boolean isAutoDisplay() {
		// The no-argument constructor leaves these Booleans null, and unboxing a null throws
		// NullPointerException.
		return autoDisplay;
	}

	/**
	 * Get the ReportCapable type of the file associated with the descriptor
	 */
	public boolean isReport() {
		return report;
	}

	/**
	 * Flag that indicates whether the file is required for the support
	 * file group.
	 */
	public boolean isRequired() {
		return required;
	}
	
	/**
	 * Flag that indicates whether the file is required to be downloaded to WB client's local
	 */
	public boolean isDownloadRequired() {
		return this.downloadRequired;
	}

	/**
	 * Gives a string description of this object, for debugging.
	 *
	 * The name, description, and resourceName are returned.
	 */
	@Override
	public String toString() {

		return "name=" + getName() + ", description=" + getDescription() + ", resourceName=" + getResourceName();
	}

	/*
	 * INTERNAL METHODS
	 */

	/*
	 * Get the localized string for the specified key.
	 *
	 * If the string cannot be found in the resource bundle, the
	 * standard resource bundle is searched for the key.
	 *
	 * If neither bundle contains the string, a String representation
	 * of the key is returned.
	 *
	 * @param the key to match to a string
	 * @return the localized string
	 */
	private String getRBString(final String matchKey) {
		try {
			// Any failure falls through to the standard bundle, including a missing key or a
			// bundle that was never loaded.
			return resourceBundle.getString(matchKey);
		} catch (Throwable t) {

			// if can't find it in the other, try the standard.  This minimizes
			// hard-coding if the standard values can be trusted to always be present.

			String resourceFilename = "com.ralnoro.analytics.modelmanager.Resources";

			try {
				// The fallback bundle name is fixed, and this bundle is searched only after the
				// entity's own bundle fails.
				ResourceBundle defaultRB = ResourceBundle.getBundle(resourceFilename);
				return defaultRB.getString(matchKey);
			} catch (Throwable t2) {

				// if cannot find the key in either of the bundles, return it.
				return matchKey;
			}
		}
	}
	
	/*
	 * These methods are here in order to take advantage of the automatic
	 * serialization that the writeObjet does.
	 */
	
	private void writeObject(ObjectOutputStream s) throws IOException {
		// resourceBundle is transient, so it is not written.
		s.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream s) throws IOException,
																ClassNotFoundException {
		// resourceApplied is restored, but resourceBundle comes back null and is not reloaded once
		// resourceApplied is true.
		s.defaultReadObject();
	}
}
