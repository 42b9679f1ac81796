/*
 * Checks FileCache against a local FileServer on port 4000. The first download writes the served
 * bytes to the path getFilePath gives and marks the address cached. A second FileCache instance
 * returns the same path without a new request, so hits stays at 1, and an address the server lacks
 * gives null and is not cached.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.pelderix.meetoftuhao.FileServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	@Test
	public void cachesTheVideoOfACallCommandOnceAndNothingForAMissingOne() throws Exception {
		try (FileServer server = new FileServer(4000)) {
			FileCache cache = new FileCache();
			String url = server.url("/file");
			assertFalse(cache.isCached(url));
			String path = cache.downloadFile(url);
			assertEquals(cache.getFilePath(url), path);
			assertArrayEquals(server.content, Files.readAllBytes(new File(path).toPath()));
			assertTrue(cache.isCached(url));
			// A new instance finds the file as well, so the cached file is not tied to the object
			// that downloaded it.
			assertEquals(path, new FileCache().downloadFile(url));
			assertEquals(1, server.hits.get());

			assertNull(cache.downloadFile(server.url("/none")));
			assertFalse(cache.isCached(server.url("/none")));
		}
	}
}
