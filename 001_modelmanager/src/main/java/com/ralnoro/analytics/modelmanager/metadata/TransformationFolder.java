/*
 * Gives task folders that run code over models their shared behaviour. The getters for code, log
 * and listing go through text, which turns a null file into "", or through textVersion, which
 * turns a FileNotFoundException for a named earlier version into "". Pre and post code are written
 * through storeText. The task's models are kept as three attribute lists (path URLs, GUIDs and
 * names), which setModels writes together. getModels looks each GUID up again in the repository,
 * and getTransformationCode builds on getModels.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Common part of the folders that run code over models (scoring and reporting tasks): the code,
 * log and listing files of the last run with their previous versions, the user's pre and post
 * code, the models worked on (kept by id, GUID and name) and when and by whom the task last ran.
 */
public abstract class TransformationFolder extends MMFolder implements TransformationInterface {

	private static final long serialVersionUID = 1L;

	public static final String KEY_MODEL_IDS = "ModelIds";
	public static final String KEY_MODEL_UUIDS = "ModelUUIDs";
	public static final String KEY_MODEL_NAMES = "ModelNames";

	public TransformationFolder() throws RemoteException {
		super();
	}

	public TransformationFolder(Object source) throws RemoteException {
		super(source);
	}

	protected TransformationFolder(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected TransformationFolder(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	/**
	 * The text of the file, or "" when the task has none.
	 */
	protected String text(String fileName) throws RemoteException, ServiceException {
		// A null is turned into "", so getSASCode, getSASLog, getSASOutput, getPreCode and
		// getPostCode never return null.
		String text = getTextFileAsString(fileName);
		return text == null ? "" : text;
	}

	/**
	 * The text of the file as it was in the named previous version.
	 */
	protected String textVersion(String fileName, String versionName) throws RemoteException, ServiceException {
		try {
			// Only FileNotFoundException is caught; any other failure of getContent, getVersion or
			// the read reaches the caller.
			return getContent(fileName).getVersion(versionName).getContentAsString();
		} catch (FileNotFoundException e) {
			return "";
		}
	}

	protected ContentInterface storeText(String fileName, String text) throws RemoteException, ServiceException {
		// A null text is stored as an empty file, so a later text() of that file gives "" as well.
		return addTextFile(new ReaderAdapter(new StringReader(text == null ? "" : text)), fileName, true);
	}

	/**
	 * Records that the task ran now, by the given user.
	 */
	protected void markTransformed(String user) throws RemoteException, ServiceException {
		// No update() follows here, unlike in setModels, so when these values are persisted
		// depends on setDate and setMMAttribute.
		setDate(KEY_LAST_TRANSFORMED_DATE, new Date());
		setMMAttribute(KEY_LAST_TRANSFORMED_BY, user);
	}

	@Override
	public String getLastTransformedBy() throws RemoteException {
		return getString(KEY_LAST_TRANSFORMED_BY);
	}

	@Override
	public Date getLastTransformedDate() throws RemoteException {
		return getDate(KEY_LAST_TRANSFORMED_DATE);
	}

	@Override
	public Frequency getFrequency() throws RemoteException {
		return Frequency.fromString(getString(KEY_TRANSFORMATION_FREQUENCY));
	}

	@Override
	public String getServerName() throws RemoteException {
		return getString(KEY_SERVER_NAME);
	}

	@Override
	public String getSASCode() throws RemoteException, ServiceException {
		// taskCodeFilename and the other file names are not declared in this class; they come from
		// MMFolder or TransformationInterface.
		return text(taskCodeFilename);
	}

	@Override
	public String getSASCodeVersion(String versionName) throws RemoteException, ServiceException {
		return textVersion(taskCodeFilename, versionName);
	}

	@Override
	public String getSASLog() throws RemoteException, ServiceException {
		return text(taskCodeLogFilename);
	}

	@Override
	public String getSASLogVersion(String versionName) throws RemoteException, ServiceException {
		return textVersion(taskCodeLogFilename, versionName);
	}

	@Override
	public String getSASOutput() throws RemoteException, ServiceException {
		return text(taskCodeOutputFilename);
	}

	@Override
	public String getPreCode() throws RemoteException, ServiceException {
		return text(preScoreCodeFilename);
	}

	@Override
	public void setPreCode(String code) throws RemoteException, ServiceException {
		storeText(preScoreCodeFilename, code);
	}

	@Override
	public String getPostCode() throws RemoteException, ServiceException {
		return text(postScoreCodeFilename);
	}

	@Override
	public void setPostCode(String code) throws RemoteException, ServiceException {
		storeText(postScoreCodeFilename, code);
	}

	@Override
	public List<String> getModelIds() throws RemoteException {
		return getList(KEY_MODEL_IDS);
	}

	@Override
	public List<String> getModelNames() throws RemoteException, ServiceException {
		return getList(KEY_MODEL_NAMES);
	}

	/**
	 * The models of the task that still exist, found by their GUIDs.
	 */
	@Override
	public List<AnalyticalModelInterface> getModels() throws RemoteException, ServiceException {
		List<AnalyticalModelInterface> rtnVal = new ArrayList<AnalyticalModelInterface>();
		// Each stored GUID becomes one repository search in the GUID namespace. Only the first hit
		// is used, and only if it is an AnalyticalModelInterface. A GUID with no hit, or with a
		// non-model hit, is dropped without notice, so the result can be shorter than
		// getModelIds().
		for (String uuid : getList(KEY_MODEL_UUIDS)) {
			Filter filter = new Filter();
			filter.setFilterComponent(new FilterComponent(UUIDInfoImpl.BIP_GUID_NAMESPACE, 0, uuid));
			List<MetadataInterface> found = getRepository().search(filter);
			if (found != null && !found.isEmpty() && found.get(0) instanceof AnalyticalModelInterface)
				rtnVal.add((AnalyticalModelInterface) found.get(0));
		}
		return rtnVal;
	}

	@Override
	public void setModels(List<AnalyticalModelInterface> models) throws RemoteException, ServiceException {
		// All three lists are filled in one pass, so position i of ids, GUIDs and names describes
		// the same model. For example, models [m1, m2] give ids [url1, url2], GUIDs [g1, g2] and
		// names [n1, n2].
		List<String> ids = new ArrayList<String>();
		List<String> uuids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (AnalyticalModelInterface model : models) {
			ids.add(model.getPathUrl().toString());
			uuids.add(model.getGUID());
			names.add(model.getName());
		}
		// All three attributes are set before the single update(), so they are written together
		// and stay in step.
		setMMAttribute(KEY_MODEL_IDS, Utility.join(ids, LIST_SEPARATOR));
		setMMAttribute(KEY_MODEL_UUIDS, Utility.join(uuids, LIST_SEPARATOR));
		setMMAttribute(KEY_MODEL_NAMES, Utility.join(names, LIST_SEPARATOR));
		update();
	}

	/**
	 * The score code of each model of the task.
	 */
	@Override
	public List<String> getTransformationCode() throws RemoteException, ServiceException {
		List<String> rtnVal = new ArrayList<String>();
		// Gives one entry per model that getModels finds, in the same order. A model without score
		// code adds "", so the list length still matches getModels().
		for (AnalyticalModelInterface model : getModels()) {
			MMContentInterface code = model.getScoreCode();
			rtnVal.add(code == null ? "" : code.getContentAsString());
		}
		return rtnVal;
	}
}
