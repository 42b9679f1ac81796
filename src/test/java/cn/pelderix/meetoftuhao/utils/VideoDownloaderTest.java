/*
 * Plays a video through VideoDownloader from a local FileServer. While the download runs, the text
 * is visible. Once it ends, the player is shown and the text and progress bar are hidden. The file
 * is stored under cacheDir plus the hash of its URL, and pendingCallbacks is left empty. A URL the
 * server lacks leaves the text visible, keeps its player hidden and caches nothing.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.FileServer;
import cn.pelderix.meetoftuhao.view.TextureVideoView;
import frame.storage.CryptoUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {

	@Test
	public void playsAVideoOnceDownloadedAndKeepsWaitingOnAMissingOne() throws Exception {
		try (FileServer server = new FileServer(6000)) {
			TextView text = new TextView(RuntimeEnvironment.getApplication());
			ProgressBar bar = new ProgressBar(RuntimeEnvironment.getApplication());
			TextureVideoView video = new TextureVideoView(RuntimeEnvironment.getApplication());
			video.setVisibility(View.GONE);
			String url = server.url("/file");
			VideoDownloader downloader = new VideoDownloader(url, 7);
			assertFalse(downloader.isCached(url));
			downloader.play(text, video, bar);
			// Right after play returns, the text shows the waiting state.
			assertEquals(View.VISIBLE, text.getVisibility());
			AppHost.await(() -> video.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, text.getVisibility());
			assertEquals(View.GONE, bar.getVisibility());
			assertTrue(downloader.isCached(url));
			// The cache file name is the URL's hash appended to cacheDir, so this reads the same
			// file that isCached found.
			File cached = new File(VideoDownloader.cacheDir + CryptoUtils.hash(url));
			assertArrayEquals(server.content, Files.readAllBytes(cached.toPath()));
			assertTrue(VideoDownloader.pendingCallbacks.isEmpty());

			// a video the server does not have: the progress text stays, the player is not shown
			TextureVideoView other = new TextureVideoView(RuntimeEnvironment.getApplication());
			other.setVisibility(View.GONE);
			String missing = server.url("/none");
			new VideoDownloader(missing, 8).play(text, other, bar);
			// Two hits show the missing URL was requested, and an empty pendingCallbacks shows its
			// attempt has ended, so the visibility checks below see the final state.
			AppHost.await(() -> server.hits.get() == 2 && VideoDownloader.pendingCallbacks.isEmpty());
			assertEquals(View.VISIBLE, text.getVisibility());
			assertEquals(View.GONE, other.getVisibility());
			assertFalse(new VideoDownloader(missing, 8).isCached(missing));
		}
	}
}
