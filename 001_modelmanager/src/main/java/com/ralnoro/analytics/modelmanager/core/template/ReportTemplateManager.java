package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.services.ServiceException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The report templates of the server, by name. The server's TemplateManager loads them from its
 * template directory.
 */
public class ReportTemplateManager {

	private static final ReportTemplateManager INSTANCE = new ReportTemplateManager();

	private ReportTemplateFactory factory = new ReportTemplateFactory(new File("."));
	private Map<String, ReportTemplate> templates = new LinkedHashMap<String, ReportTemplate>();

	public static ReportTemplateManager getInstance() {
		return INSTANCE;
	}

	/** Reads the templates of the directory again; on failure the previous ones stay. */
	public synchronized void load(File dir) throws TemplateFactoryException {
		ReportTemplateFactory newFactory = new ReportTemplateFactory(dir);
		Map<String, ReportTemplate> loaded = new LinkedHashMap<String, ReportTemplate>();
		for (ReportTemplate template : newFactory.createTemplates()) {
			loaded.put(template.getName(), template);
		}
		factory = newFactory;
		templates = loaded;
	}

	public synchronized ReportTemplate getReportTemplate(String name) {
		return name == null ? null : templates.get(name);
	}

	/** A new list each call, so callers may change it. */
	public synchronized List<ReportTemplate> getReportTemplates() {
		return new ArrayList<ReportTemplate>(templates.values());
	}

	public synchronized List<String> getReportTemplateNames() {
		return new ArrayList<String>(templates.keySet());
	}

	public synchronized ReportTemplateFactory getReportTemplateFactory() throws ServiceException {
		return factory;
	}
}
