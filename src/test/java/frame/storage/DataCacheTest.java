package frame.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.bean.PageList;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The object cache the lists and detail pages keep their last answer in: memory first, then the app's cache folder. */
@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

	private static final String KEY = StringDecryptor.decrypt("") + 7;

	@Test
	public void aPageIsReadBackFromMemoryThenFromDiskUntilRemoved() throws Exception {
		PageList<String> page = new PageList<String>();
		page.getList().addAll(Arrays.asList("a", "b"));
		page.setHasMore(true);
		page.setNextPage(3);
		DataCache.put(KEY, page);
		assertSame(page, new DataCache<PageList<String>>().get(KEY));

		restart();
		PageList<String> read = new DataCache<PageList<String>>().get(KEY);
		assertNotSame(page, read);
		assertEquals(Arrays.asList("a", "b"), read.getList());
		assertTrue(read.hasMore());
		assertEquals("3", read.cacheKey);
		assertSame(read, new DataCache<PageList<String>>().get(KEY));

		DataCache.remove(KEY);
		assertNull(new DataCache<PageList<String>>().get(KEY));
		restart();
		assertNull(new DataCache<PageList<String>>().get(KEY));
	}

	@Test
	public void anotherTypeUnderTheKeyOrAValueThatCannotBeWrittenReadsAsAbsent() throws Exception {
		// the pages share keys (hidden prefix + id): a detail page must not take a list's value for its own
		DataCache.put(KEY, "url");
		assertNull(new DataCache<PageList<String>>().get(KEY));
		assertEquals("url", new DataCache<String>().get(KEY));

		DataCache.put(KEY, new Object());
		assertTrue(new DataCache<Object>().get(KEY) != null);
		restart();
		assertNull(new DataCache<Object>().get(KEY));
	}

	/** Waits for the queued disk writes, then forgets the memory copy, as a new process would. */
	private static void restart() throws InterruptedException {
		final CountDownLatch written = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				written.countDown();
			}
		});
		assertTrue(written.await(10, TimeUnit.SECONDS));
		DataCache.cache.clear();
	}
}
