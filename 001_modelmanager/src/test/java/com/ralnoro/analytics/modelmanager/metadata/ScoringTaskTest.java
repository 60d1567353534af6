/*
 * Checks that a scoring task stores its model, its input and output column maps and its execution
 * type. It also checks that the generated code renames data columns to model variables and
 * includes the model's score code.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.ReaderAdapter;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ScoringTaskTest extends StoreTestSupport {

	@Test
	public void mapsModelAndGeneratedCodeOfATask() throws Exception {
		AnalyticalModelInterface model = (AnalyticalModelInterface) root.makeSubfolder("Tree", "ClassificationModel");
		model.addScoreCode(new ReaderAdapter(new StringReader("P_BAD1 = 0.5;")));
		ScoringTask task = (ScoringTask) root.makeSubfolder("Monthly", "ScoringTask");
		task.setModel(model);
		// The maps pair model variable DEBTINC with data column "debt ratio", and model output
		// P_BAD1 with data column "score".
		task.setInputDataMap(Arrays.asList("DEBTINC"), Arrays.asList("debt ratio"));
		task.setOutputDataMap(Arrays.asList("P_BAD1"), Arrays.asList("score"));
		task.setMMAttribute(ScoringTaskInterface.KEY_SCORING_TASK_EXECUTION_TYPE, ScoringTaskType.TEST.name());
		task.update();

		ScoringTask read = reread(task);
		// The input lookup goes from variable to column and ignores case ("debtinc"). The output
		// lookup goes from column to variable, so "SCORE" gives P_BAD1 and an unmapped name gives
		// null.
		assertEquals("debt ratio", read.findInputDataMapEntry("debtinc"));
		assertEquals("P_BAD1", read.findOutputDataMapEntry("SCORE"));
		assertNull(read.findOutputDataMapEntry("other"));
		assertEquals(model.getGUID(), read.getModel().getGUID());
		// The execution type is saved as the enum's name and read back as the ScoringTaskType
		// value.
		assertEquals(ScoringTaskType.TEST, read.getProperties().get(ScoringTaskInterface.KEY_SCORING_TASK_EXECUTION_TYPE));

		String code = read.generateCode();
		// "debt ratio" is not a plain variable name, so the rename quotes it as a name literal,
		// 'debt ratio'n.
		assertTrue(code, code.contains("(rename=('debt ratio'n=DEBTINC))"));
		assertTrue(code, code.contains("(rename=(P_BAD1=score))"));
		assertTrue(code, code.contains("P_BAD1 = 0.5;"));
		// getSASCode returns the same text that generateCode produced.
		assertEquals(code, read.getSASCode());

		read.clearOutputDataMap();
		assertEquals(Collections.emptyMap(), read.getOutputDSMap());
	}
}
