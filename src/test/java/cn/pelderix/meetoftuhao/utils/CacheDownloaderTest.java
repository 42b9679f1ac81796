/*
 * Drives CacheDownloader against a local FileServer. A first fetch downloads in the background and
 * hands its local path to the callback. A second fetch for the same URL returns that path
 * directly, without asking the server again. A fetch of a path the server lacks reports an empty
 * string and leaves no file behind.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.FileServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheDownloaderTest {

	@Test
	public void keepsADownloadAndRemovesTheFileOfAFailedOne() throws Exception {
		try (FileServer server = new FileServer(3000)) {
			List<String> ready = new ArrayList<>();
			CacheDownloader downloader = new CacheDownloader();
			downloader.fetchFile(server.url("/file"), ready::add);
			AppHost.await(() -> ready.size() == 1);
			assertEquals(downloader.localPath, ready.get(0));
			assertArrayEquals(server.content, Files.readAllBytes(new File(ready.get(0)).toPath()));
			// A fresh downloader returns the cached path at once, and a hit count of one shows the
			// server was not asked again. It also calls the callback, which is why the failed
			// fetch below waits for a third entry.
			assertEquals(ready.get(0), new CacheDownloader().fetchFile(server.url("/file"), ready::add));
			assertEquals(1, server.hits.get());

			// the local file is opened before the answer comes: a failed download must not leave it as cached
			CacheDownloader missing = new CacheDownloader();
			missing.fetchFile(server.url("/none"), ready::add);
			AppHost.await(() -> ready.size() == 3);
			assertEquals("", ready.get(2));
			assertFalse(new File(missing.localPath).exists());
		}
	}
}
