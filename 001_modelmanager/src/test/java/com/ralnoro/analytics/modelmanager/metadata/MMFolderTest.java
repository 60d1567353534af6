/*
 * Checks through a ModelGroup how folder objects store and reload data. It covers typed
 * attributes, refresh of unsaved changes, user-defined properties, files against attachments with
 * their versions, history against notes, and paths and parent lookups. Most tests change a folder
 * and then compare against the copy that reread returns.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroup;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class MMFolderTest extends StoreTestSupport {

	@Test
	public void attributesReadBackTypedAfterUpdateAndReload() throws Exception {
		ModelGroup group = (ModelGroup) root.makeSubfolder("Group", "ModelGroup");
		// A fixed instant lets the date be compared exactly after the round trip.
		Date date = new Date(1500000000000L);
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("alice", "id1");
		map.put("bob", "id2");
		group.setMMAttribute("Text", "a value");
		group.setBoolean("Flag", true);
		group.setMMAttribute("Count", "42");
		group.setDate("When", date);
		// A list is stored as text joined by ";", and getList splits it back into x, y, z.
		group.setMMAttribute("Names", Utility.join(Arrays.asList("x", "y", "z"), ";"));
		// A map is stored as "key=value" pairs joined by ";". getMap rebuilds it, and it equals
		// the expected map entry for entry.
		group.setMMAttribute("Participants", "alice=id1;bob=id2");
		group.update();

		ModelGroup read = reread(group);
		assertEquals("a value", read.getString("Text"));
		assertTrue(read.getBoolean("Flag"));
		assertEquals(Integer.valueOf(42), read.getInteger("Count"));
		// The single stored text "42" reads back both as an Integer and as a Long.
		assertEquals(Long.valueOf(42), read.getLong("Count"));
		assertEquals(date, read.getDate("When"));
		assertEquals(Arrays.asList("x", "y", "z"), read.getList("Names"));
		assertEquals(map, read.getMap("Participants"));
		// An attribute that was never set gives different results by getter: getString returns "",
		// getMMAttribute returns null, and getList returns an empty list.
		assertEquals("", read.getString("Missing"));
		assertNull(read.getMMAttribute("Missing"));
		assertTrue(read.getList("Missing").isEmpty());
		assertEquals("a value", read.getMMAttributes().get("Text"));
	}

	@Test
	public void unsavedChangesAreDroppedByRefreshUnlessRefreshIsOff() throws Exception {
		ModelGroup group = (ModelGroup) root.makeSubfolder("Group", "ModelGroup");
		group.setMMAttribute("State", "stored");
		group.update();

		group.setMMAttribute("State", "changed");
		// With refresh off, refresh() keeps the unsaved "changed" value. Once it is switched back
		// on, refresh() reloads the stored value.
		group.enableRefresh(false);
		group.refresh();
		assertEquals("changed", group.getString("State"));

		group.enableRefresh(true);
		group.refresh();
		assertEquals("stored", group.getString("State"));
	}

	@Test(expected = IllegalStateException.class)
	public void booleanOfAnUnsetAttributeFails() throws Exception {
		ModelGroup group = (ModelGroup) root.makeSubfolder("Group", "ModelGroup");
		// getBoolean of an unset attribute throws instead of returning false.
		group.getBoolean("Flag");
	}

	@Test
	public void userAttributesAreKeptApartAndAdded() throws Exception {
		ModelGroup group = (ModelGroup) root.makeSubfolder("Group", "ModelGroup");
		group.setMMAttribute("Owner", "me");
		// The second call adds Region without dropping Risk. No update() is called, yet reread
		// shows both values.
		group.setUserProperties(Collections.singletonMap("Risk", "high"));
		group.setUserProperties(Collections.singletonMap("Region", "north"));

		ModelGroup read = reread(group);
		assertEquals("high", read.getUserProperties().get("Risk"));
		assertEquals("north", read.getUserProperties().get("Region"));
		assertEquals("me", read.getOwner());
		@SuppressWarnings("unchecked")
		Map<String, Object> user = (Map<String, Object>) read.getAllPropertiesMap().get(MMMetadataInterface.USERDEFINED_PROPERTY_MAP);
		assertEquals("north", user.get("Region"));
	}

	@Test
	public void filesAndAttachmentsAreSeparateAndFilesKeepVersions() throws Exception {
		ModelGroup group = (ModelGroup) root.makeSubfolder("Group", "ModelGroup");
		group.addTextFile(new ReaderAdapter(new StringReader("first")), "notes.txt", false);
		// A file and an attachment may share the name notes.txt, because the two are kept apart.
		group.addTextAttachment(new ReaderAdapter(new StringReader("attached")), "notes.txt", Collections.<String, String> emptyMap());
		try {
			// Adding a file under an existing name without the replace flag throws
			// ItemAlreadyExistsException. With the flag set to true, the new content replaces it
			// and the old content becomes a previous version.
			group.addTextFile(new ReaderAdapter(new StringReader("again")), "notes.txt", false);
			fail("a file of that name exists");
		} catch (ItemAlreadyExistsException expected) {
		}
		group.addTextFile(new ReaderAdapter(new StringReader("second")), "notes.txt", true);

		ModelGroup read = reread(group);
		assertEquals("second", read.getTextFileAsString("notes.txt"));
		assertEquals("attached", read.getAttachmentContent("notes.txt").getContentAsString());
		List<String> versions = read.getContent("notes.txt").getPreviousVersionNames();
		assertEquals("first", read.getContent("notes.txt").getVersion(versions.get(0)).getContentAsString());
		// A missing text file gives null from getTextFileAsString, while getContent throws
		// FileNotFoundException.
		assertNull(read.getTextFileAsString("other.txt"));
		try {
			read.getContent("other.txt");
			fail("no such file");
		} catch (FileNotFoundException expected) {
		}
		read.addBinaryFile(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), "data.bin", true);
		// The extension "BIN" matches data.bin, so the lookup ignores case.
		assertEquals(1, read.getContentItemByFileNameExtension("BIN").size());
		assertEquals(3, read.getContentItems(false).size());
	}

	@Test
	public void historyIsKeptInOrderApartFromNotes() throws Exception {
		ModelGroup group = (ModelGroup) root.makeSubfolder("Group", "ModelGroup");
		// The text contains ";", "|" and "%" and must come back unchanged, so these characters
		// must not break the stored history entry.
		group.addHistory("Create", "made it; with | and %");
		group.addHistory("Rename", "renamed it");
		group.addNote("a note");

		ModelGroup read = reread(group);
		assertEquals(2, read.getHistory().size());
		assertEquals("made it; with | and %", ((MMComment) read.getHistory().get(0)).getText());
		String history = read.getHistoryAsString("UTC", Locale.US);
		// The string form writes each entry as "Action: text" in the order they were added, and it
		// leaves out notes.
		assertTrue(history.indexOf("Create: made it") < history.indexOf("Rename: renamed it"));
		assertFalse(history.contains("a note"));
		assertTrue(read.getNoteAsString().contains("a note"));
	}

	@Test
	public void mmPathAndParentLookupsFollowTheTree() throws Exception {
		ModelGroup group = (ModelGroup) root.makeSubfolder("Group", "ModelGroup");
		ModelGroup inner = (ModelGroup) group.makeSubfolder("Inner", "ModelGroup");
		// The path joins folder names below a fixed prefix, one segment for each level.
		assertEquals("//ModelManagerDefaultRepo/MMRoot/Group/Inner", inner.getMMPath());
		assertEquals(group.getGUID(), inner.findParentObject().getGUID());
		// No ancestor is a project, so the lookup gives null.
		assertNull(inner.findParentProject());
		assertEquals(1, root.getModelGroups().size());
		// The subfolders directly below; callers walk the levels below themselves.
		assertEquals(1, root.getSubfolders(true).size());
	}
}
