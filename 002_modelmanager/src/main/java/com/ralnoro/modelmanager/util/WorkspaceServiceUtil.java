/*
 * Each read or write assigns a fileref to the path through the file service, opens a binary or
 * text stream on it, then destroys the stream and the fileref in a finally block, so no
 * server-side handle outlives the call. Reads first ask the fileref for its info and refuse files
 * over the size limit before any data moves. Service faults of type GeneralServiceExceptionHolder
 * are rethrown as ServiceException.
 */
package com.ralnoro.modelmanager.util;

import com.ralnoro.modelmanager.exception.FileTooLargeException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ReadBytes;
import com.ralnoro.svcs.streaming.client.types.ReadCharacters;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.SASFile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * File access on a workspace server session: list a folder, read and write files. Call init()
 * before use and destroy() when done; destroy() also ends the session.
 */
public class WorkspaceServiceUtil {
	/** Files larger than this are not read. */
	public static final int MAX_FILE_SIZE_MEGABYTES = 100;

	public enum FileType { FILE, FOLDER }

	private final WorkspaceServiceInterface workspace;
	/**
	 * init() sets this and destroy() clears it. Until init() runs, every method except destroy()
	 * fails with a NullPointerException.
	 */
	private FileServiceInterface fileService;

	public WorkspaceServiceUtil(WorkspaceServiceInterface workspace) {
		this.workspace = workspace;
	}

	public void init() {
		fileService = workspace.getFileService();
	}

	public void destroy() {
		// The null check lets destroy() run even if init() never did. The file service is released
		// before the workspace itself.
		if (fileService != null) {
			fileService.destroy();
			fileService = null;
		}
		workspace.destroy();
	}

	/** The files, or the folders, directly in the folder at path. */
	public List<SASFile> listFiles(String path, FileType type) throws ServiceException {
		FilesInPathType request = new FilesInPathType();
		request.setPath(path);
		List<SASFile> rtnVal = new ArrayList<SASFile>();
		try {
			for (SASFile file : fileService.listFilesInPath(request).getFiles()) {
				// Keeps an entry when its directory flag equals whether folders were asked for:
				// FOLDER keeps directories, and FILE keeps everything else.
				if (file.isDirectory() == (type == FileType.FOLDER)) {
					rtnVal.add(file);
				}
			}
		} catch (GeneralServiceExceptionHolder e) {
			throw new ServiceException(e);
		}
		return rtnVal;
	}

	public byte[] readBytes(String path) throws ServiceException, FileTooLargeException {
		// Assigned before the try, so a failed assignment leaves nothing for the finally block to
		// release.
		FilerefServiceInterface fileref = assign(path);
		BinaryStreamServiceInterface stream = null;
		try {
			// Checked before the stream opens, so an oversized file is never read, and the finally
			// block still frees the fileref.
			FileInfo info = checkSize(path, fileref);
			stream = fileref.openBinaryStream(StreamOpenModeType.READ);
			ReadBytes request = new ReadBytes();
			// The cast cannot overflow, because checkSize caps the size at 104,857,600 bytes, well
			// under Integer.MAX_VALUE.
			request.setRequestedLength((int) info.getFilesize());
			return stream.readBytes(request).getBinaryData();
		} catch (GeneralServiceExceptionHolder e) {
			throw new ServiceException(e);
		} finally {
			if (stream != null) stream.destroy();
			fileref.destroy();
		}
	}

	public String readText(String path) throws ServiceException, FileTooLargeException {
		FilerefServiceInterface fileref = assign(path);
		TextStreamServiceInterface stream = null;
		try {
			FileInfo info = checkSize(path, fileref);
			TextStreamOpenMode mode = new TextStreamOpenMode();
			mode.setOpenMode(StreamOpenModeType.READ);
			stream = fileref.openTextStream(mode);
			ReadCharacters request = new ReadCharacters();
			// Asks for getDataLength() characters rather than the byte size, because the request
			// counts characters; the size check still uses bytes.
			request.setNumCharsRequested(info.getDataLength().intValue());
			return stream.readCharacters(request).getText();
		} catch (GeneralServiceExceptionHolder e) {
			throw new ServiceException(e);
		} finally {
			if (stream != null) stream.destroy();
			fileref.destroy();
		}
	}

	/** Writes the text as UTF-8, replacing the file at path. */
	public void writeText(String path, String text) throws ServiceException {
		FilerefServiceInterface fileref = assign(path);
		BinaryStreamServiceInterface stream = null;
		try {
			stream = fileref.openBinaryStream(StreamOpenModeType.WRITE);
			// A null text throws NullPointerException here, after the stream is open, and the
			// finally block still frees both handles.
			stream.writeBytes(text.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralServiceExceptionHolder e) {
			throw new ServiceException(e);
		} finally {
			if (stream != null) stream.destroy();
			fileref.destroy();
		}
	}

	private FilerefServiceInterface assign(String path) throws ServiceException {
		AssignFileref request = new AssignFileref();
		request.setExternalFile(path);
		try {
			return fileService.assignFileref(request);
		} catch (GeneralServiceExceptionHolder e) {
			throw new ServiceException(e);
		}
	}

	private FileInfo checkSize(String path, FilerefServiceInterface fileref)
			throws GeneralServiceExceptionHolder, FileTooLargeException {
		FileInfo info = fileref.getFileInfo();
		// The long cast gives 100 * 1,048,576 = 104,857,600 bytes with no int overflow risk. A
		// file of exactly that size is still allowed.
		if (info.getFilesize() > (long) MAX_FILE_SIZE_MEGABYTES * FileUtil.MEGA_BYTES) {
			throw new FileTooLargeException(path);
		}
		return info;
	}
}
