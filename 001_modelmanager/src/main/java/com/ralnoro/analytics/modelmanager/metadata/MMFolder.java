package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the model manager folders. Everything a folder knows is kept in the item's named string
 * properties, each family under its own namespace: model manager attributes under
 * MM_SAS_NAMESPACE, user attributes and their types under MM_USER_NAMESPACE and
 * MM_USER_TYPE_NAMESPACE, variables under the input, output and other variable namespaces (name
 * mapped with Variable.mapSpecial and upper-cased, value as Variable.getVarDavString), links under
 * MM_LINK_NAMESPACE, history and notes under their own namespaces. Typed values are encoded as
 * text: booleans as "true"/"false", numbers in decimal, dates as epoch milliseconds, lists joined
 * with ';' and maps as "key=value" entries joined with ';'. Setters only change the loaded
 * properties; update() stores them and refresh() reloads them.
 */
public class MMFolder extends Folder implements MMFolderInterface {

	private static final long serialVersionUID = 310L;

	public static final String MM_HISTORY_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmhistory.webdav1.1}";
	public static final String MM_NOTE_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmnote.webdav1.1}";
	/** Type token of content items stored as attachments, apart from the folder's files. */
	public static final String ATTACHMENT_TYPE = "Attachment";
	public static final String KEY_PROPERTY_TEMPLATE = "Template";
	public static final String LIST_SEPARATOR = ";";

	private static final Pattern ESCAPE = Pattern.compile("_0[xX]00[0-9a-fA-F]{2}_");

	private transient boolean refreshEnabled = true;

	public MMFolder() throws RemoteException {
		super();
	}

	public MMFolder(Object source) throws RemoteException {
		super(source);
	}

	protected MMFolder(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected MMFolder(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	@Override
	public String getType() throws RemoteException {
		return MM_FOLDER_TYPE;
	}

	// ---------------------------------------------------------------- properties of the item

	private String attribute(String fullName) throws RemoteException {
		return getAttribute(fullName);
	}

	private void putAttribute(String fullName, String value) throws RemoteException {
		setAttribute(fullName, value);
	}

	/**
	 * The properties under the namespace, keyed by the name that follows it.
	 */
	private Map<String, String> namespace(String namespace) throws RemoteException {
		Map<String, String> rtnVal = new TreeMap<String, String>();
		for (Map.Entry<String, String> e : getAttributes().entrySet()) {
			if (e.getKey().startsWith(namespace))
				rtnVal.put(e.getKey().substring(namespace.length()), e.getValue());
		}
		return rtnVal;
	}

	protected void clearNamespace(String namespace) throws RemoteException {
		for (String name : namespace(namespace).keySet())
			putAttribute(namespace + name, null);
	}

	@Override
	public String getMMAttribute(String name) throws RemoteException {
		return attribute(DAVDomainConstants.MM_SAS_NAMESPACE + name);
	}

	@Override
	public void setMMAttribute(String name, String value) throws RemoteException, ServiceException {
		putAttribute(DAVDomainConstants.MM_SAS_NAMESPACE + name, value);
	}

	/**
	 * Sets the attribute and stores the folder.
	 */
	protected void store(String name, String value) throws RemoteException, ServiceException {
		setMMAttribute(name, value);
		update();
	}

	@Override
	public Map<String, String> getMMAttributes() throws RemoteException, ServiceException {
		return namespace(DAVDomainConstants.MM_SAS_NAMESPACE);
	}

	@Override
	public void setMMAttributes(Map<String, String> attributes) throws RemoteException, ServiceException {
		for (Map.Entry<String, String> e : attributes.entrySet())
			setMMAttribute(e.getKey(), e.getValue());
	}

	@Override
	public Map<String, String> getMMAttributes(String attributeType) throws RemoteException {
		return namespace(attributeType);
	}

	@Override
	public Map<String, String> getMMUserAttributes() throws RemoteException, ServiceException {
		return namespace(DAVDomainConstants.MM_USER_NAMESPACE);
	}

	@Override
	public void setMMUserAttributes(Map<String, String> attributes) throws RemoteException, ServiceException {
		for (Map.Entry<String, String> e : attributes.entrySet())
			putAttribute(DAVDomainConstants.MM_USER_NAMESPACE + e.getKey(), e.getValue());
	}

	@Override
	public Map<String, String> getMMUserAttributesTypes() throws RemoteException, ServiceException {
		return namespace(DAVDomainConstants.MM_USER_TYPE_NAMESPACE);
	}

	@Override
	public void setMMUserAttributesTypes(Map<String, String> types) throws RemoteException, ServiceException {
		for (Map.Entry<String, String> e : types.entrySet())
			putAttribute(DAVDomainConstants.MM_USER_TYPE_NAMESPACE + e.getKey(), e.getValue());
		update();
	}

	@Override
	public void removeMMUserAttributeType(String name) throws RemoteException, ServiceException {
		putAttribute(DAVDomainConstants.MM_USER_TYPE_NAMESPACE + name, null);
		update();
	}

	@Override
	public void removeUserAttribute(String name) throws RemoteException, ServiceException {
		putAttribute(DAVDomainConstants.MM_USER_NAMESPACE + name, null);
		putAttribute(DAVDomainConstants.MM_USER_TYPE_NAMESPACE + name, null);
		update();
	}

	@Override
	public Map<String, String> getUserProperties() throws RemoteException, ServiceException {
		return getMMUserAttributes();
	}

	/**
	 * Sets the given user properties and stores them; the others stay.
	 */
	@Override
	public void setUserProperties(Map<String, String> userProperties) throws RemoteException, ServiceException {
		setMMUserAttributes(userProperties);
		update();
	}

	// ---------------------------------------------------------------- typed attributes

	/**
	 * The attribute's text, or "" when it is not set.
	 */
	public String getString(String name) throws RemoteException {
		String value = getMMAttribute(name);
		return value == null ? "" : value;
	}

	/**
	 * The attribute as a boolean; throws IllegalStateException when it holds no boolean.
	 */
	public boolean getBoolean(String name) throws RemoteException {
		String value = getMMAttribute(name);
		if ("true".equalsIgnoreCase(value))
			return true;
		if ("false".equalsIgnoreCase(value))
			return false;
		throw new IllegalStateException("Attribute " + name + " of " + getName() + " holds no boolean: " + value);
	}

	public void setBoolean(String name, boolean value) throws RemoteException {
		putAttribute(DAVDomainConstants.MM_SAS_NAMESPACE + name, Boolean.toString(value));
	}

	/**
	 * The attribute as an Integer, or null when it is not set.
	 */
	public Integer getInteger(String name) throws RemoteException {
		String value = getMMAttribute(name);
		return value == null || value.trim().length() == 0 ? null : Integer.valueOf(value.trim());
	}

	/**
	 * The attribute as a Long, or null when it is not set.
	 */
	public Long getLong(String name) throws RemoteException {
		String value = getMMAttribute(name);
		return value == null || value.trim().length() == 0 ? null : Long.valueOf(value.trim());
	}

	/**
	 * The attribute, stored as epoch milliseconds, as a Date; null when it is not set.
	 */
	public Date getDate(String name) throws RemoteException {
		String value = getMMAttribute(name);
		return value == null || value.trim().length() == 0 ? null : new Date(Long.parseLong(value.trim()));
	}

	public void setDate(String name, Date value) throws RemoteException, ServiceException {
		setMMAttribute(name, value == null ? null : Long.toString(value.getTime()));
	}

	/**
	 * The attribute split at ';'; an unset or empty attribute gives an empty list.
	 */
	public List<String> getList(String name) throws RemoteException {
		List<String> rtnVal = new ArrayList<String>();
		String value = getMMAttribute(name);
		if (value != null && value.length() > 0)
			rtnVal.addAll(Arrays.asList(value.split(LIST_SEPARATOR)));
		return rtnVal;
	}

	/**
	 * The attribute read as "key=value" entries joined with ';'.
	 */
	public Map<String, String> getMap(String name) throws RemoteException {
		Map<String, String> rtnVal = new LinkedHashMap<String, String>();
		for (String entry : getList(name)) {
			int eq = entry.indexOf('=');
			if (eq < 0)
				rtnVal.put(entry, "");
			else
				rtnVal.put(entry.substring(0, eq), entry.substring(eq + 1));
		}
		return rtnVal;
	}

	/**
	 * Variables stored as properties (see setVariables), sorted by name.
	 */
	public Variable[] getVars(Map<String, String> vars) throws RemoteException {
		List<Variable> list = new ArrayList<Variable>();
		for (Map.Entry<String, String> e : vars.entrySet()) {
			String[] f = (e.getValue() == null ? "" : e.getValue()).split(Pattern.quote(Variable.TOKEN), -1);
			Variable var = new Variable(Variable.antiMapSpecial(lowerEscapes(e.getKey())), field(f, 0), field(f, 1), field(f, 2), field(f, 3));
			if (f.length > 4)
				var.setValue(f[4]);
			list.add(var);
		}
		return list.toArray(new Variable[list.size()]);
	}

	/**
	 * Variable names are stored upper-cased, escapes included ("_0X0020_"); antiMapSpecial reads
	 * the escapes in lower case.
	 */
	private static String lowerEscapes(String name) {
		Matcher m = ESCAPE.matcher(name);
		StringBuffer sb = new StringBuffer();
		while (m.find())
			m.appendReplacement(sb, m.group().toLowerCase());
		m.appendTail(sb);
		return sb.toString();
	}

	private static String field(String[] fields, int index) {
		return index < fields.length ? fields[index] : "";
	}

	private static String text(String field) {
		return field == null ? "" : field;
	}

	/**
	 * Replaces the variables kept under the namespace with the given ones and stores them; a
	 * variable without a name is left out, an absent field is stored as "". Answers the variables
	 * kept.
	 */
	@Override
	public List<Variable> setVariables(List<Variable> variableArray, String folderType) throws RemoteException, ServiceException {
		clearNamespace(folderType);
		List<Variable> kept = new ArrayList<Variable>();
		for (Variable var : variableArray) {
			if (var.getName() == null || var.getName().length() == 0)
				continue;
			kept.add(var);
			String value = var.getValue() == null || var.getValue().length() == 0
					? Variable.getVarDavString(text(var.getType()), text(var.getMeasurement()), text(var.getLength()), text(var.getDescription()), var.getFormat())
					: Variable.getVarDavString(text(var.getType()), text(var.getMeasurement()), text(var.getLength()), text(var.getDescription()), var.getFormat(), var.getValue());
			putAttribute(folderType + Variable.mapSpecial(var.getName()).toUpperCase(), value);
		}
		update();
		return kept;
	}

	/**
	 * Stores the variables under the namespace (see setVariables) and writes them as the matching
	 * XML file: inputvar.xml for input, outputvar.xml for output and targetvar.xml for target
	 * variables.
	 */
	protected ContentInterface writeVariables(List<Variable> variables, String namespace) throws RemoteException, ServiceException {
		variables = setVariables(variables, namespace);
		String fileName = DAVDomainConstants.MM_INPUT_NAMESPACE.equals(namespace) ? "inputvar.xml"
				: (DAVDomainConstants.MM_OUTPUT_NAMESPACE.equals(namespace) ? "outputvar.xml" : "targetvar.xml");
		String xml = com.ralnoro.analytics.modelmanager.util.Utility.xmlToFormatedString(Variable.generateVarXMLElement(variables));
		return addTextFile(new ReaderAdapter(new StringReader(xml)), fileName, true);
	}

	/**
	 * Reads a variable file (VARIABLE elements as Variable.generateVarXMLElement writes them),
	 * makes its variables the folder's variables of the namespace and stores the file under the
	 * name.
	 */
	protected ContentInterface readVariableFile(InputStream input, String namespace, String fileName)
			throws RemoteException, ServiceException {
		String xml = readVariables(input, namespace);
		return addTextFile(new ReaderAdapter(new StringReader(xml)), fileName, true);
	}

	/**
	 * Makes the variables of a variable file the folder's variables of the namespace and answers
	 * the file's text.
	 */
	protected String readVariables(InputStream input, String namespace) throws RemoteException, ServiceException {
		String xml;
		try {
			xml = com.ralnoro.analytics.modelmanager.util.Utility.rmBOM(new String(readAll(input), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException(e, e.getMessage());
		}
		Map<String, String> vars;
		try {
			vars = Variable.getVarInfo(com.ralnoro.analytics.modelmanager.util.XML.parse(xml).getElementsByTagName(Variable.VARIABLE_TAG));
		} catch (com.ralnoro.analytics.modelmanager.util.XMLParseException e) {
			throw new ServiceException(e, e.getMessage());
		}
		clearNamespace(namespace);
		for (Map.Entry<String, String> e : vars.entrySet())
			putAttribute(namespace + e.getKey(), e.getValue());
		update();
		return xml;
	}

	// ---------------------------------------------------------------- property maps

	/**
	 * The values of the properties that the folder's template describes, typed by the descriptor:
	 * Date as a Date, int and double as numbers, boolean as a Boolean, others as text.
	 */
	@Override
	public Map<String, Object> getProperties() throws RemoteException, ServiceException {
		Map<String, Object> props = new HashMap<String, Object>();
		FolderTemplate template = getFolderTemplate();
		if (template == null)
			return props;
		for (PropertyDescriptor pd : template.getPropertyDescriptors()) {
			String value = getMMAttribute(pd.getName());
			if (value == null || value.length() == 0) {
				props.put(pd.getName(), value);
			} else if ("Date".equalsIgnoreCase(pd.getType()) || "SASdatetime".equalsIgnoreCase(pd.getType())) {
				props.put(pd.getName(), getDate(pd.getName()));
			} else if ("int".equalsIgnoreCase(pd.getType())) {
				props.put(pd.getName(), Integer.valueOf(value.trim()));
			} else if ("double".equalsIgnoreCase(pd.getType())) {
				props.put(pd.getName(), Double.valueOf(value.trim()));
			} else if ("boolean".equalsIgnoreCase(pd.getType())) {
				props.put(pd.getName(), Boolean.valueOf(value.trim()));
			} else {
				props.put(pd.getName(), value);
			}
		}
		return props;
	}

	/**
	 * Stores each value as an attribute (a Date as epoch milliseconds, null as unset) and updates
	 * the folder.
	 */
	@Override
	public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException {
		for (Map.Entry<String, Object> e : properties.entrySet()) {
			Object value = e.getValue();
			if (value instanceof Date)
				setMMAttribute(e.getKey(), Long.toString(((Date) value).getTime()));
			else
				setMMAttribute(e.getKey(), value == null ? null : value.toString());
		}
		update();
	}

	@Override
	public Map<String, Object> getGeneralProperties() throws RemoteException, ServiceException {
		refresh();
		Map<String, Object> props = Collections.synchronizedMap(new HashMap<String, Object>(32));
		props.put(KEY_NAME, getName());
		props.put(KEY_CREATION_DATE, getCreateDate());
		props.put(KEY_MODIFICATION_DATE, getModifyDate());
		props.put(KEY_DESCRIPTION, getDescription());
		props.put(KEY_OWNER, getOwner());
		props.put(KEY_GUID, getGUID());
		props.put(KEY_SMM_PATH, UUIDInfoImpl.getInstance().getSMMPath(getEntityKey()));
		props.put(KEY_URL, getEntityURL());
		props.put(KEY_ENTITY_KEY, getEntityKey());
		props.put(KEY_REPOS_ID, getReposId());
		props.put(KEY_SBIP, getPathUrl().toString());
		props.put(KEY_INDICATOR_DEFINED, getIndicatorDefined());
		return props;
	}

	/**
	 * Writes the description, owner and indicator flag of the map; the other general properties
	 * are read-only and are removed from the caller's map.
	 */
	@Override
	public void setGeneralProperties(Map<String, String> props) throws RemoteException, ServiceException {
		props.remove(KEY_NAME);
		props.remove(KEY_CREATION_DATE);
		props.remove(KEY_MODIFICATION_DATE);
		props.remove(KEY_ENTITY_KEY);
		props.remove(KEY_REPOS_ID);
		props.remove(KEY_GUID);
		props.remove(KEY_SMM_PATH);
		props.remove(KEY_URL);
		props.remove(KEY_SBIP);
		String desc = props.remove(KEY_DESCRIPTION);
		String owner = props.remove(KEY_OWNER);
		String indicator = props.remove(KEY_INDICATOR_DEFINED);
		if (desc != null)
			setDescription(desc);
		if (owner != null)
			setMMAttribute(KEY_OWNER, owner);
		if (indicator != null)
			setMMAttribute(KEY_INDICATOR_DEFINED, indicator);
		if (desc != null || owner != null || indicator != null) {
			update();
			refresh();
		}
	}

	@Override
	public Map<String, Object> getAllPropertiesMap() throws RemoteException, ServiceException {
		Map<String, Object> props = Collections.synchronizedMap(new HashMap<String, Object>(3));
		props.put(GENERAL_PROPERTY_MAP, getGeneralProperties());
		props.put(SPECIAL_PROPERTY_MAP, getProperties());
		props.put(USERDEFINED_PROPERTY_MAP, new HashMap<String, Object>(getUserProperties()));
		return props;
	}

	@Override
	public Comparator<MetadataInterface> getComparator() throws RemoteException {
		return new MMObjectComparator();
	}

	/**
	 * The template named by the folder's Template attribute, or by its type when it has none.
	 */
	@Override
	public String getPropertyTemplateName() throws RemoteException {
		String name = getMMAttribute(KEY_PROPERTY_TEMPLATE);
		return name == null || name.length() == 0 ? getType() : name;
	}

	@Override
	public FolderTemplate getFolderTemplate() throws RemoteException, ServiceException {
		return FolderTemplateManager.getInstance().getFolderTemplate(getPropertyTemplateName());
	}

	@Override
	public String getOwner() throws RemoteException {
		return getString(KEY_OWNER);
	}

	@Override
	public void setOwner(String owner) throws RemoteException, ServiceException {
		store(KEY_OWNER, owner);
	}

	@Override
	public String getIndicatorDefined() throws RemoteException {
		return getString(KEY_INDICATOR_DEFINED);
	}

	@Override
	public void setIndicatorDefined(String value) throws RemoteException, ServiceException {
		store(KEY_INDICATOR_DEFINED, value);
	}

	// ---------------------------------------------------------------- place in the tree

	/** The SMM path: the entity key without its scheme and type token, "//Repository/MMRoot/...". */
	@Override
	public String getMMPath() throws RemoteException, ServiceException {
		String key = getEntityKey();
		return key.substring(key.indexOf("//"), key.lastIndexOf('/'));
	}

	/**
	 * The names of the model manager folders from the top one down to this one, each preceded by
	 * the separator.
	 */
	@Override
	public String getMMPath(String separator) throws RemoteException {
		List<String> names = new ArrayList<String>();
		Object folder = this;
		while (folder instanceof MMFolderInterface) {
			names.add(0, ((MMFolderInterface) folder).getName());
			folder = parentOf((MMFolderInterface) folder);
		}
		StringBuilder sb = new StringBuilder();
		for (String name : names)
			sb.append(separator).append(name);
		return sb.toString();
	}

	private static Object parentOf(MetadataInterface item) throws RemoteException {
		try {
			return item.getParent();
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * The URL a program reads the folder's content from.
	 */
	@Override
	public String getReadableUrl() throws ServiceException, RemoteException {
		return getEntityURL();
	}

	@Override
	public FolderInterface findParentObject() throws RemoteException, ServiceException {
		return (FolderInterface) getParent();
	}

	@SuppressWarnings("unchecked")
	private <T> T findParent(Class<T> type) throws RemoteException {
		Object folder = parentOf(this);
		while (folder instanceof MetadataInterface) {
			if (type.isInstance(folder))
				return (T) folder;
			folder = parentOf((MetadataInterface) folder);
		}
		return null;
	}

	@Override
	public ProjectInterface findParentProject() throws RemoteException, ServiceException {
		return this instanceof ProjectInterface ? (ProjectInterface) this : findParent(ProjectInterface.class);
	}

	@Override
	public VersionInterface findParentVersion() throws RemoteException, ServiceException {
		return this instanceof VersionInterface ? (VersionInterface) this : findParent(VersionInterface.class);
	}

	@Override
	public LifecycleInterface findParentLifecycle() throws RemoteException, ServiceException {
		return this instanceof LifecycleInterface ? (LifecycleInterface) this : findParent(LifecycleInterface.class);
	}

	public ProjectGroupInterface findParentProjectGroup() throws RemoteException {
		return findParent(ProjectGroupInterface.class);
	}

	/**
	 * The folders directly below this one, in name order when sort is set; callers walk the levels
	 * below themselves.
	 */
	@Override
	public List<FolderInterface> getSubfolders(boolean sort) throws RemoteException, ServiceException {
		List<FolderInterface> rtnVal = new ArrayList<FolderInterface>(this.<FolderInterface> getSubfolders());
		if (sort)
			Collections.sort(rtnVal, getComparator());
		return rtnVal;
	}

	/**
	 * The first subfolder that is a resource folder, or null when there is none.
	 */
	@Override
	public ResourceInterface getResourceFolder() throws RemoteException, ServiceException {
		for (FolderInterface folder : getSubfolders()) {
			if (folder instanceof ResourceInterface)
				return (ResourceInterface) folder;
		}
		return null;
	}

	/**
	 * Reloads the folder unless reloading was turned off with enableRefresh(false).
	 */
	@Override
	public void refresh() throws ServiceException, RemoteException {
		if (refreshEnabled)
			super.refresh();
	}

	@Override
	public void enableRefresh(boolean enableRefresh) throws RemoteException {
		this.refreshEnabled = enableRefresh;
	}

	// ---------------------------------------------------------------- files and attachments

	protected ContentInterface storeContent(String fileName, String type, byte[] bytes, String text, boolean overwrite,
			Map<String, String> properties) throws RemoteException, ServiceException {
		MetadataInterface existing = findContent(fileName, type);
		if (existing != null && !overwrite)
			throw new ItemAlreadyExistsException(fileName + " already exists in " + getName());
		ContentInterface content = existing != null ? (ContentInterface) existing
				: (ContentInterface) addNewItem(fileName, type);
		if (text != null) {
			content.setContentType("text/plain;charset=UTF-8");
			content.setContent(text);
		} else {
			content.setContentType("application/octet-stream");
			content.setContentFromBytes(bytes);
		}
		if (properties != null) {
			for (Map.Entry<String, String> e : properties.entrySet())
				content.setProperty(e.getKey(), e.getValue());
		}
		content.update();
		return content;
	}

	/**
	 * The content item of the name and kind (attachment or file), or null.
	 */
	private MetadataInterface findContent(String fileName, String type) throws RemoteException, ServiceException {
		for (MetadataInterface item : getItems()) {
			if (item instanceof ContentInterface && item.getName().equals(fileName)
					&& (ATTACHMENT_TYPE.equals(type) == isAttachment(item)))
				return item;
		}
		return null;
	}

	private static boolean isAttachment(MetadataInterface item) throws RemoteException, ServiceException {
		return item.getPathUrl().toString().endsWith("(" + ATTACHMENT_TYPE + ")");
	}

	protected static byte[] readAll(InputStream input) throws ServiceException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = input.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new ServiceException(e, e.getMessage());
		}
	}

	protected static String readAll(Reader reader) throws ServiceException {
		try {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[8192];
			int n;
			while ((n = reader.read(buf)) > 0)
				sb.append(buf, 0, n);
			return sb.toString();
		} catch (IOException e) {
			throw new ServiceException(e, e.getMessage());
		}
	}

	@Override
	public ContentInterface addBinaryFile(InputStream input, String fileName, boolean overwrite)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return storeContent(fileName, MMContentInterface.MM_CONTENT_TYPE, readAll(input), null, overwrite, null);
	}

	@Override
	public ContentInterface addTextFile(ReaderAdapter reader, String fileName, boolean overwrite)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return storeContent(fileName, MMContentInterface.MM_CONTENT_TYPE, null, readAll(reader), overwrite, null);
	}

	@Override
	public ContentInterface getContent(String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		MetadataInterface item = findContent(fileName, MMContentInterface.MM_CONTENT_TYPE);
		if (item == null)
			throw new FileNotFoundException(fileName + " is not in " + getName());
		return (ContentInterface) item;
	}

	@Override
	public ContentInterface getAttachmentContent(String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		MetadataInterface item = findContent(fileName, ATTACHMENT_TYPE);
		if (item == null)
			throw new FileNotFoundException("Attachment " + fileName + " is not in " + getName());
		return (ContentInterface) item;
	}

	@Override
	public InputStream getBinaryFile(String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return new ByteArrayInputStream(getContent(fileName).getContentAsBytes());
	}

	@Override
	public Reader getTextFile(String fileName)
			throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		return new ReaderAdapter(new StringReader(getContent(fileName).getContentAsString()));
	}

	/**
	 * The named file, or null when the folder has no such file.
	 */
	protected ContentInterface findFile(String fileName) throws RemoteException, ServiceException {
		return (ContentInterface) findContent(fileName, MMContentInterface.MM_CONTENT_TYPE);
	}

	/**
	 * The text of the named file, or null when the folder has no such file.
	 */
	public String getTextFileAsString(String fileName) throws RemoteException, ServiceException {
		ContentInterface item = findFile(fileName);
		return item == null ? null : item.getContentAsString();
	}

	@Override
	public ContentInterface addBinaryAttachment(InputStream input, String fileName, Map<String, String> properties)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return storeContent(fileName, ATTACHMENT_TYPE, readAll(input), null, false, properties);
	}

	@Override
	public ContentInterface addTextAttachment(ReaderAdapter reader, String fileName, Map<String, String> properties)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		return storeContent(fileName, ATTACHMENT_TYPE, null, readAll(reader), false, properties);
	}

	@Override
	public InputStream getBinaryAttachment(String fileName) throws RemoteException, ServiceException, FileNotFoundException {
		return new ByteArrayInputStream(getAttachmentContent(fileName).getContentAsBytes());
	}

	@Override
	public Reader getTextAttachment(String fileName)
			throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		return new ReaderAdapter(new StringReader(getAttachmentContent(fileName).getContentAsString()));
	}

	/**
	 * The content items of the folder (files and attachments), and of all folders below it when
	 * recursive.
	 */
	@Override
	public List<ContentInterface> getContentItems(boolean recursive) throws RemoteException, ServiceException {
		List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();
		for (MetadataInterface item : getItems()) {
			if (item instanceof ContentInterface)
				rtnVal.add((ContentInterface) item);
		}
		if (recursive) {
			for (FolderInterface folder : getSubfolders()) {
				if (folder instanceof MMFolderInterface)
					rtnVal.addAll(((MMFolderInterface) folder).getContentItems(true));
			}
		}
		return rtnVal;
	}

	/**
	 * The content items whose name ends with "." + extension, ignoring case.
	 */
	@Override
	public List<ContentInterface> getContentItemByFileNameExtension(String extension) throws RemoteException, ServiceException {
		List<ContentInterface> rtnVal = new ArrayList<ContentInterface>();
		String suffix = "." + extension.toLowerCase();
		for (ContentInterface content : getContentItems(false)) {
			if (content.getName().toLowerCase().endsWith(suffix))
				rtnVal.add(content);
		}
		return rtnVal;
	}

	// ---------------------------------------------------------------- associations

	/**
	 * Links the object by its GUID; the link keeps the object's type.
	 */
	@Override
	public void addAssociation(MetadataInterface object) throws RemoteException, ServiceException {
		putAttribute(DAVDomainConstants.MM_LINK_NAMESPACE + object.getGUID(), object.getType());
		update();
	}

	@Override
	public void removeAssociation(MetadataInterface object) throws RemoteException, ServiceException {
		putAttribute(DAVDomainConstants.MM_LINK_NAMESPACE + object.getGUID(), null);
		update();
	}

	/**
	 * The linked objects of the type that still exist.
	 */
	@Override
	public List<MetadataInterface> getAssociatedObjects(String type) throws RemoteException, ServiceException {
		List<MetadataInterface> rtnVal = new ArrayList<MetadataInterface>();
		for (Map.Entry<String, String> link : namespace(DAVDomainConstants.MM_LINK_NAMESPACE).entrySet()) {
			if (!type.equals(link.getValue()))
				continue;
			Filter filter = new Filter();
			filter.setFilterComponent(new FilterComponent(UUIDInfoImpl.BIP_GUID_NAMESPACE, 0, link.getKey()));
			List<MetadataInterface> found = getRepository().search(filter);
			if (found != null && !found.isEmpty())
				rtnVal.add(found.get(0));
		}
		return rtnVal;
	}

	// ---------------------------------------------------------------- history and notes

	private void addComment(String namespace, String title, String text) throws RemoteException, ServiceException {
		Map<String, String> entries = namespace(namespace);
		String key = String.format("%08d", entries.size() + 1);
		putAttribute(namespace + key, new MMComment(title, text, getOwner(), new Date()).encode());
		update();
	}

	private List<CommentInterface> getComments(String namespace) throws RemoteException {
		List<CommentInterface> rtnVal = new ArrayList<CommentInterface>();
		for (String value : namespace(namespace).values())
			rtnVal.add(MMComment.decode(value));
		return rtnVal;
	}

	@Override
	public void addHistory(String title, String text) throws RemoteException, ServiceException {
		addComment(MM_HISTORY_NAMESPACE, title, text);
	}

	@Override
	public List<CommentInterface> getHistory() throws RemoteException, ServiceException {
		return getComments(MM_HISTORY_NAMESPACE);
	}

	@Override
	public String getHistoryAsString() throws RemoteException, ServiceException {
		return getHistoryAsString(TimeZone.getDefault().getID(), Locale.getDefault());
	}

	/**
	 * One line per history entry: date and time in the client's time zone and locale, title and
	 * text.
	 */
	@Override
	public String getHistoryAsString(String clientTimeZoneId, Locale locale) throws RemoteException, ServiceException {
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		df.setTimeZone(TimeZone.getTimeZone(clientTimeZoneId));
		return commentsAsString(getHistory(), df);
	}

	private static String commentsAsString(List<CommentInterface> comments, DateFormat df) {
		StringBuilder sb = new StringBuilder();
		String nl = System.getProperty("line.separator");
		for (CommentInterface c : comments) {
			MMComment comment = (MMComment) c;
			sb.append(df.format(comment.getDate())).append(' ').append(comment.getTitle()).append(": ")
					.append(comment.getText()).append(nl);
		}
		return sb.toString();
	}

	@Override
	public void addNote(String text) throws RemoteException, ServiceException {
		addComment(MM_NOTE_NAMESPACE, "", text);
	}

	@Override
	public List<CommentInterface> getNote() throws RemoteException, ServiceException {
		return getComments(MM_NOTE_NAMESPACE);
	}

	@Override
	public String getNoteAsString() throws RemoteException, ServiceException {
		return commentsAsString(getNote(), DateFormat.getDateTimeInstance());
	}
}
