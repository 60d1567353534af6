/*
 * Exposes a metadata service keyed by string ids: almost every method resolves the id through the
 * repository held by the injected RemoteModelManagementImpl and forwards to the same-named
 * operation on the returned MetadataInterface. The static fillInDTO and getDTOList copy repository
 * objects into MetadataDTO values, adding content, folder and model details by type; getParent and
 * getMetadataRootFolder return DTOs rather than repository objects. The only shared state is the
 * two injected collaborators, so setRemoteModelManagement must run before any id-based method,
 * since each one calls getMmRepository on the stored instance.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MetadataDelegate implements MetadataServiceInterface
{
    /**
     * Source of the repository for every id-based method below; while it is null, each of them
     * fails with a NullPointerException inside getMmRepository.
     */
    private RemoteModelManagementImpl remoteModelManagement;

    private ModelDAO modelDao;

    public RemoteModelManagementImpl getRemoteModelManagement()
    {
        return remoteModelManagement;
    }

    public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement)
    {
        this.remoteModelManagement = remoteModelManagement;
    }

    /**
     * @return the modelDao
     */
    public ModelDAO getModelDao()
    {
        return modelDao;
    }

    /**
     * @param value the modelDao to set
     */
    public void setModelDao(ModelDAO value)
    {
        modelDao = value;
    }

    /**
     * Builds a synthetic root-folder DTO entirely locally, with no repository lookup, so it works
     * before any repository call and its id and type never vary between calls.
     */
    public MetadataDTO getMetadataRootFolder()
    {
        MetadataDTO folderDTO = new MetadataDTO();
        // A fixed id and a type of "RootFolder" mark this entry; code that recognises the root
        // must compare against these exact strings, because nothing in the repository supplies
        // them.
        folderDTO.setId("SBIP://METASERVER/(Folder)");
        folderDTO.setType("RootFolder");
        
        folderDTO.setName(RB.getStringResource("common_sas_root_folders.txt"));
        
        return folderDTO;
    }

    /**
     * Copies the common metadata fields into the caller's DTO, then adds extras by kind: version
     * names, file time and owner for objects whose type string is MMContent, owner and a fallback
     * description for folders, and a type display name for analytical models. Fields are set on
     * the passed-in DTO rather than on a new one, so callers may pre-fill it.
     */
    public static void fillInDTO(MetadataInterface metadata, MetadataDTO dto)
    {
        try
        {
            // A null object leaves the DTO exactly as the caller built it; getParent and
            // getDTOList therefore hand back a DTO with no fields set instead of failing.
            if (metadata == null)
            {
                return;
            }
            // The id is taken only from the path URL; when that is null the id keeps whatever
            // value the DTO already had.
            if (metadata.getPathUrl() != null)
            {
                dto.setId(metadata.getPathUrl().toString());
            }
            dto.setName(metadata.getName());
            dto.setDescription(metadata.getDescription());
            dto.setEntityKey(metadata.getEntityKey());
            dto.setEntityUrl(metadata.getEntityURL());
            dto.setCreationDate(metadata.getCreateDate());
            dto.setModificationDate(metadata.getModifyDate());
            dto.setUuid(metadata.getGUID());
            dto.setType(metadata.getType());
            
            // The SMM path is resolved through the UUIDInfoImpl singleton from the entity key read
            // above, so it costs a second lookup per object.
            dto.setSmmPath(UUIDInfoImpl.getInstance().getSMMPath(metadata.getEntityKey()));
            
            // The check is a case-insensitive string comparison on the type, not an instanceof
            // test; a null type throws here and surfaces as the wrapped RuntimeException below.
            if (metadata.getType().equalsIgnoreCase("MMContent"))
            {
                // A failure while reading previous version names is swallowed on purpose, so the
                // versions field stays unset while the file time and owner below are still filled
                // in.
                try
                {
                    dto.setVersions(metadata.getPreviousVersionNames());
                } catch (Exception e)
                {
                }
               
                // The modified time is passed to the Date constructor, which reads it as
                // milliseconds since the epoch; a value of 0 therefore yields the epoch instant
                // rather than an empty date.
                Date fileTime = new Date(MMContentDelegate.getModifiedTime((MMContentInterface) metadata));
                dto.setFileTime(fileTime);
                // The owner is read from the general-properties map under KEY_OWNER; a missing key
                // gives a null owner, and a non-String value throws ClassCastException, which the
                // outer catch wraps.
                dto.setOwner((String) ((MMContentInterface) metadata).getGeneralProperties().get(MMContentInterface.KEY_OWNER));
            }
            // Runs after the content block, so for an object that matches both checks the folder
            // owner replaces the one set from the general properties.
            if (metadata instanceof MMFolderInterface)
            {
                dto.setOwner(((MMFolderInterface) metadata).getOwner());
                // The folder description is applied only when the generic copy left the
                // description null or empty, so a non-empty value from the common copy is kept.
                if (dto.getDescription() == null || dto.getDescription().equals(""))
                   dto.setDescription(((MMFolderInterface) metadata).getDescription());
            }
            
            if (metadata instanceof AnalyticalModelInterface)
            {
               AnalyticalModelInterface model = (AnalyticalModelInterface) metadata;
               dto.setTypeDisplayName(model.getModelTypeDisplayName());
            }
        } catch (Exception e)
        {
            // Every failure inside the copy, checked or not, leaves as an unchecked
            // RuntimeException with the original as cause, so callers such as getDTOList need no
            // throws clause and a partly filled DTO is abandoned.
            throw new RuntimeException("getDTO() failed.", e);
        }
    }

    /**
     * Produces one DTO per input element in list order; null elements give empty DTOs at their
     * positions, and an empty input list gives an empty result. A failure on any element aborts
     * the whole list with the RuntimeException from fillInDTO.
     */
    public static List<MetadataDTO> getDTOList(List<? extends MetadataInterface> metadataList)
    {
        List<MetadataDTO> rtnVal = new ArrayList<MetadataDTO>();
        for (MetadataInterface metadata : metadataList)
        {
            MetadataDTO dto = new MetadataDTO();
            fillInDTO(metadata, dto);
            rtnVal.add(dto);
        }
        return rtnVal;
    }

    /**
     * Asks the management object for its repository on every call instead of caching it, so a
     * repository swapped in by a later setRemoteModelManagement is used immediately.
     */
    public MMRepositoryInterface getMmRepository()
    {
        return this.remoteModelManagement.getRepository();
    }

    /**
     * Each id-based method repeats this shape: resolve the id through the repository, then call
     * the same-named operation on the result. Nothing is cached here, so a sequence such as
     * checkout, setName, checkin resolves the id afresh on each call, and whether changes carry
     * over between calls depends on the objects getObject returns.
     */
    public void add(String id)
        throws ServiceException, RemoteException 
    {
        getMmRepository().getObject(id).add();
    }

    public void addAccessControl(String id, AccessControlEntryInterface ace)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addAccessControl(ace);
    }

    public void addAttribute(String id, String key, String value)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addAttribute(key, value);
    }

    /**
     * The map is a raw type and is passed on unchanged; no key or value types are checked at this
     * level.
     */
    public void addAttributes(String id, java.util.Map attributeMap)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addAttributes(attributeMap);
    }

    public void addDocument(String id, DocumentInterface doc)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addDocument(doc);
    }

    public void addExtension(String id, String name, String value, String type)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addExtension(name, value, type);
    }

    public void addGroup(String id, GroupInterface group)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addGroup(group);
    }

    public void addImplementor(String id, SoftwareComponentInterface softwareComponent)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addImplementor(softwareComponent);
    }

    public void addKeyword(String id, String keyword)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addKeyword(keyword);
    }

    public void addObjectProperty(String id, PropertyInterface property)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addObjectProperty(property);
    }

    public void addObjectProperty(String id, String name, String propertyName, String value, String type)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addObjectProperty(name, propertyName, value, type);
    }

    /**
     * Both lists are raw and forwarded as given; any pairing between the identities and the
     * permissions is left to the target object.
     */
    public void addPermissions(String id, java.util.List identities, java.util.List permissions)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addPermissions(identities, permissions);
    }

    public void addProcessorInterface(String id, String interfaceClassName, ProcessorInterface actionInterface)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addProcessorInterface(interfaceClassName, actionInterface);
    }

    public void addPrompt(String id, BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addPrompt(prompt);
    }

    public void addPropertySet(String id, PropertySetInterface propertySet)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addPropertySet(propertySet);
    }

    public void addRemark(String id, RemarksInterface remark)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addRemark(remark);
    }

    public void addResponsibleParty(String id, Responsibility newResponsibility)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addResponsibleParty(newResponsibility);
    }

    /**
     * Only RemoteException is declared, so by Java's checked-exception rules the forwarded call
     * cannot throw ServiceException.
     */
    public void addTransactionListener(String id, MetadataInterface mi)
        throws RemoteException 
    {
         getMmRepository().getObject(id).addTransactionListener(mi);
    }

    public void addUsedByPrototype(String id, MetadataInterface prototyped)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).addUsedByPrototype(prototyped);
    }

    /**
     * checkin, checkout and commit each start with a fresh lookup, so this class keeps no record
     * of which ids are checked out.
     */
    public void checkin(String id)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).checkin();
    }

    public void checkout(String id)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).checkout();
    }

    public void commit(String id)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).commit();
    }

    /**
     * Returns the copied repository object itself, not a DTO, unlike getParent and getVersion,
     * which convert their results.
     */
    public MetadataInterface copyTo(String id, FolderInterface folder, String name)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).copyTo(folder, name);
         
    }

    /**
     * The association name is passed through as given and the count comes straight from the target
     * object.
     */
    public int countAssociatedObjects(String id, String association)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).countAssociatedObjects(association);
    }

    /**
     * delete, destroy and setDeleted forward to three distinct operations on the target; this
     * class does not map one onto another.
     */
    @Override 
    public void delete(String id)
       throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).delete();
    }
    
    public void deleteAttribute(String id, String key)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).deleteAttribute(key);
    }

    public void deleteAttributes(String id, java.util.List attributes)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).deleteAttributes(attributes);
    }

    public void destroy(String id)
        throws RemoteException 
    {
         getMmRepository().getObject(id).destroy();
    }

    public List getAccessControls(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getAccessControls();
    }

    public String getAttribute(String id, String key)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getAttribute(key);
    }

    public Map getAttributes(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getAttributes();
    }

    public PublicObjectContainerInterface getContainer(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getContainer();
    }

    public Date getCreateDate(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getCreateDate();
    }

    /**
     * Declares only RemoteException, so the forwarded getDescription cannot throw the checked
     * ServiceException.
     */
    public String getDescription(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getDescription();
    }

    public List getDocuments(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getDocuments();
    }

    public String getEntityKey(String id)
        throws IllegalStateException, ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getEntityKey();
        
    }

    @Override
    public String getEntityURL(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getEntityURL();
    }

    public List getExtensions(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getExtensions();
    }

    /**
     * Unlike the other forwarders, this one tests the lookup result and returns null when the
     * repository yields no object for the id.
     */
    public String getGUID(String id)
        throws RemoteException 
    {
        MetadataInterface metadata = getMmRepository().getObject(id);
        if (metadata == null)
            return null;
        
        return metadata.getGUID();
    }

    public List getGroups(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getGroups();
    }

    public String getIdentifier(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getIdentifier();
    }

    public List getIdentities(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getIdentities();
    }

    public List getImplementors(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getImplementors();
    }

    public List getKeywords(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getKeywords();
    }

    public String getLockedBy(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getLockedBy();
    }

    public Date getModifyDate(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getModifyDate();
    }

    public String getName(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getName();
    }

    public List getObjectProperties(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getObjectProperties();
    }

    public java.net.URI getObjectURI(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getObjectURI();
    }

    /**
     * Converts the parent folder with fillInDTO, so a null parent yields a DTO with no fields set,
     * and a failure while copying arrives as a RuntimeException rather than a ServiceException.
     */
    public MetadataDTO getParent(String id)
        throws ServiceException, RemoteException 
    {
         FolderInterface folder = getMmRepository().getObject(id).getParent();
         MetadataDTO dto = new MetadataDTO();
         fillInDTO(folder, dto);
        return dto;
    }

    /**
     * The root folder name is forwarded unchanged; getPath and getPaths below take the same
     * argument the same way.
     */
    public String getParentPath(String id, String rootFolderName)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getParentPath(rootFolderName);
    }

    public List getParents(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getParents();
    }

    public String getPath(String id, String rootFolderName)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPath(rootFolderName);
    }

    public com.ralnoro.services.information.metadata.PathUrl getPathUrl(String id)
        throws IllegalStateException, ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPathUrl();
    }

    public List getPaths(String id, String rootFolderName)
        throws ServiceException, RemoteException 
    {
        return getMmRepository().getObject(id).getPaths(rootFolderName);
    }

    public PermissionInterface getPermission(String id, IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPermission(identity, permission);
    }

    public List getPermissions(String id, IdentityInterface identity)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPermissions(identity);
    }

    /**
     * The inherited-permission names are forwarded as the raw array, so a null array reaches the
     * target unchanged.
     */
    public List getPermissions(String id, IdentityInterface identity, java.lang.String[] inheritedPermissions)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPermissions(identity, inheritedPermissions);
    }

    public List getPreviousVersionNames(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPreviousVersionNames();
    }

    public PropertyGroupInterface getPrimaryPropertyGroup(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPrimaryPropertyGroup();
    }

    public ProcessorInterface getProcessorInterface(String id, String interfaceClassName)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getProcessorInterface(interfaceClassName);
    }

    public BaseOMRPromptInterface getPrompt(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPrompt();
    }

    public List getPrompts(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPrompts();
    }

    public PropertyBagInterface getPropertyBag(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPropertyBag();
    }

    public List getPropertySets(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getPropertySets();
    }

    public List getRemarksList(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getRemarksList();
    }

    public String getReposId(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getReposId();
    }

    public String getReposKey(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getReposKey();
    }

    public RepositoryInterface getRepository(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getRepository();
    }

    public Object getRepositoryEntity(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getRepositoryEntity();
    }

    public String getRepositoryName(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getRepositoryName();
    }

    public List getResponsibleParties(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getResponsibleParties();
    }

    /**
     * The state code is returned as a raw int; this class attaches no meaning to its values.
     */
    public int getState(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getState();
    }

    public int getTrackingId(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getTrackingId();
    }

    public String getType(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getType();
    }

    public TypeDescriptorInterface getTypeDescriptor(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getTypeDescriptor();
    }

    public UsageVersion getUsageVersion(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).getUsageVersion();
    }

    public List getUsedByPrototypes(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getUsedByPrototypes();
    }

    public MetadataInterface getUsingPrototype(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).getUsingPrototype();
    }

    /**
     * Wraps the named version through the two-argument MetadataDTO constructor rather than
     * fillInDTO, so the fields it fills come from that constructor, not from the type-specific
     * copying above.
     */
    public MetadataDTO getVersion(String id, String versionName)
            throws ServiceException, RemoteException
    {
        return new MetadataDTO(getMmRepository().getObject(id).getVersion(versionName), false);
    }

    /**
     * An overload taking an id, not an override of Object.hashCode; it returns the resolved
     * object's hash, not this delegate's.
     */
    public int hashCode(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).hashCode();
    }

    public boolean isAuthorized(String id, java.lang.String permission)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).isAuthorized(permission);
    }

    public boolean isCompatible(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).isCompatible();
    }

    public boolean isDeleted(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).isDeleted();
    }

    public boolean isDestroyed(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).isDestroyed();
    }

    /**
     * The level and context are forwarded as given; this class applies no logging filter of its
     * own.
     */
    public boolean isLoggingEnabled(String id, int level, java.lang.String context)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).isLoggingEnabled(level, context);
    }

    public boolean isObjectAlive(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).isObjectAlive();
    }

    public boolean isReadCompatible(String id)
        throws RemoteException 
    {
         return getMmRepository().getObject(id).isReadCompatible();
    }

    public void logMessage(String id, int level, java.lang.String message, java.lang.String context, Throwable t)
        throws RemoteException 
    {
         getMmRepository().getObject(id).logMessage(level, message, context, t);
    }

    /**
     * Host OS, prefix and suffix are forwarded unchanged; the IllegalArgumentException in the
     * throws clause can only come from the target object.
     */
    public java.lang.String mapNameToFilesystem(String id, int hostOS, java.lang.String prefix, java.lang.String suffix)
        throws RemoteException, IllegalArgumentException 
    {
         return getMmRepository().getObject(id).mapNameToFilesystem(hostOS, prefix, suffix);
        
    }

    /**
     * Same forwarding as mapNameToFilesystem, but this call also declares ServiceException.
     */
    public java.lang.String mapUrlToFilesystem(String id, int hostOS, java.lang.String prefix, java.lang.String suffix)
        throws ServiceException, RemoteException, IllegalArgumentException 
    {
         return getMmRepository().getObject(id).mapUrlToFilesystem(hostOS, prefix, suffix);
        
    }

    /**
     * Forwards to the target's moveTo with the given folder; this class does no lookup or check on
     * the destination.
     */
    public void moveTo(String id, FolderInterface folder)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).moveTo(folder);
    }

    public Object newServiceObject(String id)
        throws ServiceException, RemoteException 
    {
         return getMmRepository().getObject(id).newServiceObject();        
    }

    @Override
    public void refresh(String id)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).refresh();
    }

    public void removeAccessControl(String id, AccessControlEntryInterface ace)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removeAccessControl(ace);
    }

    public void removeDocument(String id, DocumentInterface doc)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removeDocument(doc);
    }

    public void removeExtension(String id, String name)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removeExtension(name);
    }

    public void removeGroup(String id, GroupInterface group)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removeGroup(group);
    }

    public void removeImplementor(String id, SoftwareComponentInterface softwareComponent)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removeImplementor(softwareComponent);
    }

    public void removeKeyword(String id, String keyword)
        throws RemoteException 
    {
         getMmRepository().getObject(id).removeKeyword(keyword);
    }

    public void removeObjectProperty(String id, PropertyInterface property)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removeObjectProperty(property);
    }

    /**
     * Mirrors addPermissions: both raw lists go to the target unchanged.
     */
    public void removePermissions(String id, java.util.List identities, java.util.List permissions)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removePermissions(identities, permissions);    
    }

    public void removePrompt(String id, BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removePrompt(prompt);
    }

    public void removePropertySet(String id, PropertySetInterface propertySet)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removePropertySet(propertySet);
    }

    public void removeResponsibleParty(String id, Responsibility responsibility)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removeResponsibleParty(responsibility);    
    }

    public void removeUsedByPrototype(String id, MetadataInterface prototyped)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).removeUsedByPrototype(prototyped);
    }

    public void rollback(String id)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).rollback();
    }

    public void setAttribute(String id, String key, String value)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setAttribute(key, value);
    }

    public void setAttributes(String id, java.util.Map attributeMap)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setAttributes(attributeMap);
    }

    public void setDeleted(String id)
        throws RemoteException 
    {
         getMmRepository().getObject(id).setDeleted();
    }

    public void setDescription(String id, String description)
        throws RemoteException 
    {
         getMmRepository().getObject(id).setDescription(description);
    }

    public void setDocuments(String id, List docs)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setDocuments(docs);
    }

    public void setExtensions(String id, List extensionList)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setExtensions(extensionList);
    }

    /**
     * A declared IllegalStateException can only come from the target object, since this method
     * does nothing but forward.
     */
    public void setGUID(String id, java.lang.String guid)
        throws RemoteException, IllegalStateException 
    {
         getMmRepository().getObject(id).setGUID(guid);
    }

    public void setGroups(String id, List groups)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setGroups(groups);
    }

    public void setKeywords(String id, List keywords)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setKeywords(keywords);
    }

    public void setName(String id, String name)
        throws RemoteException 
    {
        getMmRepository().getObject(id).setName(name);
    }

    public void setObjectProperties(String id, List propertyList)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setObjectProperties(propertyList);
    }

    public void setPermission(String id, IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setPermission(identity, permission);
    }

    public void setPrimaryPropertyGroup(String id, PropertyGroupInterface pgroup)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setPrimaryPropertyGroup(pgroup);
    }

    public void setPrompt(String id, BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setPrompt(prompt);
    }

    public void setPrompts(String id, List prompts)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setPrompts(prompts);
    }

    public void setRemarksList(String id, List remarks)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).setRemarksList(remarks);
    }
    /**
     * Forwards to setRepository on the resolved object; getMmRepository still uses the management
     * object's repository for later lookups.
     */
    public void setRepository(String id, RepositoryInterface repository)
            throws IllegalStateException, RemoteException 
    {
        getMmRepository().getObject(id).setRepository(repository);
    }

    public void setUsingPrototype(String id, MetadataInterface prototype)
        throws ServiceException, RemoteException 
    {
        getMmRepository().getObject(id).setUsingPrototype(prototype);
    }

    /**
     * Returns the transaction object from the target as is; the calls made on it later do not pass
     * through this class.
     */
    public MetadataInterface startTransaction(String id)
        throws ServiceException, RemoteException 
    {
        return getMmRepository().getObject(id).startTransaction();
    }

    public byte[] toByteArray(String id)
        throws RemoteException 
    {
        return getMmRepository().getObject(id).toByteArray();
    }

    /**
     * An overload taking an id, not an override of Object.toString; it returns the resolved
     * object's string form.
     */
    public java.lang.String toString(String id)
        throws RemoteException 
    {
        return getMmRepository().getObject(id).toString();
    }

    public void transactionEvent(String id, MetadataInterface mi)
        throws RemoteException 
    {
         getMmRepository().getObject(id).transactionEvent(mi);
    }

    public void uncheckout(String id)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).uncheckout();
    }

    @Override
    public void update(String id)
        throws ServiceException, RemoteException 
    {
         getMmRepository().getObject(id).update();
    }

    public void updateFromBag(String id, PropertyBagInterface propertyBag)
        throws ServiceException, RemoteException 
    {
        getMmRepository().getObject(id).updateFromBag(propertyBag);
    }

    /**
     * Forwards to the target's version operation; the version names recorded can be read back
     * through getPreviousVersionNames.
     */
    public void version(String id)
        throws ServiceException, RemoteException 
    {
        getMmRepository().getObject(id).version();
    }
    
    // Rebuilds the entity key from its prefix up to "MMRoot", the MMRoot-relative part of the SBIP path
    // and the metadata type given in parentheses at the end of the SBIP path.
    private static String convertEntityKeyFromSbipPath(String entityKey, String sbipPath)
    {
       // Starts empty but is always replaced by one of the two branches below.
       String convertEntityKey = "";
       
       // Drops the final character, expected to be the closing parenthesis of the type suffix; an
       // empty path throws StringIndexOutOfBoundsException here and a null path throws
       // NullPointerException.
       sbipPath = sbipPath.substring(0, sbipPath.length() - 1);
       // The first "MMRoot" marks where the path part that is copied begins.
       int sbipMMRoot = sbipPath.indexOf("MMRoot");
       // The last "(" marks where the type suffix begins; a path with no "(" gives -1, which makes
       // the substring below throw.
       int sbipType = sbipPath.lastIndexOf("(");
       
       // Located in the entity key the same way; only the key's text before this index is kept.
       int entiryKeyMMRoot = entityKey.indexOf("MMRoot");
       
       // Both indexes must be greater than 0, so a path or key that starts with "MMRoot" or lacks
       // it entirely is returned unchanged by the else branch.
       if (sbipMMRoot > 0 && entiryKeyMMRoot > 0)
       {
          // With sbipPath "x/MMRoot/P/M(Model" after trimming, the type is the text after the last
          // "(", here "Model".
          String metedataType = sbipPath.substring(sbipType+1, sbipPath.length());
          
          // Keeps the text from "MMRoot" up to just before "(", here "MMRoot/P/M"; if "(" came
          // before "MMRoot" this call would throw.
          sbipPath = sbipPath.substring(sbipMMRoot, sbipType);    
          
          // For entityKey "K/MMRoot/old" the result is "K/" + "MMRoot/P/M" + "/" + "Model", giving
          // "K/MMRoot/P/M/Model", so everything after the key's own MMRoot is replaced.
          convertEntityKey = entityKey.substring(0, entiryKeyMMRoot) + sbipPath + "/" + metedataType;
       }
       else
       {
          // Without usable markers in both strings the key is returned as given, never partly
          // converted.
          convertEntityKey = entityKey;
       }
       
       return convertEntityKey;
    }
    
}
