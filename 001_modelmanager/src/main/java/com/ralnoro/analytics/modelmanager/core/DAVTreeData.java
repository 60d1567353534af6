package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportOutputInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.CustomizedDocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a helper class wrapper that is used load a tree of the
 * DaV server.  It loads the tree into a list that is returned by the
 * load method.  
 */

class DAVTreeData {
	
	/** The root node passed via the constructor */
	private MMFolderInterface root;

	/**
	 * List used to hold the structures that represent the nodes.
	 */
	private List<RawObjData> rawObjData;

	/**
	 * Type value used to signify the actual type of a folder.  Origin i/f
	 * does not provide a similar field
	 */
	static final short UNKNOWN_OBJ_TYPE = 0;
	/**
	 * These codes are stored in RawObjData.type and are switched on in collectData, so each value
	 * must stay distinct.
	 */
	static final short MMROOT_FOLDER    = 1;
	static final short BUSINESS_FOLDER  = 2;
	static final short PROJECT_FOLDER   = 3;
	static final short VERSION_FOLDER   = 4;
	static final short DOCUMENT_FOLDER  = 5;
	static final short MODEL_FOLDER     = 6;
	static final short REPORT_FOLDER    = 7;
	static final short RESOURCE_FOLDER  = 8;
	static final short TASK_FOLDER      = 9;

	static final short ANALYTICAL_MODEL = 10;
	static final short INPUT_VARIABLE   = 11;
	static final short TARGET_VARIABLE  = 12;
	static final short REPORTING_TASK   = 13;
	static final short SCORING_TASK	    = 14;
	static final short TRAINING_TASK    = 15;

	static final short MODELRETRAIN_FOLDER   = 16;
	static final short MODELRETRAIN_REPORT   = 17;
	static final short CUSTOMIZED_DOCUMENT_FOLDER   = 18;
	static final short AGGREGATEDREPORT_TYPE   = 19;
	static final short AGGREGATEDREPORTOUTPUT_TYPE   = 20;
	static final short PUBLISHED_MODEL_FOLDER_TYPE   = 21;
	static final short PROJECT_GROUP_TYPE   = 22;
	
	/**
	 * =====================================================
	 * Internal helper classes
	 * =====================================================
	 */
	/**
	 * Simple structure that is used to hold the data about a particular node.
	 */
	final class RawObjData {
		String name;
		/**
		 * The type stays UNKNOWN_OBJ_TYPE until the loader sets it.
		 */
		short type = UNKNOWN_OBJ_TYPE;
	}

	/**
	 * Constructor: Marked as private, so access is limited to the load method
	 * @param root	Starting node for the process
	 */
	private DAVTreeData(MMFolderInterface root) {
		// 512 is only the initial capacity; the list grows as needed.
		this.rawObjData = new ArrayList<RawObjData>(512);
		if (root == null) {
			throw new IllegalArgumentException("The passed in 'root' folder was null.");
		}
		this.root = root;
	}

	/**
	 * Provides access to the root node of the loaded tree
	 * @return	The root node of the tree.
	 */
	public MMFolderInterface getRoot() {
		return this.root;
	}

	/**
	 * Static factory method, creates a DAVTreeData object and loads the DaV tree
	 * @param root	The starting node for the process
	 * @return	The list of collected node data.
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	public static List<RawObjData> load(MMFolderInterface root) throws java.rmi.RemoteException, ServiceException {
		DAVTreeData tree = new DAVTreeData(root);
		// The walk is depth-first pre-order: each folder is recorded before its children, and a
		// model's variables follow it directly.
		tree.collectData(root);
		
		// The internal list itself is returned. Each load call builds a new one.
		return tree.rawObjData;
	}

	/**
	 * This is the recursive loader method used by the load method.
	 * It places all the nodes into the DAVTreeData object's
	 * 'rawObjData' field.
	 *
	 * @param folder	The folder to start at
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	@SuppressWarnings("unchecked")
	private void collectData(MMFolderInterface folder) throws RemoteException, ServiceException {
		RawObjData rawObj = null;

		// Rebuild/reset the metadata-tree structure first
		folder.refresh();

		// refresh runs on every visited folder, including ones that turn out to be unknown and are
		// skipped.
		short fType = typeOf(folder);
		
		// Unknown types, such as templates and unrecognised folders, are not recorded and their
		// subtrees are not walked.
		if (fType == UNKNOWN_OBJ_TYPE) {
			return;
		}

		// Record the current node in the list
		rawObj = new RawObjData();
		rawObj.name = folder.getName();
		rawObj.type = fType;
		rawObjData.add(rawObj);

		// Create any sub-nodes
		switch (fType) {
			case ANALYTICAL_MODEL: {
				AnalyticalModelInterface model = (AnalyticalModelInterface) folder;

				// Gather model inputs
				processVars(INPUT_VARIABLE, model.getModelInput());

				// Gather model targets (actual variables)
				Variable[] variables = model.getModelTarget();

				// The TargetVariable attribute is used only when there are no target variables,
				// and it yields at most one target entry.
				if (variables.length > 0) {
					processVars(TARGET_VARIABLE, variables);
				} else {

					// Gather model targets (ids only)
					String target = model.getMMAttribute("TargetVariable");

					// A null or empty attribute adds nothing.
					if ((target != null) && !"".equals(target)) {
						rawObj = new RawObjData();
						rawObj.name = target;
						rawObj.type = TARGET_VARIABLE;
						rawObjData.add(rawObj);
					}
				}

				break;
			}

			// Only these types recurse. Other recognised types, such as SCORING_TASK,
			// DOCUMENT_FOLDER or RESOURCE_FOLDER, are recorded as leaves.
			case MMROOT_FOLDER:
			case BUSINESS_FOLDER:
			case PROJECT_FOLDER:
			case VERSION_FOLDER:
			case MODEL_FOLDER:
			case REPORT_FOLDER:
			case TASK_FOLDER:
			case MODELRETRAIN_FOLDER:
			case MODELRETRAIN_REPORT:
			case PROJECT_GROUP_TYPE: {

				// Get the any sub-folders and create any necessary nodes
				List<FolderInterface> folders = folder.getSubfolders(true);

				// A null subfolder list is treated as having no children.
				if (folders != null) {
					for (FolderInterface subfolder : folders) {
						// Skip folders that we don't support
						if (!(subfolder instanceof MMFolderInterface)) continue;
						// The recursion depth equals the folder nesting depth.
						collectData((MMFolderInterface) subfolder);
					}
				}

				break;
			}
		}
	}

	/**
	 * Add an entry to the list for each model variable.
	 *
	 * @param fType   The type of variable
	 * @param vars    The variables to add to the list
	 */
	private void processVars(short fType, Variable[] vars) {
		RawObjData rawObj = null;
		Variable   props  = null;

		// vars must be non-null; an empty array adds nothing.
		for (Variable var : vars) {
			props = var;

			rawObj = new RawObjData();
			rawObj.name = props.getName();
			rawObj.type = fType;
			rawObjData.add(rawObj);
		}
	}

	/**
	 * Translate the class of a folder into a node type
	 * @param folder	The folder to translate
	 * @return	The short form translation for the type of the given
	 * 			folder object.
	 */
	static short typeOf(FolderInterface folder) throws java.rmi.RemoteException {
		short rtnVal = UNKNOWN_OBJ_TYPE;

		// The first matching interface wins, so reordering this chain changes the result for
		// objects that implement more than one of these interfaces.
		if (folder instanceof AnalyticalModelInterface) {
			rtnVal = ANALYTICAL_MODEL;
		} else if (folder instanceof ScoringTaskInterface) {
			rtnVal = SCORING_TASK;
		} else if (folder instanceof VersionInterface) {
			rtnVal = VERSION_FOLDER;
		} else if (folder instanceof ModelGroupInterface) {
			rtnVal = BUSINESS_FOLDER;
		} else if (folder instanceof ProjectInterface) {
			rtnVal = PROJECT_FOLDER;
		} else if (folder instanceof ModelInterface) {
			rtnVal = MODEL_FOLDER;
		} else if (folder instanceof TaskInterface) {
			rtnVal = TASK_FOLDER;
		} else if (folder instanceof ResourceInterface) {
			rtnVal = RESOURCE_FOLDER;
		} else if (folder instanceof ReportInterface) {
			rtnVal = REPORT_FOLDER;
		} else if (folder instanceof ReportingTaskInterface) {
			rtnVal = REPORTING_TASK;
		} else if (folder instanceof ModelRetrainInterface) {
			rtnVal = MODELRETRAIN_FOLDER;
		} else if (folder instanceof ModelRetrainReportInterface) {
			rtnVal = MODELRETRAIN_REPORT;
		} else if (folder instanceof DocumentInterface) {
			rtnVal = DOCUMENT_FOLDER;
		} else if (folder instanceof CustomizedDocumentInterface) {
			rtnVal = CUSTOMIZED_DOCUMENT_FOLDER;
		} else if (folder instanceof AggregatedReportInterface) {
			rtnVal = AGGREGATEDREPORT_TYPE;
		} else if (folder instanceof AggregatedReportOutputInterface) {
			rtnVal = AGGREGATEDREPORTOUTPUT_TYPE;
		} else if (folder instanceof PublishedModelInterface) {
			rtnVal = PUBLISHED_MODEL_FOLDER_TYPE;
		} else if (folder instanceof ProjectGroupInterface) {
			rtnVal = PROJECT_GROUP_TYPE;
		} else if (folder instanceof TemplateInterface) {
			// Templates are not recorded
			rtnVal = UNKNOWN_OBJ_TYPE;
		} else if (folder instanceof MMFolderInterface) {
			rtnVal = UNKNOWN_OBJ_TYPE;
			// A plain MM folder is recorded only when its name is exactly "MMRoot", matched
			// case-sensitively.
			if ("MMRoot".equals(folder.getName())) {
				rtnVal = MMROOT_FOLDER;
			}
		}

		return rtnVal;
	}
}
