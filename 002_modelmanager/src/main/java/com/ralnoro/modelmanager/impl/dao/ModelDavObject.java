package com.ralnoro.modelmanager.impl.dao;

import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Implements the DavObject for a Model. A Model has the core properties of name,
 * type, guid, description, contextPath, contextRoot, 
 * scoringTaskInputTable, scoringTaskOutputTable, performanceTable,
 * trainTable, expirationDate, modelLabel, subject, algorithm, function, modeler, tool,
 * toolVersion, scoreCodeType, templateName, projectId, projectName, projectUUID,
 * template, versionId, modelInput, modelOutput, userProperties, userPropertyTypes,
 * modelRelationships.
 * 
 * @see BaseDavObject
 */


public class ModelDavObject extends BaseDavObject {
    /**
     * Transient, so serialization skips it. After deserialization this field is null, because
     * field initializers do not run again.
     */
    private transient Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Fixed so serialized instances stay readable; changing it makes older serialized forms fail
	 * to load.
	 */
	private static final long serialVersionUID = 310L;
	private String scoringTaskInputTable;
	private String scoringTaskOutputTable;
	private String performanceTable;
	private String trainTable;
	private Date expirationDate;
	private String modelLabel;
	private String subject;
	private String algorithm;
	private String function;
	private String modeler;
	private String tool;
	private String toolVersion;
	private String scoreCodeType;
	private String templateName;
	/* original modelKey from which model was copied, if applicable */
	private String copiedFrom;	
	// Used to hold the version name for a model.
	private String versionName;
	private String projectId;
	private String projectName;
	private String projectUUID;
	private ModelTemplate template;
	private String modelPath;
	private Date modificationDate;
	// Used to contain the model key as a URL for a model.
	private String url;
    private String targetVariable;
	private AnalyticalModelInterface.Role role;
	private String smmPath;
	private String versionId;
	private Date lastPublished;
	private List<UserPropertyDTO> modelInput;
  private List<UserPropertyDTO> modelOutput;
	private List<UserPropertyDTO> modelProjectVarMap;
	public List<UserPropertyDTO> userProperties;
	private List<UserPropertyDTO> userPropertyTypes;
	private List<UserPropertyDTO> modelRelationships;
	private String keywordString;


  /**
   * Gets the value of the name property.
   * 
   * @return java.lang.String
   */
	@Override
	@DavProperty(namespace = "{DAV:}", name = "displayname")
	public String getName() {
		// Overridden only to map the inherited name to DAV: displayname; the value is unchanged.
		return super.getName();
	}

	
	/**
	 * Returns the scoringTaskInputTable.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "ScoreInputDS")
	public String getScoringTaskInputTable() {
		// The WebDAV tag is set explicitly as ScoreInputDS in MM_SAS_NAMESPACE. Renaming this
		// getter does not change the stored name, but editing the annotation does.
		return scoringTaskInputTable;
	}

	/**
	 * Sets the scoringTaskInputTable.
	 * @param scoringTaskInputTable The scoringTaskInputTable to set
	 */
	public void setScoringTaskInputTable(String scoringTaskInputTable) {
		this.scoringTaskInputTable = scoringTaskInputTable;
	}

	/**
	 * Returns the scoringTaskOutputTable.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "ScoreOutputDS")
	public String getScoringTaskOutputTable() {
		return scoringTaskOutputTable;
	}

	/**
	 * Sets the scoringTaskOutputTable.
	 * @param scoringTaskOutputTable The scoringTaskOutputTable to set
	 */
	public void setScoringTaskOutputTable(String scoringTaskOutputTable) {
		this.scoringTaskOutputTable = scoringTaskOutputTable;
	}

	/**
	 * Returns the performanceTable.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "ResponseDS")
	public String getPerformanceTable() {
		return performanceTable;
	}

	/**
	 * Sets the performanceTable.
	 * @param performanceTable The performanceTable to set
	 */
	public void setPerformanceTable(String performanceTable) {
		this.performanceTable = performanceTable;
	}

	/**
	 * Returns the trainTable.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "TrainDS")
	public String getTrainTable() {
		return trainTable;
	}

	/**
	 * Sets the trainTable.
	 * @param trainTable The trainTable to set
	 */
	public void setTrainTable(String trainTable) {
		this.trainTable = trainTable;
	}

	/**
	 * Returns the expirationDate.
	 * @return java.util.Date
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "ExpirationDate")
	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Sets the expirationDate.
	 * @param expirationDate The expirationDate to set
	 */
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

    /**
     * Returns the modelLabel.
     * @return java.lang.String
     */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "Label")
	public String getModelLabel() {
		return modelLabel;
	}

	/**
	 * Sets the modelLabel.
	 * @param modelLabel The modelLabel to set
	 */
	public void setModelLabel(String modelLabel) {
		this.modelLabel = modelLabel;
	}

    /**
     * Returns the subject.
     * @return java.lang.String
     */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "Subject")
	public String getSubject() {
		return subject;
	}

	/**
	 * Sets the subject.
	 * @param subject The subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Returns the algorithm.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "Algorithm")
	public String getAlgorithm() {
		return algorithm;
	}

	/**
	 * Sets the algorithm.
	 * @param algorithm The algorithm to set
	 */
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * Returns the function.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "Function")
	public String getFunction() {
		return function;
	}

	/**
	 * Sets the function.
	 * @param function The function to set
	 */
	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * Returns the modeler.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "Modeler")
	public String getModeler() {
		return modeler;
	}

	/**
	 * Sets the modeler.
	 * @param modeler The modeler to set
	 */
	public void setModeler(String modeler) {
		this.modeler = modeler;
	}

	/**
	 * Returns the tool.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "Tool")
	public String getTool() {
		return tool;
	}

	/**
	 * Sets the tool.
	 * @param tool The tool to set
	 */
	public void setTool(String tool) {
		this.tool = tool;
	}

	/**
	 * Returns the toolVersion.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "ToolVersion")
	public String getToolVersion() {
		return toolVersion;
	}

	/**
	 * Sets the toolVersion.
	 * @param toolVersion The toolVersion to set
	 */
	public void setToolVersion(String toolVersion) {
		this.toolVersion = toolVersion;
	}

	/**
	 * Returns the scoreCodeType.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "ScoreCodeType")
	public String getScoreCodeType() {
		return scoreCodeType;
	}

	/**
	 * Sets the scoreCodeType.
	 * @param scoreCodeType The scoreCodeType to set
	 */
	public void setScoreCodeType(String scoreCodeType) {
		this.scoreCodeType = scoreCodeType;
	}
	
    /**
     * Returns the templateName.
     * @return java.lang.String
     */
	@DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "Template")
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * Sets the templateName.
	 * @param templateName The templateName to set
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	
    /**
     * Returns the copiedFrom.
     * @return java.lang.String
     */
    @DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "CopiedFrom")
    public String getCopiedFrom() {
        return copiedFrom;
    }

    /**
     * Sets the copiedFrom.
     * @param copiedFrom The copiedFrom to set
     */
    public void setCopiedFrom(String copiedFrom) {
        this.copiedFrom = copiedFrom;
    }
    
    /**
     * Returns the targetVariable.
     * @return java.lang.String
     */
    @DavProperty(namespace = DavConstants.MM_SAS_NAMESPACE, name = "TargetVariable")
    public String getTargetVariable() {
        return targetVariable;
    }

    /**
     * Sets the targetVariable.
     * @param targetVariable The targetVariable to set
     */
    public void setTargetVariable(String targetVariable) {
        this.targetVariable = targetVariable;
    }

    /**
     * Returns the role.
     * @return com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface.Role
     */
	public AnalyticalModelInterface.Role getRole() {
		// role, projectId, projectUUID, template, versionId and lastPublished carry no annotation,
		// so the annotation mapping does not cover them.
		return role;
	}
	
	/**
   * Sets the role.
   * @param role The role to set
   */
  public void setRole(AnalyticalModelInterface.Role role) {
    this.role = role;
  }
	  
	/**
	 * Returns the versionName.
	 * @return java.lang.String
	 */
	@CustomProperty( functionName = "getProjectVersionName", cacheInitializer = "getProjectVersionList", cacheDestructer = "removeProjectVersionList", extended=true)
	public String getVersionName() {
		// As a CustomProperty, the value is supplied through getProjectVersionName rather than
		// this field. getProjectVersionList builds a cache and removeProjectVersionList discards
		// it. getProjectName names the same pair, so the two share one cache only while these
		// names match.
		return versionName;
	}

	/**
	 * Sets the versionName.
	 * @param versionName The versionName to set
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Returns the projectId.
	 * @return java.lang.String
	 */
	public String getProjectId() {
		return projectId;
	}

	/**
	 * Sets the projectId.
	 * @param projectId The projectId to set
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Returns the projectName.
	 * @return java.lang.String
	 */
	@CustomProperty( functionName = "getProjectName", cacheInitializer = "getProjectVersionList", cacheDestructer = "removeProjectVersionList", extended=true)
	public String getProjectName() {
		// Shares cacheInitializer and cacheDestructer with getVersionName; see there.
		return projectName;
	}

	/**
	 * Sets the projectName.
	 * @param projectName The projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Returns the projectUUID.
	 * @return java.lang.String
	 */
	public String getProjectUUID() {
		return projectUUID;
	}

	/**
	 * Sets the projectUUID.
	 * @param projectUUID The projectUUID to set
	 */
	public void setProjectUUID(String projectUUID) {
		this.projectUUID = projectUUID;
	}

  /**
   * Returns the template.
   * @return com.ralnoro.analytics.modelmanager.core.template.ModelTemplate
   */
  public ModelTemplate getTemplate() {
    return template;
  }


  /**
   * Sets the template.
   * @param template The template to set
   */
  public void setTemplate(ModelTemplate template) {
    this.template = template;
  }

  /**
	 * Returns the versionId.
	 * @return java.lang.String
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * Sets the versionId.
	 * @param versionId The versionId to set
	 */
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	
	  /**
     * Returns the lastPublished.
     * @return java.util.Date
     */
    public Date getLastPublished() {
        return this.lastPublished;
    }

    /**
     * Sets the lastPublished.
     * @param lastPublished The lastPublished to set
     */
    public void setLastPublished(Date lastPublished) {
        this.lastPublished = lastPublished;
    }
	
	/**
	 * Returns the modelInput.
	 * @return java.util.List
	 */
	@DavUserProperty(namespace = DavConstants.MM_INPUT_NAMESPACE, name="key", value="value")  
	public List<UserPropertyDTO> getModelInput() {
		// Each list entry becomes a separate property in MM_INPUT_NAMESPACE. name="key" and
		// value="value" pick the parts of an entry used as the tag name and as its value. The list
		// getters below follow the same pattern, each with its own namespace.
		return this.modelInput;
	}

	/**
	 * Sets the modelInput.
	 * @param modelInput The modelInput to set
	 */
	public void setModelInput(List<UserPropertyDTO> modelInput) {
		this.modelInput = modelInput;
	}

	/**
	 * Returns the modelOutput.
	 * @return java.util.List
	 */
	@DavUserProperty(namespace = DavConstants.MM_OUTPUT_NAMESPACE, name="key", value="value")
  public List<UserPropertyDTO> getModelOutput() {
		return this.modelOutput;
	}

	/**
	 * Sets the modelOutput.
	 * @param modelOutput The modelOutput to set
	 */
	public void setModelOutput(List<UserPropertyDTO> modelOutput) {
		this.modelOutput = modelOutput;
	}

    /**
     * Returns the modelVarMap.
     * @return java.util.List
     */
    @DavUserProperty(namespace = DavConstants.MM_PROJECT_MODEL_VARMAP_NAMESPACE, name="key", value="value")
	public List<UserPropertyDTO> getModelProjectVarMap() {
		return this.modelProjectVarMap;
	}

	/**
	 * Sets the modelVarMap.
	 * @param modelVarMap The modelVarMap to set
	 */
	public void setModelProjectVarMap(List<UserPropertyDTO> modelVarMap) {
		this.modelProjectVarMap = modelVarMap;
	}

    /**
     * Returns the userProperties.
     * @return java.util.List
     */
    @DavUserProperty(namespace = DavConstants.MM_USER_NAMESPACE, name="key", value="value")
	public List<UserPropertyDTO> getUserProperties() {
		return this.userProperties;
	}

	/**
	 * Sets the userProperties.
	 * @param userProperties The userProperties to set
	 */
	public void setUserProperties(List<UserPropertyDTO> userProperties) {
		this.userProperties = userProperties;
	}

	/**
	 * Returns the userPropertyTypes.
	 * @return java.util.List
	 */
	@DavUserProperty(namespace = DavConstants.MM_USER_TYPE_NAMESPACE, name="key", value="value")
	public List<UserPropertyDTO> getUserPropertyTypes() {
		return this.userPropertyTypes;
	}

	/**
	 * Sets the userPropertyTypes.
	 * @param userPropertyTypes The userPropertyTypes to set
	 */
	public void setUserPropertyTypes(List<UserPropertyDTO> userPropertyTypes) {
		this.userPropertyTypes = userPropertyTypes;
	}

	/**
	 * Returns the modelRelationships.
	 * @return java.util.List
	 */
	@DavUserProperty(namespace = "{http://www.ralnoro.com/xml/namespace/mmmoderelationship.webdav1.1}", name="key", value="value")
	public List<UserPropertyDTO> getModelRelationships() {
		// The namespace is a literal here, not a DavConstants entry. Editing it moves these
		// entries to a different namespace from any already written.
		return this.modelRelationships;
	}

	/**
	 * Sets the modelRelationships.
	 * @param modelRelationships The modelRelationships to set
	 */
	public void setModelRelationships(List<UserPropertyDTO> modelRelationships) {
		this.modelRelationships = modelRelationships;
	}

	
	/**
	 * Returns the modelPath.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = "{DAV:}", name="path")
	public String getModelPath() {
		// Mapped to DAV: path, the same property that ProjectVersionDavObject.getPath uses.
		return this.modelPath;
	}

	/**
	 * Sets the modelPath.
	 * @param modelPath The modelPath to set
	 */
	public void setModelPath(String modelPath) {
		this.modelPath = modelPath;
	}
	
	  /**
     * Returns the modificationDate.
     * @return java.util.Date
     */
    @DavProperty(namespace = "{DAV:}", name="getlastmodified", readonly=true)
    public Date getModificationDate() {
        // Per DavProperty, readonly means DAV: getlastmodified is read back but ignored when the
        // object is created or edited.
        return this.modificationDate;
    }

    /**
     * Sets the modificationDate.
     * @param modificationDate The modificationDate to set
     */
    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }
	
    /**
     * @return Returns the keywordString.
     */
    @DavProperty(namespace = DavConstants.BASE_RND_NAMESPACE, name="saskeyword")
    public String getKeywordString() {
      // Stored as one space-separated string under saskeyword in BASE_RND_NAMESPACE; getKeywords
      // and setKeywords convert it to and from a list.
      return keywordString;
    }
    
    /**
     * @param keywordString The keywordString to set.
     */
    public void setKeywordString(String keywordString) {
      this.keywordString = keywordString;
    }
	
    
    
	/**
	 * Returns the url.
	 * @return java.lang.String
	 */
    @CustomProperty(functionName = "getModelUrl")
	public String getUrl() {
		// The value comes from getModelUrl; unlike versionName, no cache initializer or destructer
		// is named.
		return url;
	}

	/**
	 * Sets the url.
	 * @param url The url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	  /**
     * Returns the smmPath.
     * @return java.lang.String
     */
    @CustomProperty(functionName = "getModelSmmPath")
    public String getSmmPath() {
        // The value comes from getModelSmmPath, also without a cache.
        return smmPath;
    }

    /**
     * Sets the smmPath.
     * @param smmPath The smmPath to set
     */
    public void setSmmPath(String smmPath) {
        this.smmPath = smmPath;
    }
	/**
	 * Returns the models set of keywords
	 * @return List of keywords
	 */
  public List<String> getKeywords() {

    // Builds a new list on every call, so changes to the returned list do not reach keywordString.
    // A null keywordString gives an empty list. Runs of spaces produce no empty entries, so "a  b"
    // gives ["a", "b"]. Only the space character separates keywords; tabs stay inside a keyword.
    ArrayList<String> keywords = new ArrayList<String>();

    if (keywordString != null) {
      StringTokenizer splitter = new StringTokenizer(keywordString, " ");
      while (splitter.hasMoreTokens()) {
        String keyword = splitter.nextToken();
        keywords.add(keyword);
      }
    }

    return keywords;
  }

  /**
   * Sets the models keywords
   * @param keywords
   */
  public void setKeywords(List<String> keywords) {

    // Joins the keywords with single spaces into keywordString, so ["a", "b", "c"] gives "a b c".
    // An empty list gives "" rather than null. A null list throws NullPointerException from the
    // loop. A keyword that contains a space comes back from getKeywords as two keywords. A null
    // element is appended as the text "null".
    String keyStr = "";
    for (String keyword : keywords) {
      // No separator goes before the first keyword. An empty first keyword also suppresses the
      // next separator, so ["", "a"] gives "a".
      if (keyStr.length() > 0) {
        keyStr += " ";
      }
      keyStr += keyword;
    }
    setKeywordString(keyStr);
  }
	  
}
