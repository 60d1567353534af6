/*
 * Tests of the Project folder type, each run in a fresh store below the MMRoot folder from
 * StoreTestSupport. A test builds folders with makeSubfolder, sets data on them, then loads the
 * item again through reread, which drops pending changes and fetches it by path, so the assertions
 * check what was stored rather than the object in memory. The tests cover lookup by path, GUID and
 * type search, input variables, state properties, the champion of the default scoring version, and
 * freezing a version.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.StoreTestSupport;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProjectTest extends StoreTestSupport {

	@Test
	public void projectIsFoundByPathGuidAndTypeSearch() throws Exception {
		ModelGroup group = (ModelGroup) root.makeSubfolder("Group", "ModelGroup");
		Project project = (Project) group.makeSubfolder("Credit", ProjectInterface.PROJECT_TYPE);
		String path = project.getPathUrl().toString();
		// The project's type follows its name in parentheses, while the parent folders carry no
		// such suffix.
		assertEquals("SBIP://ModelManagerDefaultRepo/MMRoot/Group/Credit(Project)", path);

		assertTrue(repo.getObjectByPath(path) instanceof ProjectInterface);
		assertEquals(path, repo.getObjectByUUID(project.getGUID()).getPathUrl().toString());
		Filter filter = new Filter();
		filter.setType("Project");
		@SuppressWarnings("unchecked")
		List<MetadataInterface> found = repo.search(filter);
		// Exactly one hit, since the new project is the only object of type Project in this store.
		assertEquals(1, found.size());
		assertEquals(project.getGUID(), found.get(0).getGUID());
		assertEquals(project.getGUID(), group.getProjects().get(0).getGUID());
	}

	/**
	 * Builds one variable row keyed NAME, TYPE, LEVEL, LENGTH and DESC, the form
	 * addProjectInputVars is given here.
	 */
	private static Map<String, String> var(String name, String type, String level, String length, String desc) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("NAME", name);
		m.put("TYPE", type);
		m.put("LEVEL", level);
		m.put("LENGTH", length);
		m.put("DESC", desc);
		return m;
	}

	@Test
	public void variablesWithSpecialCharactersRoundTrip() throws Exception {
		Project project = (Project) root.makeSubfolder("Credit", "Project");
		List<Map<String, String>> vars = new ArrayList<Map<String, String>>();
		vars.add(var("annual income", "N", "INTERVAL", "8", "Income per year"));
		vars.add(var("x$y/z", "C", "NOMINAL", "12", "Code"));
		project.addProjectInputVars(vars);

		Project read = reread(project);
		// Keyed by the name as read back, which comes back upper-cased: "annual income" is found
		// as "ANNUAL INCOME" and "x$y/z" as "X$Y/Z".
		Map<String, Variable> byName = new HashMap<String, Variable>();
		for (Variable v : read.getProjectInputVars())
			byName.put(v.getName(), v);
		assertEquals(2, byName.size());
		Variable income = byName.get("ANNUAL INCOME");
		assertEquals("N", income.getType());
		// The LEVEL value of the row is read back as the measurement.
		assertEquals("INTERVAL", income.getMeasurement());
		assertEquals("8", income.getLength());
		assertEquals("Income per year", income.getDescription());
		assertEquals("12", byName.get("X$Y/Z").getLength());
		// The stored input stream keeps the name in the case it was given.
		assertTrue(read.getProjectInputAsStream().getContentAsString().contains("annual income"));
		// No output variables were set, and they read back as an empty array.
		assertEquals(0, read.getProjectOutputVars().length);
	}

	@Test
	public void stateTravelsAsProjectStateThroughTheProperties() throws Exception {
		Project project = (Project) root.makeSubfolder("Credit", "Project");
		Map<String, Object> props = new HashMap<String, Object>();
		props.put(ProjectInterface.KEY_STATE, ProjectState.RETIRED);
		props.put(ProjectInterface.KEY_FUNCTION, "classification");
		project.setProperties(props);

		Project read = reread(project);
		assertTrue(read.isRetired());
		// The state reads back as the ProjectState value itself, not as its text.
		assertEquals(ProjectState.RETIRED, read.getProperties().get(ProjectInterface.KEY_STATE));
		assertEquals("classification", read.getModelFunction());
		// A project that was never locked reads as not locked.
		assertEquals(ProjectInterface.IS_NOT_METADATA_LOCKED, read.getMetadataLocked());
	}

	@Test
	public void championOfTheDefaultVersionIsTheProjectsChampion() throws Exception {
		Project project = (Project) root.makeSubfolder("Credit", "Project");
		Version v1 = (Version) project.makeSubfolder("1.0", "Version");
		Version v2 = (Version) project.makeSubfolder("2.0", "Version");
		Model models = (Model) v2.makeSubfolder("Models", "Model");
		AnalyticalModelInterface tree = (AnalyticalModelInterface) models.makeSubfolder("Tree", "ClassificationModel");
		// With no default scoring version set there is no champion yet.
		assertNull(project.getChampionModel());

		// The project's champion is taken from its default version, so v2 is made default and then
		// given the tree as champion.
		project.setDefaultScoringVersion(v2);
		v2.setChampionModel(tree);

		Project read = reread(project);
		assertEquals(tree.getGUID(), read.getChampionModel().getGUID());
		assertTrue(read.getChampionModel().isChampion());
		assertTrue(read.getDefaultScoringVersion().isDefault());
		// v1 is loaded fresh by path to show that it is not default.
		assertFalse(((Version) repo.getObjectByPath(v1.getPathUrl().toString())).isDefault());
		assertEquals("Credit", read.getChampionModel().findParentProject().getName());
	}

	@Test
	public void frozenVersionReportsFrozenUntilUnfrozen() throws Exception {
		Project project = (Project) root.makeSubfolder("Credit", "Project");
		Version version = (Version) project.makeSubfolder("1.0", "Version");
		version.setStateToProduction();
		version.freeze();
		// The version is set to production before freezing, and the stored state after freezing is
		// FROZEN.
		assertEquals(VersionState.FROZEN, ((Version) reread(version)).getVersionState());

		Version read = (Version) repo.getObjectByPath(version.getPathUrl().toString());
		// Unfreezing restores the production state held before the freeze and clears the frozen
		// date.
		read.unfreeze();
		assertEquals(VersionState.PRODUCTION, read.getVersionState());
		assertNull(read.getFrozenDate());
	}
}
