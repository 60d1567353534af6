// Stand-in for the compute/workspace server: its file, fileref and stream services over a local
// directory (setting mm.workspace.dir). Server paths are taken relative to that directory; a path
// that already lies inside it is used as it is.
package com.ralnoro.svcs.workspace.client;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ReadBytes;
import com.ralnoro.svcs.streaming.client.types.ReadBytesResponse;
import com.ralnoro.svcs.streaming.client.types.ReadCharacters;
import com.ralnoro.svcs.streaming.client.types.ReadCharactersResponse;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse;
import com.ralnoro.svcs.workspace.client.types.SASFile;

class LocalFileService implements FileServiceInterface {
	private final File root;
	private final List<Fileref> filerefs = new ArrayList<Fileref>();

	LocalFileService(File root) {
		this.root = root.getAbsoluteFile();
	}

	File resolve(String path) {
		String p = path == null ? "" : path.replace('\\', '/');
		File f = new File(p);
		if (f.isAbsolute() && f.toPath().normalize().startsWith(root.toPath())) {
			return f;
		}
		return new File(root, p.replaceFirst("^[A-Za-z]:", ""));
	}

	@Override
	public FilerefServiceInterface assignFileref(AssignFileref request) {
		Fileref ref = new Fileref(resolve(request.getExternalFile()));
		filerefs.add(ref);
		return ref;
	}

	@Override
	public ListFilesResponse listFilesInPath(FilesInPathType request) throws GeneralServiceExceptionHolder {
		File[] entries = resolve(request.getPath()).listFiles();
		if (entries == null) {
			throw new GeneralServiceExceptionHolder("Directory not found: " + request.getPath(), null);
		}
		Arrays.sort(entries);
		List<SASFile> files = new ArrayList<SASFile>();
		for (File f : entries) {
			Calendar modified = Calendar.getInstance();
			modified.setTimeInMillis(f.lastModified());
			files.add(new SASFile(f.getName(), f.isDirectory(), modified));
		}
		return new ListFilesResponse(files);
	}

	@Override
	public MakeDirectoryResponse makeDirectory(MakeDirectory request) throws GeneralServiceExceptionHolder {
		File dir = new File(resolve(request.getParentDirectory()), request.getDirectoryName());
		if (!dir.mkdir() && !dir.isDirectory()) {
			throw new GeneralServiceExceptionHolder("Cannot create directory " + request.getDirectoryName() + " in "
					+ request.getParentDirectory(), null);
		}
		String parent = request.getParentDirectory() == null ? "" : request.getParentDirectory();
		boolean endsWithSeparator = parent.endsWith("/") || parent.endsWith("\\");
		return new MakeDirectoryResponse(parent + (endsWithSeparator ? "" : "/") + request.getDirectoryName());
	}

	@Override
	public void deleteFile(DeleteFile request) throws GeneralServiceExceptionHolder {
		File f = resolve(request.getPath());
		if (!f.delete()) {
			throw new GeneralServiceExceptionHolder("Cannot delete " + request.getPath()
					+ (f.exists() ? " (a directory must be empty)" : " (not found)"), null);
		}
	}

	@Override
	public void destroy() {
		for (Fileref ref : filerefs) {
			ref.destroy();
		}
		filerefs.clear();
	}

	private static GeneralServiceExceptionHolder failure(IOException e) {
		return new GeneralServiceExceptionHolder(String.valueOf(e.getMessage()), e);
	}

	private static void release(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// the stream is released either way
		}
	}

	static final class Fileref implements FilerefServiceInterface {
		private final File file;
		private final List<Closeable> streams = new ArrayList<Closeable>();

		Fileref(File file) {
			this.file = file;
		}

		@Override
		public FileInfo getFileInfo() throws GeneralServiceExceptionHolder {
			if (!file.isFile()) {
				throw new GeneralServiceExceptionHolder("File not found: " + file, null);
			}
			return new FileInfo(file.length());
		}

		@Override
		public BinaryStreamServiceInterface openBinaryStream(StreamOpenModeType mode) throws GeneralServiceExceptionHolder {
			try {
				BinaryStream s = mode == StreamOpenModeType.WRITE ? new BinaryStream(null, new FileOutputStream(file))
						: new BinaryStream(new FileInputStream(file), null);
				streams.add(s);
				return s;
			} catch (IOException e) {
				throw failure(e);
			}
		}

		@Override
		public TextStreamServiceInterface openTextStream(TextStreamOpenMode mode) throws GeneralServiceExceptionHolder {
			if (mode.getOpenMode() == StreamOpenModeType.WRITE) {
				throw new GeneralServiceExceptionHolder("Text streams are opened for reading only", null);
			}
			try {
				TextStream s = new TextStream(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
				streams.add(s);
				return s;
			} catch (IOException e) {
				throw failure(e);
			}
		}

		@Override
		public void destroy() {
			for (Closeable s : streams) {
				release(s);
			}
			streams.clear();
		}
	}

	static final class BinaryStream implements BinaryStreamServiceInterface, Closeable {
		private final InputStream in;
		private final OutputStream out;

		BinaryStream(InputStream in, OutputStream out) {
			this.in = in;
			this.out = out;
		}

		@Override
		public ReadBytesResponse readBytes(ReadBytes request) throws GeneralServiceExceptionHolder {
			if (in == null) {
				throw new GeneralServiceExceptionHolder("The stream is open for writing", null);
			}
			byte[] buf = new byte[request.getRequestedLength()];
			int n = 0;
			try {
				for (int r; n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0;) {
					n += r;
				}
			} catch (IOException e) {
				throw failure(e);
			}
			return new ReadBytesResponse(n == buf.length ? buf : Arrays.copyOf(buf, n));
		}

		@Override
		public void writeBytes(byte[] data) throws GeneralServiceExceptionHolder {
			if (out == null) {
				throw new GeneralServiceExceptionHolder("The stream is open for reading", null);
			}
			try {
				out.write(data);
			} catch (IOException e) {
				throw failure(e);
			}
		}

		@Override
		public void destroy() {
			release(this);
		}

		@Override
		public void close() throws IOException {
			if (in != null) {
				in.close();
			} else {
				out.close();
			}
		}
	}

	static final class TextStream implements TextStreamServiceInterface, Closeable {
		private final Reader reader;

		TextStream(Reader reader) {
			this.reader = reader;
		}

		@Override
		public ReadCharactersResponse readCharacters(ReadCharacters request) throws GeneralServiceExceptionHolder {
			char[] buf = new char[request.getNumCharsRequested()];
			int n = 0;
			try {
				for (int r; n < buf.length && (r = reader.read(buf, n, buf.length - n)) > 0;) {
					n += r;
				}
			} catch (IOException e) {
				throw failure(e);
			}
			return new ReadCharactersResponse(new String(buf, 0, n));
		}

		@Override
		public void destroy() {
			release(this);
		}

		@Override
		public void close() throws IOException {
			reader.close();
		}
	}
}
