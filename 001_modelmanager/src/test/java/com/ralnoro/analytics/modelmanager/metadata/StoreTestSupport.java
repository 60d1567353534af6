package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroup;
import com.ralnoro.services.information.LocalRepository;
import com.ralnoro.services.information.LocalStore;
import com.ralnoro.services.information.metadata.MetadataInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Gives each test its own store directory (setting mm.store.dir) with the model manager root
 * MMRoot(MMFolder) in it.
 */
public abstract class StoreTestSupport {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected LocalRepository repo;
	protected ModelGroup root;
	private String previousDir;

	@Before
	public void createStore() throws Exception {
		previousDir = System.getProperty("mm.store.dir");
		System.setProperty("mm.store.dir", tmp.newFolder("store").getAbsolutePath());
		repo = new LocalRepository();
		root = (ModelGroup) repo.getRepositoryRoot().makeSubfolder("MMRoot", "MMFolder");
	}

	@After
	public void restoreSetting() {
		if (previousDir == null)
			System.clearProperty("mm.store.dir");
		else
			System.setProperty("mm.store.dir", previousDir);
	}

	/** The object of the item as a fresh reader sees it: every item read again from disk first. */
	@SuppressWarnings("unchecked")
	protected <T extends MetadataInterface> T reread(MetadataInterface item) throws Exception {
		String id = item.getPathUrl().toString();
		LocalStore.get().clearPendingChanges(false);
		return (T) repo.getObjectByPath(id);
	}
}
