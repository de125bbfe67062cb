/*
 * Checks Storage, which reads a version number and a list of ad addresses for a game name under a
 * base URL. The first test reads the files kept under stubs/storage. The second publishes files in
 * a temporary folder and shows that a read that fails, or that finds text it rejects, leaves the
 * values from the last good read.
 */
package com.prilelix.dotsandboxes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.prilelix.framework.Storage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the file into the folder named game, which the tests then pass as the game name.
	 */
	private void publish(String name, String text) throws Exception {
		File app = new File(folder.getRoot(), "game");
		app.mkdirs();
		Files.writeString(new File(app, name).toPath(), text);
	}

	@Test
	public void readsTheStandInServer() {
		Storage storage = new Storage("file:stubs/storage/");
		storage.getVersion("dotsandboxes");
		storage.getAdUrls("dotsandboxes");
		assertEquals(35, storage.version);
		assertEquals("https://example.com/games/dotsandboxes", storage.adUrls[0]);
	}

	@Test
	public void aFailedReadKeepsTheOldValues() throws Exception {
		// The base URL is the temporary folder as a file URI, so Storage reads the files that
		// publish writes.
		Storage storage = new Storage(folder.getRoot().toURI().toString());
		// Spaces and a trailing newline around the number are accepted, and the blank line between
		// the addresses is dropped.
		publish("version", " 41 \n");
		publish("adurls", "https://example.org/a\n\nhttps://example.org/b\n");
		storage.getVersion("game");
		storage.getAdUrls("game");
		assertEquals(41, storage.version);
		assertArrayEquals(new String[] { "https://example.org/a", "https://example.org/b" }, storage.adUrls);

		// A name with no files, a version that is not a number and a list with a line that is not
		// an address each leave 41 and both old addresses.
		storage.getVersion("missing");
		storage.getAdUrls("missing");
		publish("version", "forty-two");
		publish("adurls", "https://example.org/c\nnot an address\n");
		storage.getVersion("game");
		storage.getAdUrls("game");
		assertEquals(41, storage.version);
		assertArrayEquals(new String[] { "https://example.org/a", "https://example.org/b" }, storage.adUrls);
	}
}
