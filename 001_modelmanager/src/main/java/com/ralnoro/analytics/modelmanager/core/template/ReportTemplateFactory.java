/*
 * Does for report templates what ModelTemplateFactory does for model templates. createTemplates
 * reuses its readTemplates with the ReportTemplate root tag, builds a ReportTemplate from each
 * root element, rejects blank names and maps each name to its file for getFileForComponent.
 */
package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.services.ServiceException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Builds the report templates from the {@code <ReportTemplate>} files of a local directory and
 * remembers which file each came from.
 */
public class ReportTemplateFactory {

	public static final String ROOT_TAG = "ReportTemplate";

	private final File dir;
	/**
	 * Filled only by createTemplates. When two files define the same name, the later file in name
	 * order wins.
	 */
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public ReportTemplateFactory(File dir) {
		this.dir = dir;
	}

	/** The template file that defines the named template. */
	public File getFileForComponent(String name) throws ServiceException {
		File file = files.get(name);
		if (file == null) {
			throw new ServiceException("No template file defines the report template " + name);
		}
		return file;
	}

	public List<ReportTemplate> createTemplates() throws TemplateFactoryException {
		List<ReportTemplate> rtnVal = new ArrayList<ReportTemplate>();
		// Cleared before reading, so a failure partway through leaves no entries.
		files.clear();
		for (Map.Entry<File, Element> e : ModelTemplateFactory.readTemplates(dir, ROOT_TAG).entrySet()) {
			ReportTemplate template = createTemplate(e.getValue());
			files.put(template.getName(), e.getKey());
			rtnVal.add(template);
		}
		return rtnVal;
	}

	public static ReportTemplate createTemplate(Element root) throws TemplateFactoryException {
		ReportTemplate template = new ReportTemplate(root);
		// A name of only spaces counts as missing, just as a null one does.
		if (template.getName() == null || template.getName().trim().length() == 0) {
			throw new TemplateFactoryException("A report template has no name");
		}
		return template;
	}
}
