package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.config.client.StubSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The configuration templates: model, report and folder templates (XML) and the code files (.sas)
 * that reports and tasks run. They are kept in the repository folder ConfigTemplates under the
 * root (a resource folder, so that it is no model group), copied to the local directory of setting {@code mm.templates.dir} and read from there by
 * the template managers. A new repository gets the templates shipped in this package's
 * {@code templates} resource folder.
 */
public class TemplateManager {

	public static final String TEMPLATE_FOLDER = "ConfigTemplates";
	/** The shipped templates, listed one file name a line in templates/index.txt. */
	private static final String SHIPPED = "templates/";

	private MMRepositoryInterface repository;

	public void setRepository(MMRepositoryInterface repository) {
		this.repository = repository;
	}

	public ModelTemplateManager getModelTemplateManager() {
		return ModelTemplateManager.getInstance();
	}

	public ReportTemplateManager getReportTemplateManager() {
		return ReportTemplateManager.getInstance();
	}

	public FolderTemplateManager getFolderTemplateManager() {
		return FolderTemplateManager.getInstance();
	}

	public ModelTemplate getModelTemplate(String name) {
		return getModelTemplateManager().getModelTemplate(name);
	}

	/** The XML templates of the repository. */
	public List<ContentInterface> getTemplates() throws RemoteException, ServiceException {
		return contents(".xml");
	}

	/** The code files of the repository. */
	public List<ContentInterface> getSasFiles() throws RemoteException, ServiceException {
		return contents(".sas");
	}

	/** The text of a code file of the templates. */
	public String getSasFileText(String fileName) throws RemoteException, ServiceException, IOException {
		for (ContentInterface content : getSasFiles()) {
			if (content.getName().equalsIgnoreCase(fileName)) {
				return new String(content.getContentAsBytes(), "UTF-8");
			}
		}
		throw new FileNotFoundException("No template code file " + fileName);
	}

	/**
	 * Copies the repository's templates to the local directory and reads all model, report and
	 * folder templates again.
	 */
	public synchronized void loadModelTemplates() throws ConfigurationReadException {
		File dir = StubSettings.dir("mm.templates.dir", "${user.dir}/mmdata/templates");
		try {
			File[] old = dir.listFiles();
			if (old != null) {
				for (File f : old) {
					Files.deleteIfExists(f.toPath());
				}
			}
			for (ContentInterface content : contents("")) {
				File target = new File(dir, content.getName());
				if (!dir.getCanonicalFile().equals(target.getCanonicalFile().getParentFile())) {
					continue;
				}
				Files.write(target.toPath(), content.getContentAsBytes());
			}
			getModelTemplateManager().load(dir);
			getReportTemplateManager().load(dir);
			getFolderTemplateManager().load(dir);
		} catch (Exception e) {
			throw new ConfigurationReadException("Cannot load the templates: " + e.getMessage(), e);
		}
	}

	/**
	 * Stores a template file; an XML template must be well-formed and, for a model or report
	 * template, define one. The templates are read again afterwards.
	 */
	public void uploadTemplate(byte[] file, String fileName, String templateType, String templateName, boolean overwrite)
			throws RemoteException, ServiceException, ConfigurationReadException, TemplateFactoryException,
			XMLParseException, UnsupportedEncodingException {
		if (fileName.toLowerCase().endsWith(".xml")) {
			Element root = XML.parse(new String(file, "UTF-8")).getDocumentElement();
			if ("ModelTemplate".equalsIgnoreCase(templateType)) {
				ModelTemplateFactory.createTemplate(check(root, ModelTemplate.ROOT_TAG));
			} else if ("ReportTemplate".equalsIgnoreCase(templateType)) {
				ReportTemplateFactory.createTemplate(check(root, ReportTemplateFactory.ROOT_TAG));
			} else if ("FolderTemplate".equalsIgnoreCase(templateType)) {
				check(root, FolderTemplateManager.ROOT_TAG);
			}
		}
		ContentInterface content = getTemplateFolder().addBinaryFile(new ByteArrayInputStream(file), fileName, overwrite);
		if (templateName != null && templateName.length() > 0) {
			content.setProperty("TemplateName", templateName);
			content.update();
		}
		loadModelTemplates();
	}

	/** Removes a template file, by its repository id, and reads the templates again. */
	public void deleteTemplate(String id) throws ConfigurationReadException, ServiceException, RemoteException {
		MetadataInterface template = repository.getObject(id);
		if (!(template instanceof ContentInterface)) {
			throw new ServiceException("No template " + id);
		}
		repository.removeObject(template);
		loadModelTemplates();
	}

	/**
	 * Creates the ConfigTemplates folder with the shipped templates when the repository has none;
	 * then loads the templates.
	 */
	public synchronized void initialize() throws ConfigurationReadException {
		try {
			MMFolderInterface root = repository.getRootFolder();
			if (root.getSubfolder(TEMPLATE_FOLDER) == null) {
				MMFolderInterface folder = (MMFolderInterface) repository.createNamedObject(TEMPLATE_FOLDER,
						"Configuration templates", root, ResourceInterface.RESOURCE_TYPE);
				InputStream index = TemplateManager.class.getResourceAsStream(SHIPPED + "index.txt");
				for (String name : new String(readAll(index), "UTF-8").split("\\s+")) {
					if (name.length() > 0) {
						byte[] bytes = readAll(TemplateManager.class.getResourceAsStream(SHIPPED + name));
						folder.addBinaryFile(new ByteArrayInputStream(bytes), name, true);
					}
				}
			}
		} catch (Exception e) {
			throw new ConfigurationReadException("Cannot set up the templates: " + e.getMessage(), e);
		}
		loadModelTemplates();
	}

	private MMFolderInterface getTemplateFolder() throws RemoteException, ServiceException {
		MMFolderInterface folder = (MMFolderInterface) repository.getRootFolder().getSubfolder(TEMPLATE_FOLDER);
		if (folder == null) {
			throw new ServiceException("The repository has no " + TEMPLATE_FOLDER + " folder");
		}
		return folder;
	}

	private List<ContentInterface> contents(String extension) throws RemoteException, ServiceException {
		List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();
		MMFolderInterface folder = getTemplateFolder();
		for (Object item : folder.getItems()) {
			if (item instanceof ContentInterface
					&& ((ContentInterface) item).getName().toLowerCase().endsWith(extension)) {
				rtnVal.add((ContentInterface) item);
			}
		}
		return rtnVal;
	}

	private static Element check(Element root, String tag) throws TemplateFactoryException {
		if (!tag.equals(root.getTagName())) {
			throw new TemplateFactoryException("The file is not a " + tag + " but a " + root.getTagName());
		}
		return root;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		if (in == null) {
			throw new FileNotFoundException("A shipped template is missing");
		}
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
