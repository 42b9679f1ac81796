package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The analytics events AppStateUtils records: which event (the keys are hidden, so an event is told by
 * whether it has a key at all), how many, and with what values, for each kind of user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStateUtilsTest.Events.class, instrumentedPackages = "com.umeng.analytics")
public class AppStateUtilsTest {

	private static final String KEY = StringDecryptor.decrypt("");

	/** What reaches the analytics service (Umeng's MobclickAgent): event ids and their values. */
	@Implements(className = "com.umeng.analytics.MobclickAgent", isInAndroidSdk = false)
	public static class Events {
		static final List<String> ids = new ArrayList<>();
		static final List<Map<String, String>> values = new ArrayList<>();

		@Implementation
		public static void onEvent(Context context, String id) {
			onEvent(context, id, Collections.<String, String>emptyMap());
		}

		@Implementation
		public static void onEvent(Context context, String id, Map<String, String> map) {
			ids.add(id);
			values.add(map);
		}
	}

	@Before
	public void clear() {
		Events.ids.clear();
		Events.values.clear();
		MyApplication.analyticsFlag = false;
		MyApplication.targetActivityClass = null;
	}

	private static void user(int type, int status) {
		User user = new User();
		user.setSex(type);
		user.setStatus(status);
		MyApplication.currentUser = user;
	}

	@Test
	public void eventIsPickedByFlagUserTypeAndStatusAndTheCountOnlyForUsersWithoutStatus() {
		// not flagged: a type-1 user without status gets the type-1 event and the count
		user(1, 0);
		AppStateUtils.onUnlockPromptShown();
		assertEquals(2, Events.ids.size());
		assertEquals(KEY, Events.ids.get(0));
		// not flagged: a type-1 user with status falls back, here to no event id, and is not counted
		clear();
		user(1, 1);
		AppStateUtils.onUnlockPromptShown();
		assertEquals(1, Events.ids.size());
		assertNull(Events.ids.get(0));
		// not flagged, another type: its own (here absent) variant
		clear();
		user(0, 0);
		AppStateUtils.onUnlockPromptShown();
		assertNull(Events.ids.get(0));
		// flagged: a type-1 user's flagged variant, whatever the status
		clear();
		MyApplication.analyticsFlag = true;
		user(1, 1);
		AppStateUtils.onUnlockPromptShown();
		assertEquals(KEY, Events.ids.get(0));
		// flagged, another type, no user at all: the other flagged variant
		clear();
		MyApplication.analyticsFlag = true;
		MyApplication.currentUser = null;
		AppStateUtils.onUnlockPromptShown();
		assertNull(Events.ids.get(0));
		// an event that has no variant for the user is not sent at all
		clear();
		user(1, 1);
		AppStateUtils.reportNotice();
		assertEquals(0, Events.ids.size());
	}

	@Test
	public void entryAndValueEventsFollowTheScreenThatAskedForPayment() {
		user(1, 0);
		AppStateUtils.reportActivityEntry();
		assertEquals(0, Events.ids.size());
		MyApplication.targetActivityClass = ChargeCreateDateActivity.class;
		AppStateUtils.reportActivityEntry();
		assertEquals(2, Events.ids.size());
		clear();
		user(1, 0);
		MyApplication.targetActivityClass = ReplyListActivity.class;
		AppStateUtils.reportActivityEntry();
		assertEquals(1, Events.ids.size());
		clear();
		user(1, 0);
		MyApplication.targetActivityClass = ChatFragmentActivity.class;
		AppStateUtils.reportActivityValue("30");
		assertEquals(2, Events.ids.size());
		assertEquals("30", Events.values.get(0).get(KEY));
		assertEquals("30", Events.values.get(1).get(KEY));
	}

	@Test
	public void countedPurchaseRecordsItsAmountAndCountAndOptionsTheirChoice() {
		user(1, 0);
		AppStateUtils.reportCounted("68", 3);
		assertEquals(4, Events.ids.size());
		for (Map<String, String> v : Events.values) {
			assertEquals("68", v.get(KEY));
		}
		clear();
		user(1, 1);
		AppStateUtils.reportCounted("68", 3);
		assertEquals(2, Events.ids.size());
		clear();
		AppStateUtils.reportOption(2);
		assertEquals(1, Events.values.get(0).size());
		clear();
		AppStateUtils.reportOption(4);
		assertEquals(0, Events.values.get(0).size());
	}
}
