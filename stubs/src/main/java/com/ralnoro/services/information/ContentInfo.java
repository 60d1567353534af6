// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

import java.util.Date;

/** A summary of a folder's content. */
public class ContentInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final int itemCount;
	private final int folderCount;
	private final Date createDate;
	private final Date modifyDate;

	public ContentInfo(int itemCount, int folderCount, Date createDate, Date modifyDate) {
		this.itemCount = itemCount;
		this.folderCount = folderCount;
		this.createDate = createDate;
		this.modifyDate = modifyDate;
	}

	public int getItemCount() {
		return itemCount;
	}

	public int getFolderCount() {
		return folderCount;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}
}
