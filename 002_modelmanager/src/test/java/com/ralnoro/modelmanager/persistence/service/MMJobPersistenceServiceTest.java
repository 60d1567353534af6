/*
 * Tests MMJobPersistenceService over SqlMapMMJobDAO on a new in-memory database, with job J1 for
 * project p1 inserted before each test. One test writes a run log, finds it again by job and start
 * time, updates it and reads the project's log flags. The other deletes the job, then removes its
 * entry.
 */
package com.ralnoro.modelmanager.persistence.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.modelmanager.persistence.TestDatabase;
import com.ralnoro.modelmanager.persistence.job.SqlMapMMJobDAO;
import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MMJobPersistenceServiceTest {
	private MMJobPersistenceService jobs;

	@Before
	public void setUp() throws Exception {
		SqlMapMMJobDAO dao = new SqlMapMMJobDAO();
		dao.setSqlSession(new TestDatabase().session);
		jobs = new MMJobPersistenceService();
		jobs.setMMJobDao(dao);
		JobDTO job = new JobDTO();
		job.setJobId("J1");
		job.setName("score");
		job.setUuid("task-1");
		job.setProjectUuid("p1");
		job.setType("MMJob_Schedule");
		jobs.insertJob(job);
	}

	/**
	 * A new object on each call, holding only the job id and start time that the lookup matches
	 * on.
	 */
	private static JobLogDTO probe() {
		JobLogDTO log = new JobLogDTO();
		log.setJobId("J1");
		log.setStartTime(new Date(5000L));
		return log;
	}

	@Test
	public void aRunsLogIsFoundByJobAndStartTimeAndUpdated() {
		JobLogDTO log = probe();
		log.setJobName("score");
		log.setStatus("Running");
		log.setSasWarning(true);
		// insertJobLog returns the generated key as a non-empty string.
		String id = jobs.insertJobLog(log);
		assertFalse(id.isEmpty());

		// The log found by job and start time carries the same id that the insert returned.
		JobLogDTO stored = jobs.getJobLogByIdStartDate(probe()).get(0);
		assertEquals(id, String.valueOf(stored.getId()));
		stored.setStatus("Completed");
		stored.setSasError(true);
		jobs.updateJobLog(stored);

		// The warning flag set at insert survives an update that sets only the error flag, because
		// the updated object was read back with the warning already true. The log is reached
		// through project p1 by way of job J1.
		List<JobLogInfoDTO> infos = jobs.getJobLogInfoByProjectUUID("p1");
		assertEquals(1, infos.size());
		assertTrue(infos.get(0).isSasError());
		assertTrue(infos.get(0).isSasWarning());
		assertFalse(infos.get(0).isAppError());
		assertEquals("Completed", jobs.getJobLogByJobId("J1").get(0).getStatus());
	}

	@Test
	public void aDeletedJobKeepsItsRowMarkedDeletedUntilItsEntryIsRemoved() {
		JobDTO probe = new JobDTO();
		probe.setName("score");
		probe.setUuid("task-1");
		probe.setType("MMJob_Schedule");
		// deleteJob takes the job id and keeps the row, setting its status to Deleted.
		jobs.deleteJob("J1");
		assertEquals("Deleted", jobs.queryJobByNameAndUUID(probe).get(0).getStatus());

		// deleteJobEntry takes the task uuid, not the job id, and removes the row.
		jobs.deleteJobEntry("task-1");
		assertTrue(jobs.queryJobByNameAndUUID(probe).isEmpty());
	}
}
