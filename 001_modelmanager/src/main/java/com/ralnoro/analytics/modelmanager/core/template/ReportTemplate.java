package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * A report template: its name, its report type (the string form of a ReportType), the file name of
 * the report it produces and the code file that produces it. Read from
 * {@code <ReportTemplate name type outputFilename code>}; the properties a report of it takes are
 * typed with ReportPropertyType.
 */
public class ReportTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Types of report properties: a text, a yes/no flag (passed as 1 or 0) or a table name.
	 */
	public enum ReportPropertyType {
		STRING, BOOLEAN, TABLE
	}

	private final String name;
	private final String type;
	private final String outputFilename;
	private final String codeFilename;

	public ReportTemplate(String name, String type, String outputFilename, String codeFilename) {
		this.name = name;
		this.type = type;
		this.outputFilename = outputFilename;
		this.codeFilename = codeFilename;
	}

	public ReportTemplate(Element templateElement) {
		NamedNodeMap attrs = templateElement.getAttributes();
		name = XML.getAttribute(attrs, "name");
		type = XML.getAttribute(attrs, "type");
		outputFilename = XML.getAttribute(attrs, "outputFilename");
		codeFilename = XML.getAttribute(attrs, "code");
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getOutputFilename() {
		return outputFilename;
	}

	public String getCodeFilename() {
		return codeFilename;
	}
}
