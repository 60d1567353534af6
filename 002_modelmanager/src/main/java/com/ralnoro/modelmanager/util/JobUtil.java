package com.ralnoro.modelmanager.util;

import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;

import java.util.List;

/**
 * Reads the outcome of a finished job from its status: the log and listing text of its tasks and
 * the error flags of their log summaries.
 */
public class JobUtil {

	/** The log lines of all tasks, each followed by "\n"; "" for a null status. */
	public static String getLog(MmJobStatus status) {
		return status == null ? "" : join(status.getTaskLogs());
	}

	/** The listing (result) lines of all tasks, each followed by "\n"; "" for a null status. */
	public static String getResult(MmJobStatus status) {
		return status == null ? "" : join(status.getTaskResults());
	}

	/** True when the log summary of any task reports an error. */
	public static boolean hasSASError(MmJobStatus status) {
		if (status == null || status.getLogSummary() == null) {
			return false;
		}
		for (MmLogSummary summary : status.getLogSummary()) {
			if (summary != null && summary.isSASErrors()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the job's id, name, state, times and the first task's log summary flags onto the job.
	 */
	public static void updateJobWithExecStatus(MmJobDTO job, MmJobStatus status) {
		job.setJobId(status.getJobId());
		job.setJobName(status.getJobName());
		job.setStatus(status.getJobStatus());
		job.setStartDate(status.getStartDate());
		job.setEndDate(status.getEndDate());
		List<MmLogSummary> summaries = status.getLogSummary();
		if (summaries != null && summaries.size() > 0 && summaries.get(0) != null) {
			MmLogSummary first = summaries.get(0);
			MmLogSummary summary = new MmLogSummary();
			summary.setApplicationErrors(first.isApplicationErrors());
			summary.setApplicationMessages(first.isApplicationMessages());
			summary.setSASErrors(first.isSASErrors());
			summary.setSASWarnings(first.isSASWarnings());
			job.setLogSummary(summary);
		}
	}

	private static String join(List<StringList> lists) {
		StringBuilder sb = new StringBuilder();
		if (lists != null) {
			for (StringList list : lists) {
				if (list != null && list.getItem() != null) {
					for (String line : list.getItem()) {
						sb.append(line).append("\n");
					}
				}
			}
		}
		return sb.toString();
	}
}
