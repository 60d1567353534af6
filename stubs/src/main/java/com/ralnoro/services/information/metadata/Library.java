// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A library (type SASLibrary): libref, engine and path are properties; its tables are the
 * PhysicalTable items whose schema is this library.
 */
public class Library extends Metadata implements SASLibraryInterface {
	public static final String LIBREF = "{urn:ralnoro:localstore:metadata}libref";
	public static final String ENGINE = "{urn:ralnoro:localstore:metadata}engine";
	public static final String PATH = "{urn:ralnoro:localstore:metadata}path";

	public Library() throws RemoteException {
		super();
	}

	/** The libref set for the library, else one made of its name: at most 8 letters, digits or '_'. */
	public String getLibref() throws ServiceException, RemoteException {
		String libref = getAttribute(LIBREF);
		if (libref != null && libref.length() > 0)
			return libref;
		String s = getName().replaceAll("[^A-Za-z0-9_]", "");
		if (s.length() == 0 || Character.isDigit(s.charAt(0)))
			s = "_" + s;
		return s.substring(0, Math.min(8, s.length())).toUpperCase();
	}

	/** The engine set for the library, BASE when none is. */
	public String getEngine() throws ServiceException, RemoteException {
		String e = getAttribute(ENGINE);
		return e == null || e.length() == 0 ? "BASE" : e;
	}

	public String generateLibref() throws ServiceException, RemoteException {
		String path = getAttribute(PATH);
		return "LIBNAME " + getLibref() + " " + getEngine()
				+ (path == null || path.length() == 0 ? "" : " \"" + path.replace("\"", "\"\"") + "\"") + ";";
	}

	public List<PhysicalTableInterface> getPhysicalTables() throws ServiceException, RemoteException {
		Filter f = new Filter();
		f.setType("PhysicalTable");
		f.addSearchOption(Table.SCHEMA, getGUID());
		List<PhysicalTableInterface> l = new ArrayList<PhysicalTableInterface>();
		for (Object o : getRepository().search(f))
			l.add((PhysicalTableInterface) o);
		return l;
	}

	/** Makes this library the table's schema (stored with the table's next update). */
	public void addTable(PhysicalTableInterface table) throws ServiceException, RemoteException {
		table.setSchema(this);
	}
}
