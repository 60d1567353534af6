// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An item of the repository. Its named string properties (attributes, "{namespace}local" keys; a
 * name without a namespace is kept as "{}name") are loaded with the object: setters change the
 * loaded copy, {@link #update()} stores it, {@link #refresh()} reloads it. {@link Metadata} implements it.
 */
public interface MetadataInterface extends PublicObjectInterface {
	// identity and place
	public String getName() throws RemoteException;

	public void setName(String name) throws RemoteException;

	public String getType() throws RemoteException;

	public String getGUID() throws RemoteException;

	public void setGUID(String guid) throws RemoteException;

	public String getDescription() throws RemoteException;

	public void setDescription(String description) throws RemoteException;

	public Date getCreateDate() throws RemoteException;

	public Date getModifyDate() throws RemoteException;

	public PathUrl getPathUrl() throws RemoteException;

	public String getEntityKey() throws RemoteException;

	public String getEntityURL() throws RemoteException;

	public URI getObjectURI() throws ServiceException, RemoteException;

	public String getReposId() throws RemoteException;

	public String getReposKey() throws RemoteException;

	public String getIdentifier() throws RemoteException;

	public String getRepositoryName() throws RemoteException;

	public RepositoryInterface getRepository() throws RemoteException;

	public void setRepository(RepositoryInterface repository) throws RemoteException;

	public Object getRepositoryEntity() throws RemoteException;

	public FolderInterface getParent() throws ServiceException, RemoteException;

	public List<FolderInterface> getParents() throws ServiceException, RemoteException;

	public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException;

	public String getPath(String rootFolderName) throws ServiceException, RemoteException;

	public String getParentPath(String rootFolderName) throws ServiceException, RemoteException;

	public List<String> getPaths(String rootFolderName) throws ServiceException, RemoteException;

	public TypeDescriptorInterface getTypeDescriptor() throws RemoteException;

	public UsageVersion getUsageVersion() throws RemoteException;

	public boolean isCompatible() throws RemoteException;

	public boolean isReadCompatible() throws RemoteException;

	// properties
	public String getAttribute(String name) throws RemoteException;

	public void setAttribute(String name, String value) throws RemoteException;

	public void addAttribute(String name, String value) throws ServiceException, RemoteException;

	public Map<String, String> getAttributes() throws RemoteException;

	public void setAttributes(Map<String, String> attributes) throws RemoteException;

	public void addAttributes(Map<String, String> attributes) throws ServiceException, RemoteException;

	public void deleteAttribute(String name) throws RemoteException;

	public void deleteAttributes(List<String> names) throws ServiceException, RemoteException;

	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException;

	public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException;

	public List<String> getKeywords() throws RemoteException;

	public void setKeywords(List<String> keywords) throws RemoteException;

	public void addKeyword(String keyword) throws RemoteException;

	public void removeKeyword(String keyword) throws RemoteException;

	public List getExtensions() throws ServiceException, RemoteException;

	public void setExtensions(List extensions) throws ServiceException, RemoteException;

	public void addExtension(String name, String value, String type) throws ServiceException, RemoteException;

	public void removeExtension(String name) throws ServiceException, RemoteException;

	// life cycle
	public void add() throws ServiceException, RemoteException;

	public void update() throws ServiceException, RemoteException;

	public void refresh() throws ServiceException, RemoteException;

	public void delete() throws ServiceException, RemoteException;

	public void destroy() throws RemoteException;

	public boolean isDestroyed() throws RemoteException;

	public boolean isDeleted() throws RemoteException;

	public void setDeleted() throws RemoteException;

	public boolean isObjectAlive() throws RemoteException;

	public int getState() throws RemoteException;

	public int getTrackingId() throws RemoteException;

	public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException;

	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException;

	public MetadataInterface startTransaction() throws ServiceException, RemoteException;

	public void commit() throws ServiceException, RemoteException;

	public void rollback() throws ServiceException, RemoteException;

	public void addTransactionListener(MetadataInterface listener) throws RemoteException;

	public void transactionEvent(MetadataInterface source) throws RemoteException;

	public Object newServiceObject() throws ServiceException, RemoteException;

	public byte[] toByteArray() throws RemoteException;

	// versions and locks
	public void checkout() throws ServiceException, RemoteException;

	public void checkin() throws ServiceException, RemoteException;

	public void uncheckout() throws ServiceException, RemoteException;

	public String getLockedBy() throws RemoteException;

	public void version() throws ServiceException, RemoteException;

	public void setVersionLabel(String label) throws ServiceException, RemoteException;

	public List<String> getPreviousVersionNames() throws ServiceException, RemoteException;

	public MetadataInterface getVersion(String versionName) throws ServiceException, RemoteException;

	// security and logging
	public boolean isAuthorized(String permission) throws ServiceException, RemoteException;

	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException;

	public List<PermissionInterface> getPermissions(IdentityInterface identity) throws ServiceException, RemoteException;

	public List<PermissionInterface> getPermissions(IdentityInterface identity, String[] inheritedPermissions) throws ServiceException, RemoteException;

	public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException;

	public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException;

	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException;

	public List<IdentityInterface> getIdentities() throws ServiceException, RemoteException;

	public List<AccessControlEntryInterface> getAccessControls() throws ServiceException, RemoteException;

	public void addAccessControl(AccessControlEntryInterface ace) throws ServiceException, RemoteException;

	public void removeAccessControl(AccessControlEntryInterface ace) throws ServiceException, RemoteException;

	public boolean isLoggingEnabled(int level, String context) throws RemoteException;

	public void logMessage(int level, String message, String context, Throwable t) throws RemoteException;

	public String mapNameToFilesystem(int hostOS, String prefix, String suffix) throws RemoteException;

	public String mapUrlToFilesystem(int hostOS, String prefix, String suffix) throws RemoteException;

	// associated objects
	public int countAssociatedObjects(String association) throws ServiceException, RemoteException;

	public List<DocumentInterface> getDocuments() throws ServiceException, RemoteException;

	public void setDocuments(List<DocumentInterface> documents) throws ServiceException, RemoteException;

	public void addDocument(DocumentInterface document) throws ServiceException, RemoteException;

	public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException;

	public List<GroupInterface> getGroups() throws ServiceException, RemoteException;

	public void setGroups(List<GroupInterface> groups) throws ServiceException, RemoteException;

	public void addGroup(GroupInterface group) throws ServiceException, RemoteException;

	public void removeGroup(GroupInterface group) throws ServiceException, RemoteException;

	public List<SoftwareComponentInterface> getImplementors() throws ServiceException, RemoteException;

	public void addImplementor(SoftwareComponentInterface component) throws ServiceException, RemoteException;

	public void removeImplementor(SoftwareComponentInterface component) throws ServiceException, RemoteException;

	public List<PropertyInterface> getObjectProperties() throws ServiceException, RemoteException;

	public void setObjectProperties(List<PropertyInterface> properties) throws ServiceException, RemoteException;

	public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException;

	public void addObjectProperty(String name, String propertyName, String value, String type) throws ServiceException, RemoteException;

	public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException;

	public List<PropertySetInterface> getPropertySets() throws ServiceException, RemoteException;

	public void addPropertySet(PropertySetInterface set) throws ServiceException, RemoteException;

	public void removePropertySet(PropertySetInterface set) throws ServiceException, RemoteException;

	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException;

	public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException;

	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException;

	public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException;

	public List<BaseOMRPromptInterface> getPrompts() throws ServiceException, RemoteException;

	public void setPrompts(List<BaseOMRPromptInterface> prompts) throws ServiceException, RemoteException;

	public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException;

	public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException;

	public List<RemarksInterface> getRemarksList() throws ServiceException, RemoteException;

	public void setRemarksList(List<RemarksInterface> remarks) throws ServiceException, RemoteException;

	public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException;

	public List<Responsibility> getResponsibleParties() throws ServiceException, RemoteException;

	public void addResponsibleParty(Responsibility party) throws ServiceException, RemoteException;

	public void removeResponsibleParty(Responsibility party) throws ServiceException, RemoteException;

	public List<MetadataInterface> getUsedByPrototypes() throws ServiceException, RemoteException;

	public void addUsedByPrototype(MetadataInterface prototyped) throws ServiceException, RemoteException;

	public void removeUsedByPrototype(MetadataInterface prototyped) throws ServiceException, RemoteException;

	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException;

	public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException;

	public ProcessorInterface getProcessorInterface(String interfaceClassName) throws ServiceException, RemoteException;

	public void addProcessorInterface(String interfaceClassName, ProcessorInterface processor) throws ServiceException, RemoteException;
}
