package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.services.ServiceException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The model templates of the server, by name. The server's TemplateManager loads them from its
 * template directory.
 */
public class ModelTemplateManager {

	private static final ModelTemplateManager INSTANCE = new ModelTemplateManager();

	private ModelTemplateFactory factory = new ModelTemplateFactory(new File("."));
	private Map<String, ModelTemplate> templates = new LinkedHashMap<String, ModelTemplate>();

	public static ModelTemplateManager getInstance() {
		return INSTANCE;
	}

	/** Reads the templates of the directory again; on failure the previous ones stay. */
	public synchronized void load(File dir) throws TemplateFactoryException {
		ModelTemplateFactory newFactory = new ModelTemplateFactory(dir);
		Map<String, ModelTemplate> loaded = new LinkedHashMap<String, ModelTemplate>();
		for (ModelTemplate template : newFactory.createTemplates()) {
			loaded.put(template.name, template);
		}
		factory = newFactory;
		templates = loaded;
	}

	public synchronized ModelTemplate getModelTemplate(String name) {
		return name == null ? null : templates.get(name);
	}

	public synchronized List<ModelTemplate> getModelTemplates() {
		return new ArrayList<ModelTemplate>(templates.values());
	}

	/** The templates of a model function; all of them for a null or empty function. */
	public synchronized List<ModelTemplate> getModelFunctionTemplates(String modelFunction) throws ServiceException {
		List<ModelTemplate> rtnVal = new ArrayList<ModelTemplate>();
		for (ModelTemplate template : templates.values()) {
			if (modelFunction == null || modelFunction.length() == 0
					|| modelFunction.equalsIgnoreCase(template.modelFunction)) {
				rtnVal.add(template);
			}
		}
		return rtnVal;
	}

	/** The model functions the templates cover, each once. */
	public synchronized List<String> getModelFunctionNames() throws ServiceException {
		List<String> rtnVal = new ArrayList<String>();
		for (ModelTemplate template : templates.values()) {
			if (template.modelFunction != null && !rtnVal.contains(template.modelFunction)) {
				rtnVal.add(template.modelFunction);
			}
		}
		return rtnVal;
	}

	public List<String> getFunctions() throws ServiceException {
		return getModelFunctionNames();
	}

	public synchronized ModelTemplateFactory getModelTemplateFactory() throws ServiceException {
		return factory;
	}
}
