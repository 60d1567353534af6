package com.ralnoro.modelmanager.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Local file helpers and the size limit of text shown to users.
 */
public class FileUtil {
	public static final int MEGA_BYTES = 1024 * 1024;
	/** Text longer than this many megabytes of characters is abbreviated when shown. */
	public static final int MAX_CHAR_SIZE_MEGABYTES = 10;

	/**
	 * The files and folders directly in the folder at path, or null when path is not a readable
	 * folder.
	 */
	public static File[] listFiles(String path) {
		return new File(path).listFiles();
	}

	public static byte[] readBytes(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
