/*
 * Exercises ProgressDownloader with a local FileServer and a main-looper Handler that records each
 * progress message as what:obj. A first fetch returns null, downloads in the background and hands
 * its local path to the callback. A repeat fetch of the same URL answers from the cache. A missing
 * file yields an empty path and no kept file.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
public class ProgressDownloaderTest {

	@Test
	public void downloadsOnceWithProgressAndDropsAMissingFile() throws Exception {
		try (FileServer server = new FileServer(5000)) {
			List<String> progress = new ArrayList<>();
			Handler progressHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					progress.add(msg.what + ":" + msg.obj);
				}
			};
			List<String> ready = new ArrayList<>();
			ProgressDownloader downloader = new ProgressDownloader(progressHandler);
			// The null return means nothing was cached yet, so the path arrives only through the
			// callback.
			assertNull(downloader.fetchFile(server.url("/file"), ready::add));
			AppHost.await(() -> ready.size() == 1);
			assertEquals(downloader.localPath, ready.get(0));
			assertArrayEquals(server.content, Files.readAllBytes(new File(ready.get(0)).toPath()));
			assertEquals("124:100", progress.get(progress.size() - 1));

			// the same file again: answered at once from the cache, the server is not asked
			assertEquals(ready.get(0), new ProgressDownloader(progressHandler).fetchFile(server.url("/file"), ready::add));
			// The cached answer also goes through the callback straight away, so ready reaches two
			// entries without any waiting.
			assertEquals(2, ready.size());
			assertEquals(1, server.hits.get());

			// a file the server does not have: an empty path, nothing kept
			ProgressDownloader missing = new ProgressDownloader(progressHandler);
			missing.fetchFile(server.url("/none"), ready::add);
			// Index 2 belongs to the failed fetch because the cached fetch already took index 1.
			AppHost.await(() -> ready.size() == 3);
			assertEquals("", ready.get(2));
			assertFalse(new File(missing.localPath).exists());
		}
	}
}
