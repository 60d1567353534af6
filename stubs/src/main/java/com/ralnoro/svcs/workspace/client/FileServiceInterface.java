// Stand-in for the compute/workspace server: the file service of a workspace session.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse;

public interface FileServiceInterface {
	FilerefServiceInterface assignFileref(AssignFileref request) throws GeneralServiceExceptionHolder;

	ListFilesResponse listFilesInPath(FilesInPathType request) throws GeneralServiceExceptionHolder;

	MakeDirectoryResponse makeDirectory(MakeDirectory request) throws GeneralServiceExceptionHolder;

	void deleteFile(DeleteFile request) throws GeneralServiceExceptionHolder;

	void destroy();
}
