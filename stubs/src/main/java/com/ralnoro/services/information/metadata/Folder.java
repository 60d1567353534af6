// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.LocalStore;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** A folder of the store; the base of the project's folder classes. */
public class Folder extends Metadata implements FolderInterface {
	private static final String FOLDER_NS = "{urn:ralnoro:localstore:folder}";

	public Folder() throws RemoteException {
		super();
	}

	public Folder(Object source) throws RemoteException {
		super(source);
	}

	protected Folder(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected Folder(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	public String getPath() throws RemoteException {
		return isBound() ? "/" + store().path(item0()) : null;
	}

	private LocalStore.Node item0() throws RemoteException {
		try {
			return item();
		} catch (ServiceException e) {
			throw remote(e);
		}
	}

	/** The objects of the children: folders, items or both, of the type when one is given. */
	private List<MetadataInterface> children(boolean folders, boolean items, String type) throws ServiceException {
		List<MetadataInterface> l = new ArrayList<MetadataInterface>();
		for (LocalStore.Node c : store().children(item())) {
			if (type != null && !type.equals(c.getType()))
				continue;
			MetadataInterface m = store().objectFor(c);
			if (m instanceof FolderInterface ? folders : items)
				l.add(m);
		}
		return l;
	}

	public List getChildren() throws ServiceException, RemoteException {
		return children(true, true, null);
	}

	@SuppressWarnings("unchecked")
	public <T extends FolderInterface> List<T> getSubfolders() throws ServiceException, RemoteException {
		List<T> l = new ArrayList<T>();
		for (MetadataInterface m : children(true, false, null))
			l.add((T) m);
		return l;
	}

	public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		for (FolderInterface f : this.<FolderInterface> getSubfolders())
			if (f.getName().equals(name))
				return f;
		return null;
	}

	public List<MetadataInterface> getItems() throws ServiceException, RemoteException {
		return children(false, true, null);
	}

	public List<MetadataInterface> getItemsByType(String type) throws ServiceException, RemoteException {
		return children(true, true, type);
	}

	public List<MetadataInterface> getItemsByClass(Class clazz) throws ServiceException, RemoteException {
		List<MetadataInterface> l = new ArrayList<MetadataInterface>();
		for (MetadataInterface m : children(true, true, null))
			if (clazz.isInstance(m))
				l.add(m);
		return l;
	}

	/** The item of the name, else the subfolder of the name, else null. */
	public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
		for (MetadataInterface m : getItems())
			if (m.getName().equals(name))
				return m;
		return getSubfolder(name);
	}

	public MetadataInterface getItemByType(String type, String name) throws ServiceException, RemoteException {
		LocalStore.Node c = store().child(item(), name, type, false);
		return c == null || !c.getType().equals(type) ? null : store().objectFor(c);
	}

	public MetadataInterface getItemByClass(String name, Class clazz) throws ServiceException, RemoteException {
		for (MetadataInterface m : getItemsByClass(clazz))
			if (m.getName().equals(name))
				return m;
		return null;
	}

	public List getItemSublist(int start, int length) throws ServiceException, RemoteException {
		return page(getItems(), start, length);
	}

	/** A page of the items sorted by a property ("Name" or "{namespace}local"; a leading '-' sorts descending). */
	public List getItemSublist(int offset, int length, String sortPredicate) throws ServiceException, RemoteException {
		List<MetadataInterface> items = getItems();
		if (sortPredicate != null && sortPredicate.trim().length() > 0) {
			final boolean descending = sortPredicate.trim().startsWith("-");
			String p = sortPredicate.trim().substring(descending ? 1 : 0);
			final String property = "Name".equals(p) ? LocalStore.DISPLAY_NAME : p;
			final List<Map<String, String>> props = new ArrayList<Map<String, String>>();
			for (MetadataInterface m : items)
				props.add(store().davProperties(((Metadata) m).item()));
			List<Integer> order = new ArrayList<Integer>();
			for (int i = 0; i < items.size(); i++)
				order.add(i);
			Collections.sort(order, new Comparator<Integer>() {
				public int compare(Integer a, Integer b) {
					String x = props.get(a).get(property), y = props.get(b).get(property);
					int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareToIgnoreCase(y);
					return descending ? -c : c;
				}
			});
			List<MetadataInterface> sorted = new ArrayList<MetadataInterface>();
			for (Integer i : order)
				sorted.add(items.get(i));
			items = sorted;
		}
		return page(items, offset, length);
	}

	private static List<MetadataInterface> page(List<MetadataInterface> items, int start, int length) {
		int from = Math.max(0, Math.min(start, items.size()));
		int to = length < 0 ? items.size() : Math.min(items.size(), from + length);
		return new ArrayList<MetadataInterface>(items.subList(from, to));
	}

	public int getTotalNumberOfItems() throws ServiceException, RemoteException {
		return getItems().size();
	}

	public boolean isEmpty() throws ServiceException, RemoteException {
		return store().children(item()).isEmpty();
	}

	public boolean hasDuplicate(String type, String name) throws ServiceException, RemoteException {
		return getItemByType(type, name) != null;
	}

	public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
		return getSubfolder(name) != null;
	}

	/** Whether no other child of the folder has the candidate's name and type. */
	public boolean isItemNameUnique(MetadataInterface candidate) throws ServiceException, RemoteException {
		for (LocalStore.Node c : store().children(item()))
			if (c.getName().equals(candidate.getName()) && c.getType().equals(candidate.getType())
					&& !(candidate instanceof Metadata && ((Metadata) candidate).isBound() && ((Metadata) candidate).item() == c))
				return false;
		return true;
	}

	/** A new item of the type; it is a folder when the type's class is a Folder. */
	public MetadataInterface addNewItem(String name, String type) throws ItemAlreadyExistsException, ServiceException, RemoteException {
		return store().objectFor(store().create(item(), name, type, store().isFolderType(type, false)));
	}

	public FolderInterface makeSubfolder(String name) throws ItemAlreadyExistsException, ServiceException, RemoteException {
		return makeSubfolder(name, "Folder");
	}

	public FolderInterface makeSubfolder(String name, String type) throws ItemAlreadyExistsException, ServiceException, RemoteException {
		return (FolderInterface) store().objectFor(store().create(item(), name, type, true));
	}

	/** Stores a new object in this folder, or moves a stored one here. */
	public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
		place((Metadata) item);
	}

	public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
		addItem(folder);
	}

	public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
		addItem((MetadataInterface) child);
	}

	/**
	 * Replaces the child at the id with a new child of the type: same name, properties and bytes.
	 */
	public PublicObjectInterface newChild(String type, String oldChildUri) throws ServiceException, RemoteException {
		LocalStore.Node old = store().resolve(oldChildUri);
		if (old == null || old.getParent() != item())
			throw new ServiceException(oldChildUri + " is not a child of " + getName());
		if (type.equals(old.getType()))
			return store().objectFor(old);
		Map<String, String> props = store().properties(old);
		byte[] bytes = store().content(old, null);
		store().delete(old);
		LocalStore.Node n = store().create(item(), old.getName(), type, store().isFolderType(type, old.isFolder()));
		for (Map.Entry<String, String> e : props.entrySet())
			store().setProperty(n, e.getKey(), e.getValue());
		if (bytes.length > 0)
			store().setContent(n, bytes);
		store().update(n);
		return store().objectFor(n);
	}

	public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
		Metadata m = (Metadata) item;
		if (m.item().getParent() != item())
			throw new ServiceException(item.getName() + " is not in " + getName());
		m.delete();
	}

	/** An item of this store is always in a folder: removing it from its folder deletes it. */
	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		deleteItem(item);
	}

	public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
		deleteItem((MetadataInterface) child);
	}

	public void deleteSubfolder(String name) throws ServiceException, RemoteException {
		FolderInterface f = getSubfolder(name);
		if (f == null)
			throw new ServiceException(getName() + " has no subfolder " + name);
		f.delete();
	}

	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		deleteSubfolder(name);
	}

	/** The store puts no limit on the members of a folder, so none are ever moved. */
	public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
		return false;
	}

	/** The folder type set on the folder, else its type token. */
	public String getFolderType() throws ServiceException, RemoteException {
		String t = getAttribute(FOLDER_NS + "folderType");
		return t == null ? getType() : t;
	}

	public void setFolderType(String folderType) throws ServiceException, RemoteException {
		setAttribute(FOLDER_NS + "folderType", folderType);
	}

	/** The date set for the folder's content, else the folder's creation date. */
	public Date getContentCreateDate() throws ServiceException, RemoteException {
		String d = getAttribute(FOLDER_NS + "contentCreateDate");
		return d == null ? getCreateDate() : new Date(Long.parseLong(d));
	}

	public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
		setAttribute(FOLDER_NS + "contentCreateDate", date == null ? null : Long.toString(date.getTime()));
	}

	/** The date set for the folder's content, else the latest change of the folder or a child. */
	public Date getContentModifyDate() throws ServiceException, RemoteException {
		String d = getAttribute(FOLDER_NS + "contentModifyDate");
		if (d != null)
			return new Date(Long.parseLong(d));
		Date latest = getModifyDate();
		for (LocalStore.Node c : store().children(item()))
			if (store().modified(c).after(latest))
				latest = store().modified(c);
		return latest;
	}

	public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
		setAttribute(FOLDER_NS + "contentModifyDate", date == null ? null : Long.toString(date.getTime()));
	}

	public ContentInfo getContentInfo() throws ServiceException, RemoteException {
		return new ContentInfo(getTotalNumberOfItems(), getSubfolders().size(), getContentCreateDate(), getContentModifyDate());
	}
}
