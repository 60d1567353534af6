/*
 * Builds a serializable snapshot of a scoring task from its metadata interface: status, the test
 * flag, HP use, the output data set map split into two parallel lists, and the task's model with
 * its version. The two-argument constructor chains to the one-argument one, then turns each input
 * table column into a Variable. Checked exceptions from the task calls are rethrown unchecked. The
 * no-argument constructor leaves the public fields for callers to fill directly.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoringTaskDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;
	public ModelDTO model;
	public String status;
	public boolean isTest;
	public Boolean isHPUsed;
	public String errorMessage;
	public Date endDate;
	public List<JobLogInfoDTO> logs;
	public List<PropertiesDTO> properties;
	public List<String> mapFrom;
	public List<String> mapTo;
	public boolean maped;
	public List<Variable> projScoringInputVariables;
	public List<Variable> projScoringOutputVariables;
	/**
	 * This is the only collection created at declaration, so it is empty rather than null in every
	 * constructor; nothing in this class fills it.
	 */
	public Map<String, String> modelProjMapVariables = new HashMap<String, String>();

	public ScoringTaskDTO() {
	}

	/**
	 * Copies the task, its output mapping, and its model with the model's version and project. The
	 * properties start empty: the callers add the task's special properties.
	 */
	public ScoringTaskDTO(ScoringTaskInterface task) {
		super(task);
		try {
			status = task.getTaskStatus();
			// True only for the TEST task type; any other type, or a null type, gives false.
			isTest = task.getScoringTaskType() == ScoringTaskType.TEST;
			// The Boolean wrapper lets the field stay null when the object is built with the
			// no-argument constructor.
			isHPUsed = task.isHPUsed();
			properties = new ArrayList<PropertiesDTO>();
			Map<String, String> outputMap = task.getOutputDSMap();
			// Without an output map, mapFrom and mapTo stay null rather than empty.
			if (outputMap != null) {
				// Both lists come from the same map, so index i of mapFrom pairs with index i of
				// mapTo; the map {a=x, b=y} gives [a, b] and [x, y] in the map's own iteration
				// order.
				mapFrom = new ArrayList<String>(outputMap.keySet());
				mapTo = new ArrayList<String>(outputMap.values());
			}
			AnalyticalModelInterface taskModel = task.getModel();
			// A task without a model leaves model null, and the version fields below are not set.
			if (taskModel != null) {
				model = new ModelDTO(taskModel, null, taskModel.findParentProject());
				// The model must have a parent version; otherwise the next line throws a
				// NullPointerException, which the catch below wraps.
				VersionInterface version = taskModel.findParentVersion();
				// The version id is the version's path URL as text.
				model.versionId = version.getPathUrl().toString();
				model.versionName = version.getName();
			}
		} catch (Exception e) {
			// Wraps any exception, including a NullPointerException from the lines above, and
			// keeps the original as the cause, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** Also lists the columns of the task's input table as the project's scoring input variables. */
	public ScoringTaskDTO(ScoringTaskInterface task, MMPhysicalTableInterface inputTable) {
		// Chaining first sets every task field before the input variables are added.
		this(task);
		projScoringInputVariables = new ArrayList<Variable>();
		// inputTable must not be null; variables follow the order in which getColumns returns the
		// columns.
		for (ColumnDTO column : inputTable.getColumns()) {
			Variable variable = new Variable();
			variable.setName(column.getName());
			// The length is stored as decimal text, so a column length of 8 becomes "8".
			variable.setLength(Integer.toString(column.getSasColumnLen()));
			variable.setType(column.getSasColumnType());
			variable.setDescription(column.getDescription());
			projScoringInputVariables.add(variable);
		}
	}
}
