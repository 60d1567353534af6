/*
 * Checks ZipFileUtil by round trips: files compressed from a path-to-bytes map are extracted into
 * a TemporaryFolder and compared byte for byte. The cases cover nested folders, an entry whose
 * path climbs out of the target with ../, and a target that is a plain file rather than a folder.
 */
package com.ralnoro.modelmanager.publish.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipFileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void compressedFilesUnpackUnchangedWithTheirFolders() throws Exception {
		// LinkedHashMap keeps the entries in insertion order, so the archive is built in the same
		// order on every run.
		Map<String, byte[]> files = new LinkedHashMap<>();
		files.put("score.sas", "data out; set in; run;".getBytes(StandardCharsets.UTF_8));
		files.put("meta/inputVar.json", "[{\"name\":\"x\"}]".getBytes(StandardCharsets.UTF_8));
		// Includes a byte with all bits set so the round trip is checked on non-text data too.
		files.put("meta/bin/model.bin", new byte[] {0, 1, 2, (byte) 255});
		File out = tmp.newFolder("out");

		ZipFileUtil.extractHierarchy(ZipFileUtil.compress(files), out);

		for (Map.Entry<String, byte[]> e : files.entrySet()) {
			assertArrayEquals(e.getKey(), e.getValue(), Files.readAllBytes(new File(out, e.getKey()).toPath()));
		}
		// Expects one folder directly under out, meta; meta/bin lies inside it and is not counted.
		assertEquals(1, ZipFileUtil.listFiles(out, ZipFileUtil.FileType.FOLDER).size());
	}

	@Test
	public void entriesLeavingTheTargetFolderAreSkipped() throws Exception {
		Map<String, byte[]> files = new LinkedHashMap<>();
		// This entry would land beside out in the temporary root, which the test checks stays
		// empty while kept.txt is still written.
		files.put("../escaped.txt", new byte[] {1});
		files.put("kept.txt", new byte[] {2});
		File out = tmp.newFolder("out");

		ZipFileUtil.extract(ZipFileUtil.compress(files), out);

		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
		assertArrayEquals(new byte[] {2}, Files.readAllBytes(new File(out, "kept.txt").toPath()));
	}

	@Test(expected = IOException.class)
	public void anExtractionThatCannotWriteItsFilesFails() throws Exception {
		// newFile makes out a plain file, so nothing can be written beneath it and extract is
		// expected to throw IOException.
		ZipFileUtil.extract(ZipFileUtil.compress(Collections.singletonMap("kept.txt", new byte[] {2})), tmp.newFile("out"));
	}
}
