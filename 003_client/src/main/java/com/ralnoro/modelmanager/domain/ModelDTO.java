/*
 * Carries an analytical model to and from clients. The full constructor first lets MetadataDTO
 * fill the general fields in full mode. It then picks the role and copies the model's attributes
 * and default tables. Next it builds one PropertiesDTO per template descriptor and reads four
 * keyed properties. Finally it turns user properties into UserPropertyDTOs and fills the project
 * fields. setGuid and the two list-taking variable setters convert from a source shaped
 * differently from the public fields.
 */
package com.ralnoro.modelmanager.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.Role;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * An analytical model. The public fields are its properties; the setters let bean copies
 * (commons BeanUtils from the DAV model objects) fill them by name.
 */
public class ModelDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;
	public String algorithm;
	public String function;
	public String modeler;
	public String tool;
	public String toolVersion;
	public String scoreCodeType;
	public String templateName;
	/** Sent to clients only: a template cannot be built from a request. */
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	public ModelTemplate template;
	public String modelLabel;
	public String subject;
	public String copiedFrom;
	public Date expirationDate;
	public Date lastPublished;
	public String targetVariable;
	public String targetEvent;
	public String scoringTaskInputTable;
	public String scoringTaskOutputTable;
	public String performanceTable;
	public String trainTable;
	@JsonProperty
	public Variable[] modelInput;
	@JsonProperty
	public Variable[] modelOutput;
	public Role role;
	public List<PropertiesDTO> properties;
	public List<UserPropertyDTO> userProperties;
	public List<String> keywords;
	public List<ModelRelationshipDTO> relationships;
	/** Sent to clients only: the files change through the model's contents, not through an update. */
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	public List<MetadataDTO> modelContentItems;
	public Map<String, String> modelProjMapVariables;
	public String parentFolderUUID;
	public String projectId;
	public String projectUUID;
	public String projectName;
	public String versionId;
	public String versionName;

	/**
	 * Leaves every field null, to be filled through setters.
	 */
	public ModelDTO() {
	}

	/** The role comes from the model's place in its project. */
	public ModelDTO(AnalyticalModelInterface model) {
		this(model, null, null);
	}

	/**
	 * A non-null role overrides the one the model's own flags would give.
	 */
	public ModelDTO(AnalyticalModelInterface model, Role role) {
		this(model, role, null);
	}

	/**
	 * Copies the model's general fields, its attributes, properties and variables. The project
	 * fields come from the given project, else from the project that holds the model.
	 */
	public ModelDTO(AnalyticalModelInterface model, Role role, ProjectInterface project) {
		super(model);
		try {
			// A given role wins. Otherwise champion is tested before challenger, so a model
			// flagged as both is CHAMPION, and one flagged as neither is PLAIN. Example: role
			// null, isChampion false, isChallenger true gives CHALLENGER.
			this.role = role != null ? role
					: model.isChampion() ? Role.CHAMPION : model.isChallenger() ? Role.CHALLENGER : Role.PLAIN;
			algorithm = model.getModelAlgorithm();
			function = model.getModelFunction();
			modeler = model.getModeler();
			tool = model.getModelTool();
			scoreCodeType = model.getScoreCodeType();
			templateName = model.getModelTemplateName();
			modelLabel = model.getModelLabel();
			copiedFrom = model.getCopyFrom();
			expirationDate = model.getExpirationDate();
			lastPublished = model.getPublishedDate();
			modelInput = model.getModelInput();
			modelOutput = model.getModelOutput();
			scoringTaskInputTable = model.getDefaultScoringTaskInputTable(false);
			scoringTaskOutputTable = model.getDefaultScoringTaskOutputTable(false);
			performanceTable = model.getDefaultPerformanceTable(false);
			trainTable = model.getDefaultTrainTable(false);
			// Read once and used both by the template loop and by the four keyed fields below. A
			// null map throws there, and the catch rethrows it.
			Map<String, Object> props = model.getProperties();
			// The properties that the model's template describes, each with its descriptor.
			properties = new ArrayList<PropertiesDTO>();
			FolderTemplate folderTemplate = model.getFolderTemplate();
			// Without a template, properties stays an empty list, not null.
			if (folderTemplate != null) {
				for (PropertyDescriptor pd : folderTemplate.getPropertyDescriptors()) {
					// Map.get gives null for a descriptor with no stored value, so every
					// descriptor still yields one entry.
					PropertiesDTO property = new PropertiesDTO(pd.getName(), props.get(pd.getName()));
					property.setPd(new PropertyDescriptorDTO(pd));
					properties.add(property);
				}
			}
			// Casts: a non-String value under any of these four keys throws ClassCastException,
			// which the catch rethrows; a missing key gives null.
			toolVersion = (String) props.get(AnalyticalModelInterface.KEY_TOOL_VERSION);
			subject = (String) props.get(AnalyticalModelInterface.KEY_SUBJECT);
			targetVariable = (String) props.get(AnalyticalModelInterface.KEY_TARGET_VARIABLE);
			targetEvent = (String) props.get(AnalyticalModelInterface.KEY_TARGET_EVENT);
			userProperties = new ArrayList<UserPropertyDTO>();
			for (Map.Entry<String, String> property : model.getUserProperties().entrySet()) {
				// The key is passed as both first and second argument, the third is null.
				userProperties.add(new UserPropertyDTO(property.getKey(), property.getKey(), null, property.getValue()));
			}
			// The model is asked for its parent project only when none was passed; if none is
			// found, the three project fields stay null.
			if (project == null) {
				project = model.findParentProject();
			}
			if (project != null) {
				projectId = project.getPathUrl().toString();
				projectUUID = project.getGUID();
				projectName = project.getName();
			}
		} catch (Exception e) {
			// Any failure, checked or not, reaches the caller as a RuntimeException wrapping the
			// original.
			throw new RuntimeException(e);
		}
	}

	/** The DAV model objects call the model's GUID "guid": bean copies fill the uuid from it. */
	public void setGuid(String guid) {
		setUuid(guid);
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setModeler(String modeler) {
		this.modeler = modeler;
	}

	public void setTool(String tool) {
		this.tool = tool;
	}

	public void setToolVersion(String toolVersion) {
		this.toolVersion = toolVersion;
	}

	public void setScoreCodeType(String scoreCodeType) {
		this.scoreCodeType = scoreCodeType;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * JSON input cannot set the template, but Java callers and bean copies still can through this
	 * setter.
	 */
	public void setTemplate(ModelTemplate template) {
		this.template = template;
	}

	public void setModelLabel(String modelLabel) {
		this.modelLabel = modelLabel;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setCopiedFrom(String copiedFrom) {
		this.copiedFrom = copiedFrom;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setLastPublished(Date lastPublished) {
		this.lastPublished = lastPublished;
	}

	public void setTargetVariable(String targetVariable) {
		this.targetVariable = targetVariable;
	}

	public void setScoringTaskInputTable(String scoringTaskInputTable) {
		this.scoringTaskInputTable = scoringTaskInputTable;
	}

	public void setScoringTaskOutputTable(String scoringTaskOutputTable) {
		this.scoringTaskOutputTable = scoringTaskOutputTable;
	}

	public void setPerformanceTable(String performanceTable) {
		this.performanceTable = performanceTable;
	}

	public void setTrainTable(String trainTable) {
		this.trainTable = trainTable;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	/**
	 * The DAV model objects give the variables as properties, the key the name, the value the fields
	 * joined by Variable.TOKEN: bean copies fill the variables from them. JSON uses the fields.
	 */
	@JsonIgnore
	public void setModelInput(List<UserPropertyDTO> properties) {
		modelInput = variables(properties);
	}

	/**
	 * Same conversion as setModelInput, for the outputs.
	 */
	@JsonIgnore
	public void setModelOutput(List<UserPropertyDTO> properties) {
		modelOutput = variables(properties);
	}

	/**
	 * Builds one Variable per property, in list order. A property whose value is null throws
	 * NullPointerException at the split.
	 */
	private static Variable[] variables(List<UserPropertyDTO> properties) {
		// Null in gives null out, which clears the field; an empty list gives an empty array.
		if (properties == null)
			return null;
		List<Variable> vars = new ArrayList<Variable>();
		for (UserPropertyDTO p : properties) {
			// Split on the literal TOKEN, quoted so that regex characters in it have no effect.
			// Limit -1 keeps trailing empty fields, and copyOf then pads with null or cuts to
			// exactly five. Example: two fields joined by TOKEN give {first, second, null, null,
			// null}; six fields lose the sixth.
			String[] f = Arrays.copyOf(p.value.split(Pattern.quote(Variable.TOKEN), -1), 5);
			// The key goes through Variable.antiMapSpecial before it becomes the name; f[0] to
			// f[4] fill the other five arguments in order.
			vars.add(new Variable(Variable.antiMapSpecial(p.key), f[0], f[1], f[2], f[3], f[4]));
		}
		return vars.toArray(new Variable[vars.size()]);
	}

	public void setUserProperties(List<UserPropertyDTO> userProperties) {
		this.userProperties = userProperties;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setProjectUUID(String projectUUID) {
		this.projectUUID = projectUUID;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
