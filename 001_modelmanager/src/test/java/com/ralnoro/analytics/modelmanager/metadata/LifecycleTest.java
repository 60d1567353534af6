/*
 * Checks the lifecycle template tree: default codes, approvals that complete a milestone action
 * and move its milestone, and dependencies between actions. Each test starts from the tree built
 * by createLifecycle.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.folder.Template;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class LifecycleTest extends StoreTestSupport {

	private Template templates;
	private Milestone milestone;
	private MilestoneAction build;
	private MilestoneAction review;

	@Before
	public void createLifecycle() throws Exception {
		// Builds Templates, then lifecycle Basic, then milestone Develop, then actions Build with
		// task id 1 and Review with task id 2. Each id is saved with update() so later lookups by
		// task id can find it.
		templates = (Template) root.makeSubfolder("Templates", "Template");
		Lifecycle lifecycle = (Lifecycle) templates.makeSubfolder("Basic", "Lifecycle");
		milestone = (Milestone) lifecycle.makeSubfolder("Develop", "Milestone");
		milestone.setMMAttribute(MilestoneInterface.KEY_MILESTONE_ID, "1");
		milestone.update();
		build = (MilestoneAction) milestone.makeSubfolder("Build", "MilestoneAction");
		build.setMMAttribute(MilestoneActionInterface.KEY_TASK_ID, "1");
		build.update();
		review = (MilestoneAction) milestone.makeSubfolder("Review", "MilestoneAction");
		review.setMMAttribute(MilestoneActionInterface.KEY_TASK_ID, "2");
		review.update();
	}

	@Test
	public void templateFillsInStableDefaultCodes() throws Exception {
		assertEquals("Basic", templates.getDefaultLifeCycleTemplate().getName());
		Milestone read = reread(milestone);
		assertEquals("0", read.getMMAttribute(MilestoneInterface.KEY_STATUS));
		assertEquals(Status.NOT_STARTED, read.getStatus());
		// Neither the milestone's status code nor the action's type code is set here, so both "0"
		// values are defaults that the template fills in.
		assertEquals("0", read.getMilestoneActions().get(0).getMMAttribute("MilestoneActionType"));
	}

	@Test
	public void requiredApprovalsCompleteTheActionAndMoveTheMilestone() throws Exception {
		build.addApprover("ann", true);
		build.addApprover("bob", false);
		// Review depends on task 1, which is Build, so its dependencies stay incomplete until
		// Build is completed.
		review.addDependencies(Arrays.asList(1));
		assertFalse(review.haveDependenciesBeenCompleted());

		// Only ann is required (getRequiredApprovers has size 1), so bob's approval leaves Build
		// in progress and ann's approval completes it.
		build.approveCompletion("bob");
		assertEquals(Status.IN_PROGRESS, build.getStatus());
		build.approveCompletion("ann");

		MilestoneAction read = reread(build);
		assertEquals(Status.COMPLETED, read.getStatus());
		assertEquals("ann", read.getCompletedBy());
		assertFalse(read.isAbleToApprove("ann"));
		assertEquals(1, read.getRequiredApprovers().size());
		Milestone m = (Milestone) read.findParentObject();
		assertEquals(Status.IN_PROGRESS, m.getStatus());
		// One of the milestone's two actions is completed, which gives 50 percent.
		assertEquals(50, m.getPrecentageCompleted());
		LifecycleInterface lifecycle = read.findParentLifecycle();
		assertTrue(lifecycle.getMilestoneAction(2).haveDependenciesBeenCompleted());

		read.unapproveCompletion("ann");
		assertEquals(Status.IN_PROGRESS, read.getStatus());
		assertFalse(lifecycle.getMilestoneAction(2).haveDependenciesBeenCompleted());
	}

	@Test(expected = DependencyException.class)
	public void dependencyOnAnUnknownTaskFails() throws Exception {
		// No action has task id 9, so the dependency check throws DependencyException.
		review.addDependencies(Collections.singletonList(9));
		review.haveDependenciesBeenCompleted();
	}
}
