/*
 * Declares the model-manager folder contract on top of FolderInterface and MMMetadataInterface. It
 * covers templates, property and attribute maps, owner and path, and file and attachment storage.
 * It also covers associations, history and notes, content and subfolder listing, and lookup of
 * enclosing project, version and lifecycle folders. MMContent.delete calls addHistory on a parent
 * of this type to log a deletion. Most members declare both RemoteException and ServiceException,
 * so callers must handle both.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.CommentInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface MMFolderInterface extends FolderInterface, MMMetadataInterface {
    /**
     * Type string for folders, the counterpart of MMContent's MM_CONTENT_TYPE.
     */
    public static final String MM_FOLDER_TYPE = "MMFolder";

    public FolderTemplate getFolderTemplate() throws RemoteException, ServiceException;

    /**
     * Properties are exchanged as Object values, but user properties as String values.
     */
    public Map<String, Object> getProperties() throws RemoteException, ServiceException;

    public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;

    public Map<String, String> getUserProperties() throws RemoteException, ServiceException;

    public void setUserProperties(Map<String, String> userProperties) throws RemoteException, ServiceException;

    /**
     * Single-attribute accessors; the map forms that follow give bulk access to the same kind of
     * values.
     */
    public String getMMAttribute(String name) throws RemoteException, ServiceException;

    public void setMMAttribute(String name, String value) throws RemoteException, ServiceException;

    public Map<String, String> getMMAttributes() throws RemoteException, ServiceException;

    public void setMMAttributes(Map<String, String> attributes) throws RemoteException, ServiceException;

    /**
     * User attributes are paired with a second string map, set and read by
     * setMMUserAttributesTypes and getMMUserAttributesTypes. removeMMUserAttributeType takes a
     * single type string.
     */
    public Map<String, String> getMMUserAttributes() throws RemoteException, ServiceException;

    public void setMMUserAttributes(Map<String, String> attributes) throws RemoteException, ServiceException;

    public void setMMUserAttributesTypes(Map<String, String> types) throws RemoteException, ServiceException;

    public Map<String, String> getMMUserAttributesTypes() throws RemoteException, ServiceException;

    public void removeMMUserAttributeType(String type) throws RemoteException, ServiceException;

    public void removeUserAttribute(String name) throws RemoteException, ServiceException;

    public String getPropertyTemplateName() throws RemoteException;

    /**
     * getOwner declares no ServiceException, while setOwner does.
     */
    public String getOwner() throws RemoteException;

    public void setOwner(String owner) throws RemoteException, ServiceException;

    public String getMMPath() throws RemoteException, ServiceException;

    /**
     * Unlike the no-argument form, this overload with a separator declares only RemoteException.
     */
    public String getMMPath(String separator) throws RemoteException;

    /**
     * @see {@link com.ralnoro.services.information.metadata.Folder#addBinaryFile(InputStream, String, boolean)} for more information
     *
     * @param input
     * @param fileName
     * @param overwrite
     * @throws RemoteException
     * @throws ItemAlreadyExistsException
     * @throws ServiceException
     */
    public ContentInterface addBinaryFile(InputStream input, String fileName, boolean overwrite)
            throws RemoteException, ItemAlreadyExistsException, ServiceException;

    /**
     * @see {@link com.ralnoro.services.information.metadata.Folder#addTextFile(ReaderAdapter, String, boolean)} for more information
     *
     * @param reader
     * @param fileName
     * @param overwrite
     * @throws RemoteException
     * @throws ItemAlreadyExistsException
     * @throws ServiceException
     */
    public ContentInterface addTextFile(ReaderAdapter reader, String fileName, boolean overwrite)
            throws RemoteException, ItemAlreadyExistsException, ServiceException;

    /**
     * @see {@link com.ralnoro.services.information.metadata.Folder#getBinaryFile(String)} for more information
     *
     * @param fileName
     * @throws RemoteException
     * @throws ServiceException
     * @throws FileNotFoundException
     */
    public InputStream getBinaryFile(String fileName) throws RemoteException, ServiceException, FileNotFoundException;

    /**
     * @see {@link com.ralnoro.services.information.metadata.Folder#getTextFile(String)} for more information
     *
     * @param fileName
     * @throws RemoteException
     * @throws ServiceException
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException
     */
    public Reader getTextFile(String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException;

    /**
     * @see {@link com.ralnoro.services.information.metadata.Folder#addBinaryAttachment(InputStream, String, Map)} for more information
     *
     * @param input
     * @param fileName
     * @param properties
     * @throws RemoteException
     * @throws ItemAlreadyExistsException
     * @throws ServiceException
     */
    public ContentInterface addBinaryAttachment(InputStream input, String fileName, Map<String, String> properties)
            throws RemoteException, ItemAlreadyExistsException, ServiceException;

    /**
     * @see {@link com.ralnoro.services.information.metadata.Folder#addTextAttachment(ReaderAdapter, String, Map)} for more information
     *
     * @param reader
     * @param fileName
     * @param properties
     * @throws RemoteException
     * @throws ItemAlreadyExistsException
     * @throws ServiceException
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String fileName, Map<String, String> properties)
            throws RemoteException, ItemAlreadyExistsException, ServiceException;

    /**
     * @see {@link com.ralnoro.services.information.metadata.Folder#getBinaryAttachment(String)} for more information
     *
     * @param fileName
     * @throws RemoteException
     * @throws ServiceException
     * @throws FileNotFoundException
     */
    public InputStream getBinaryAttachment(String fileName) throws RemoteException, ServiceException, FileNotFoundException;

    /**
     * @see {@link com.ralnoro.services.information.metadata.Folder#getTextAttachment(String)} for more information
     *
     * @param fileName
     * @throws RemoteException
     * @throws ServiceException
     * @throws FileNotFoundException
     * @throws UnsupportedEncodingException
     */
    public Reader getTextAttachment(String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException;

    /**
     * Associations accept any MetadataInterface object. getAssociatedObjects takes a type string
     * and returns a list of MetadataInterface.
     */
    public void addAssociation(MetadataInterface object) throws RemoteException, ServiceException;

    public void removeAssociation(MetadataInterface object) throws RemoteException, ServiceException;

    public List<MetadataInterface> getAssociatedObjects(String type) throws RemoteException, ServiceException;

    /**
     * @see {@link CommentableInterface#addComment(String, String)} for more information
     *
     * @param title
     * @param text
     * @throws RemoteException
     * @throws ServiceException
     */
    public void addHistory(String title, String text) throws RemoteException, ServiceException;

    /**
     * @see {@link CommentableInterface#getComments()} for more information
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    public List<CommentInterface> getHistory() throws RemoteException, ServiceException;

    /**
     * History entries, such as the one MMContent.delete adds to its parent folder, can also be
     * read as one string. The overload sets the line delimiter and the locale.
     */
    public String getHistoryAsString() throws RemoteException, ServiceException;

    public String getHistoryAsString(String lineDelimiter, Locale locale) throws RemoteException, ServiceException;

    /**
     * A note is added as text alone, without the title that addHistory takes. It is read back
     * either as comments or as one string.
     */
    public void addNote(String text) throws RemoteException, ServiceException;

    public List<CommentInterface> getNote() throws RemoteException, ServiceException;

    public String getNoteAsString() throws RemoteException, ServiceException;

    /**
     * The abstract modifier adds nothing here, since interface methods are already abstract.
     */
    public abstract List<ContentInterface> getContentItems(boolean recursive) throws RemoteException, ServiceException;

    public List<ContentInterface> getContentItemByFileNameExtension(String extension) throws RemoteException, ServiceException;

    /**
     * Both content lookups by file name declare FileNotFoundException, so callers must handle it
     * alongside the remote and service exceptions.
     */
    public ContentInterface getContent(String fileName) throws RemoteException, ServiceException, FileNotFoundException;

    public ContentInterface getAttachmentContent(String fileName) throws RemoteException, ServiceException, FileNotFoundException;

    /**
     * These lookups return FolderInterface, ProjectInterface, VersionInterface and
     * LifecycleInterface respectively, so callers get typed results without casting.
     */
    public FolderInterface findParentObject() throws RemoteException, ServiceException;

    public ProjectInterface findParentProject() throws RemoteException, ServiceException;

    public VersionInterface findParentVersion() throws RemoteException, ServiceException;

    public LifecycleInterface findParentLifecycle() throws RemoteException, ServiceException;

    public List<FolderInterface> getSubfolders(boolean recursive) throws RemoteException, ServiceException;

    public String getIndicatorDefined() throws RemoteException;

    /**
     * Redeclared here with ServiceException and RemoteException in its throws clause.
     */
    @Override
    public void refresh() throws ServiceException, RemoteException;

    public void enableRefresh(boolean enableRefresh) throws RemoteException;

    /**
     * The indicator is a String in both directions; only the setter declares ServiceException.
     */
    public void setIndicatorDefined(String value) throws RemoteException, ServiceException;

    public String getReadableUrl() throws ServiceException, RemoteException;

    public ResourceInterface getResourceFolder() throws RemoteException, ServiceException;

    public List<Variable> setVariables(List<Variable> variableArray, String folderType) throws RemoteException, ServiceException;

    /**
     * This overload with an attribute type declares only RemoteException, unlike the no-argument
     * getMMAttributes.
     */
    public Map<String, String> getMMAttributes(String attributeType) throws RemoteException;
}
