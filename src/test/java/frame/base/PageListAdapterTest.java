/*
 * Starts real list screens through AppHost and finds their RefreshListFragment. It then feeds JSON
 * answers straight into onJsonResponse with an action number and checks the adapter's PageList,
 * footer and cache key. The first test seeds DataCache so the screen shows the cached row before
 * any answer. The second signs in first and follows the more flag from page to page.
 */
package frame.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateListFragment;

import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.storage.DataCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages as the app's list screens apply them (RefreshListFragment with its PageListAdapter): the first page
 * or a refresh replaces, load-more appends, newer items are prepended, rows with the same key are kept once,
 * the result goes to the cache the screen reads first next time, and "more" hands the next page on.
 */
@RunWith(RobolectricTestRunner.class)
public class PageListAdapterTest {

	private static final String KEY = StringDecryptor.decrypt("");

	private final AppHost host = new AppHost();

	@Test
	public void answersReplaceAppendAndPrependWithoutDuplicatesAndTheCacheKeepsTheResult() throws Exception {
		PageList<DateTheme> cached = new PageList<DateTheme>();
		cached.getList().add(theme(9));
		DataCache.put(KEY, cached);
		host.start(new Intent(host.app, DateThemeListActivity.class));
		DateThemeFragment list = fragment(DateThemeFragment.class);
		assertEquals(Arrays.asList(9L), ids(list.getAdapter().getPageList()));

		// Action 1 replaces the cached row 9 entirely.
		answer(list, themes(1, 2), 1);
		assertEquals(Arrays.asList(1L, 2L), ids(list.getAdapter().getPageList()));
		// Action 3 appends, and the repeated id 2 is kept once, giving 1, 2, 3.
		answer(list, themes(2, 3), 3);
		assertEquals(Arrays.asList(1L, 2L, 3L), ids(list.getAdapter().getPageList()));
		// Action 5 puts the new rows in front with the duplicate 1 dropped, giving 0, 1, 2, 3.
		answer(list, themes(0, 1), 5);
		assertEquals(Arrays.asList(0L, 1L, 2L, 3L), ids(list.getAdapter().getPageList()));
		// An answer whose list field holds a number instead of an array leaves the page as it was.
		answer(list, new JSONObject().put(KEY, 1), 2);
		assertEquals(Arrays.asList(0L, 1L, 2L, 3L), ids(list.getAdapter().getPageList()));
		// The same action with a real list replaces everything.
		answer(list, themes(5), 2);
		assertEquals(Arrays.asList(5L), ids(list.getAdapter().getPageList()));

		// A new DataCache reads back the last result, not the seeded row 9.
		assertEquals(Arrays.asList(5L), ids(new DataCache<PageList<DateTheme>>().get(KEY)));
	}

	@Test
	public void aPageWithMoreHandsItsCursorToLoadMoreAndTheLastPageEndsIt() throws Exception {
		host.signIn();
		host.start(new Intent(host.app, ReplyDateListActivity.class));
		NearbyDateListFragment list = fragment(NearbyDateListFragment.class);

		// A first page flagged true has more to come, so the adapter exposes "0" as its key and
		// the list shows one footer.
		answer(list, new JSONObject().put(KEY, true), 1);
		assertTrue(list.getAdapter().getPageList().hasMore());
		assertEquals("0", list.getAdapter().getCacheKeyName());
		assertEquals(1, list.listView.getFooterViewsCount());

		// The load-more page carries one row and no more flag, so hasMore turns false and the key
		// is cleared.
		answer(list, new JSONObject().put(KEY, new JSONArray().put(new JSONObject().put(KEY, 1))), 3);
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(list.getAdapter().getPageList().hasMore());
		assertNull(list.getAdapter().getCacheKeyName());
	}

	private static DateTheme theme(long id) {
		DateTheme theme = new DateTheme();
		theme.setId(id);
		return theme;
	}

	/**
	 * Builds the shape these screens parse: an array under KEY, each element holding its id under
	 * the same KEY.
	 */
	private static JSONObject themes(long... ids) throws Exception {
		JSONArray array = new JSONArray();
		for (long id : ids) {
			array.put(new JSONObject().put(KEY, id));
		}
		return new JSONObject().put(KEY, array);
	}

	private static List<Long> ids(PageList<DateTheme> page) {
		List<Long> ids = new ArrayList<Long>();
		for (DateTheme theme : page.getList()) {
			ids.add(theme.getId());
		}
		return ids;
	}

	/**
	 * Hands the JSON to the fragment as if that action's request had returned, then settles the
	 * host so the queued UI work runs before the checks.
	 */
	private void answer(RefreshListFragment<?> list, JSONObject json, int action) {
		list.onJsonResponse(new HttpResponse(json.toString()), action);
		host.settle(1);
	}

	/**
	 * Settles first so the activity has attached its fragments, then returns the first fragment of
	 * the given type or fails the test.
	 */
	private <T extends Fragment> T fragment(Class<T> type) {
		host.settle(2);
		for (Fragment f : ((FragmentActivity) host.foreground()).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
