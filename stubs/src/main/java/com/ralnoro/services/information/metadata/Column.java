// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/** A column (type Column), stored below its table; its attributes are properties. */
public class Column extends Metadata implements ColumnInterface {
	private static final String NS = "{urn:ralnoro:localstore:column}";

	public Column() throws RemoteException {
		super();
	}

	public ColumnAttributes getColumnAttributes() throws ServiceException, RemoteException {
		ColumnAttributes a = new ColumnAttributes();
		a.setDescription(getDescription());
		a.setColumnName(getAttribute(NS + "columnName"));
		a.setColumnLength(number(getAttribute(NS + "columnLength")));
		a.setSasColumnName(getAttribute(NS + "sasColumnName"));
		a.setSasColumnType(getAttribute(NS + "sasColumnType"));
		a.setSasColumnLength(number(getAttribute(NS + "sasColumnLength")));
		return a;
	}

	public void setColumnAttributes(ColumnAttributes a) throws ServiceException, RemoteException {
		if (a.getDescription() != null)
			setDescription(a.getDescription());
		setAttribute(NS + "columnName", a.getColumnName());
		setAttribute(NS + "columnLength", Integer.toString(a.getColumnLength()));
		setAttribute(NS + "sasColumnName", a.getSasColumnName());
		setAttribute(NS + "sasColumnType", a.getSasColumnType());
		setAttribute(NS + "sasColumnLength", Integer.toString(a.getSasColumnLength()));
	}

	private static int number(String s) {
		return s == null || s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	public void setTable(PhysicalTableInterface table) throws ServiceException, RemoteException {
		if (isBound()) {
			if (item().getParent() != ((Metadata) table).item())
				table.addColumn(this);
		} else {
			prepare(getName(), getType() == null ? "Column" : getType(), ((Metadata) table).item());
		}
	}
}
