package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Prepares the server once: finds or creates the repository root
 * SBIP://ModelManagerDefaultRepo/MMRoot(MMFolder), hands the repository and root to
 * UUIDInfoImpl, and sets up and loads the templates. Calling init again does nothing more.
 */
public class Initializer {

	private static final Logger logger = LogManager.getLogger(Initializer.class);

	private MMRepository repository;
	private TemplateManager templateManager;
	private volatile boolean initialized;

	public void setRepository(MMRepository repository) {
		this.repository = repository;
	}

	public void setTemplateManager(TemplateManager templateManager) {
		this.templateManager = templateManager;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public synchronized void init() {
		if (initialized) {
			return;
		}
		try {
			MMFolderInterface root = repository.ensureRootFolder();
			UUIDInfoImpl.getInstance().setMMRepository((MMRepositoryInterface) repository);
			UUIDInfoImpl.getInstance().setMMRoot(root);
			templateManager.initialize();
			// the scoring pages (web/controllers/ScoringController) keep their list and logs in mmng/ of the working directory
			new java.io.File("mmng").mkdirs();
			initialized = true;
			logger.info("Model manager repository ready at " + MMRepository.ROOT_ID);
		} catch (Exception e) {
			throw new IllegalStateException("The model manager could not be initialized: " + e.getMessage(), e);
		}
	}
}
