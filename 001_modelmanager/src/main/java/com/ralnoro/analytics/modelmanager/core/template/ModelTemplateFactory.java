/*
 * Reads the XML files of one directory whose root element is ModelTemplate, builds a ModelTemplate
 * from each after checking it has a non-blank name, and records each template's source file by
 * name. readTemplates and parse are static and package-visible, so the report and folder template
 * code reuses them with its own root tag. The name-to-file map is filled only by createTemplates,
 * so getFileForComponent fails for every name until that has run.
 */
package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.services.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Builds the model templates from the template files of a local directory and remembers which file
 * each template came from.
 */
public class ModelTemplateFactory {

	private final File dir;
	/**
	 * Keyed by template name. A later file that defines the same name replaces the earlier entry,
	 * so the last file in sort order wins.
	 */
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public ModelTemplateFactory(File dir) {
		this.dir = dir;
	}

	/** The template file that defines the named template. */
	public File getFileForComponent(String name) throws ServiceException {
		File file = files.get(name);
		// Reached for an unknown name, a null name, or any name before createTemplates has run.
		if (file == null) {
			throw new ServiceException("No template file defines the template " + name);
		}
		return file;
	}

	public List<ModelTemplate> createTemplates() throws TemplateFactoryException {
		List<ModelTemplate> rtnVal = new ArrayList<ModelTemplate>();
		// Cleared first so names from an earlier run do not survive. If reading then throws, the
		// map stays empty.
		files.clear();
		for (Map.Entry<File, Element> e : readTemplates(dir, ModelTemplate.ROOT_TAG).entrySet()) {
			ModelTemplate template = createTemplate(e.getValue());
			files.put(template.name, e.getKey());
			rtnVal.add(template);
		}
		return rtnVal;
	}

	public static ModelTemplate createTemplate(Element root) throws TemplateFactoryException {
		ModelTemplate template = new ModelTemplate(root);
		// Trimming rejects a whitespace-only name such as " " as well as a missing one.
		if (template.name == null || template.name.trim().length() == 0) {
			throw new TemplateFactoryException("A model template has no name");
		}
		return template;
	}

	/**
	 * The root elements of the XML files in the directory whose root element has the given tag,
	 * in file name order.
	 */
	static Map<File, Element> readTemplates(File dir, String rootTag) throws TemplateFactoryException {
		Map<File, Element> rtnVal = new LinkedHashMap<File, Element>();
		// listFiles gives null when the path is not a readable directory, so a missing directory
		// yields no templates instead of an error.
		File[] list = dir.listFiles();
		if (list == null) {
			return rtnVal;
		}
		// File order compares path names, so for example a.xml comes before b.xml and the result
		// order is stable.
		Arrays.sort(list);
		for (File file : list) {
			// Subdirectories are skipped, and the extension check ignores case, so "Score.XML" is
			// read.
			if (!file.isFile() || !file.getName().toLowerCase().endsWith(".xml")) {
				continue;
			}
			// Every .xml file is parsed before its root tag is checked. One malformed file
			// therefore fails the whole read, even when it is not a template of this kind.
			Element root = parse(file);
			if (rootTag.equals(root.getTagName())) {
				rtnVal.put(file, root);
			}
		}
		return rtnVal;
	}

	static Element parse(File file) throws TemplateFactoryException {
		try {
			// The whole file is decoded as UTF-8 before it reaches the parser.
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			return XML.parse(text).getDocumentElement();
		} catch (IOException e) {
			throw new TemplateFactoryException("Cannot read the template file " + file, e);
		} catch (XMLParseException e) {
			throw new TemplateFactoryException("The template file " + file.getName() + " is not valid XML", e);
		}
	}
}
