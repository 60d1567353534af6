package com.ralnoro.analytics.modelmanager.core.template;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The folder (property) templates of this installation by name, read from the
 * {@code <FolderTemplate>} files of the template directory. Folders look up theirs by their
 * property template name.
 */
public class FolderTemplateManager {

	public static final String ROOT_TAG = "FolderTemplate";

	private static final FolderTemplateManager INSTANCE = new FolderTemplateManager();

	private final Map<String, FolderTemplate> templates = Collections.synchronizedMap(new LinkedHashMap<String, FolderTemplate>());

	public static FolderTemplateManager getInstance() {
		return INSTANCE;
	}

	/** Reads the templates of the directory again; on failure the previous ones stay. */
	public void load(File dir) throws TemplateFactoryException {
		Map<String, FolderTemplate> loaded = new LinkedHashMap<String, FolderTemplate>();
		for (Element root : ModelTemplateFactory.readTemplates(dir, ROOT_TAG).values()) {
			FolderTemplate template = new FolderTemplate(root, root.getAttribute("resource"), true);
			if (template.getName() == null || template.getName().length() == 0) {
				throw new TemplateFactoryException("A folder template has no name");
			}
			loaded.put(template.getName(), template);
		}
		synchronized (templates) {
			templates.clear();
			templates.putAll(loaded);
		}
	}

	/**
	 * The template of the name, or null when there is none. A model's template is the model
	 * template of its name.
	 */
	public FolderTemplate getFolderTemplate(String name) {
		FolderTemplate template = name == null ? null : templates.get(name);
		return template != null ? template : ModelTemplateManager.getInstance().getModelTemplate(name);
	}

	/**
	 * All templates by name.
	 */
	public Map<String, FolderTemplate> getTemplates() {
		return templates;
	}
}
