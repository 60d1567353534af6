package com.ralnoro.analytics.modelmanager.core.template;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.util.XML;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * A model template: the kind of model it registers, the files such a model holds and, as the
 * folder template of its models, the properties they carry. Read from a template file of the form
 * {@code <ModelTemplate name=".." displayName=".." description=".." function="classification"
 * modelType="ClassificationModel" resource=".."><File name="score.sas" type="text" role=".."
 * required="Y"/>...<Property name="Algorithm" type="String" editAllowed="Y"/>...</ModelTemplate>}.
 */
public class ModelTemplate extends FolderTemplate implements Serializable {

	private static final long serialVersionUID = 310L;

	public static final String ROOT_TAG = "ModelTemplate";

	public String displayName;
	public String description;
	/** The model function (classification, prediction, segmentation, analytical). */
	public String modelFunction;
	/** The repository type of the models it creates, one of the ModelType tokens. */
	public String modelType;
	public String resourceName;
	private final List<FileDescriptor> files = new ArrayList<FileDescriptor>();

	public ModelTemplate(Element root) {
		super(root, XML.getAttribute(root.getAttributes(), "resource"), true);
		NamedNodeMap attrs = root.getAttributes();
		displayName = XML.getAttribute(attrs, "displayName");
		description = XML.getAttribute(attrs, "description");
		modelFunction = XML.getAttribute(attrs, "function");
		modelType = XML.getAttribute(attrs, "modelType");
		resourceName = XML.getAttribute(attrs, "resource");
		if (displayName == null)
			displayName = name;
		NodeList list = root.getElementsByTagName("File");
		for (int i = 0; i < list.getLength(); i++) {
			files.add(new FileDescriptor((Element) list.item(i), resourceName, true));
		}
	}

	public List<FileDescriptor> getAllFileList() {
		return files;
	}

	/** The descriptor of the named file, or null when the template has no such file. */
	public FileDescriptor getFileDescriptor(String fileName) {
		for (FileDescriptor fd : files) {
			if (fd.getName().equalsIgnoreCase(fileName))
				return fd;
		}
		return null;
	}
}
