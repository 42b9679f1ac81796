package cn.pelderix.meetoftuhao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.GiftbenefitsActivity;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment2;
import cn.pelderix.meetoftuhao.module.date.fragment.NearbyDateListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Replies to a date (reply lists, appointments) and date themes (single theme, interests, gift benefits,
 * VIP dates), reached from the start. Server answers are handed to the screens' own handlers,
 * every key being the hidden one.
 */
@RunWith(RobolectricTestRunner.class)
public class DateReplyJobsTest {

	private static final String KEY = StringDecryptor.decrypt("");

	private final AppHost host = new AppHost();

	/** My replied dates, a date's reply list, my published dates, and a reply that goes out. */
	@Test
	public void repliesToDatesAndAppointments() throws Exception {
		host.signIn(0); // a user who is not a VIP
		host.click(R.id.main_bottom_btn4);
		host.click(R.id.user_mine_datemanage_rl);
		Activity replied = host.click(R.id.datemanage_reply_tx);
		assertSame(ReplyDateListActivity.class, replied.getClass());
		NearbyDateListFragment dates = fragment(NearbyDateListFragment.class);
		// dates in states 0, 2 and 3 (the type reads as the same number) show their type's icon
		answer(dates, list(item(0), item(2), item(3)), 1);
		assertEquals(3, dates.getAdapter().getCount());
		assertEquals(View.GONE, dates.summaryView.getVisibility());
		int[] icons = {R.drawable.icon_custom, R.drawable.btn_class_icon_movie_pressed, R.drawable.btn_class_icon_ktv_pressed};
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) dates.getAdapter().getView(i, null, dates.listView).findViewById(R.id.yh_createDateList_item_date_status_img);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		// the replies to one of my dates, as CreateDateListActivity opens them (date, sponsor, type, stage)
		PrefsHelper.putLong(KEY, 3L);
		PrefsHelper.putLong(KEY, MyApplication.getCurrentUserId());
		PrefsHelper.putString(KEY, KEY);
		PrefsHelper.putInt(KEY, 0);
		Activity replies = host.start(new Intent(host.app, ReplyListActivity.class));
		answer(replies, list(item(item(8))), 31);
		assertEquals(1, ((ListView) replies.findViewById(R.id.reply_list_lv)).getCount());
		assertEquals("8", text(replies, R.id.reply_item_name_tx));

		// my published dates, as my home opens them
		PrefsHelper.putLong(KEY, MyApplication.getCurrentUserId());
		Activity mine = host.start(new Intent(host.app, PublishDateActivity.class));
		AppointmentListFragment published = fragment(AppointmentListFragment.class);
		answer(published, list(item(item(6))), 1);
		assertEquals(View.GONE, published.summaryView.getVisibility());
		assertEquals("6", text(mine, R.id.dateList_item_nickName_tx));
		// "date" on user 6's open date (state 0, not applied yet) sends the application, which fails on the hidden address
		int toasts = ShadowToast.shownToastCount();
		AppHost.tap(mine.findViewById(R.id.dateList_item_date_btn_new));
		host.settleUntil(() -> ShadowToast.shownToastCount() > toasts);
		// refreshed: my own date hides its "date" button; refreshed again, the row shows user 6's date with it
		answer(published, list(item(item(MyApplication.getCurrentUserId()))), 1);
		int first = published.listView.getHeaderViewsCount();
		assertEquals(View.GONE, AppHost.row(published.listView, first).findViewById(R.id.dateList_item_date_btn_new).getVisibility());
		answer(published, list(item(item(6))), 1);
		assertEquals(View.VISIBLE, AppHost.row(published.listView, first).findViewById(R.id.dateList_item_date_btn_new).getVisibility());

		// a text reply, as the date's page opens the reply form (theme, host, date, host's sex); the request
		// fails on the hidden address and the form stays
		PrefsHelper.putString(KEY, KEY);
		PrefsHelper.putLong(KEY, 5L);
		PrefsHelper.putLong(KEY, 3L);
		PrefsHelper.putLong(KEY, 1L);
		Activity form = host.start(new Intent(host.app, FreeReplyDateActivity.class));
		((EditText) form.findViewById(R.id.date_replydate_message_et)).setText("see you");
		host.click(R.id.date_replydate_reply_btn);
		host.settleUntil(() -> !host.dialog().isShowing());
		assertSame(form, host.foreground());
		// a voice reply: held for two seconds, the recording goes up first; the server refuses the upload and the
		// form is free again
		host.click(R.id.date_replydate_message1_right_img);
		View record = form.findViewById(R.id.date_replydate_record_btn);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		host.settle(2);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.tap(form.findViewById(R.id.date_replydate_reply_btn));
		assertTrue(host.dialog().isShowing());
		((ResponseHandler) form).onJsonResponse(new HttpResponse("{\"\":1}"), 455);
		assertFalse(host.dialog().isShowing());

		// the charged reply form of a user who is not a VIP (nothing in the app opens it), at the price and limit
		// level of the server's config; paid, the reply form follows
		host.config(1);
		Activity charged = host.start(new Intent(host.app, ChargeReplyDateActivity.class));
		assertEquals("1", text(charged, R.id.yh_date_charge_replydate_pay_promt_num_tx));
		host.click(R.id.yh_date_charge_replydate_payorcharge_btn);
		answer(charged, list(), 901);
		assertSame(FreeReplyDateActivity.class, host.foreground().getClass());
	}

	/** Themes from the date tab, a theme's page and its interested users, a single theme, gift benefits, VIP dates. */
	@Test
	public void dateThemesAndInterests() throws Exception {
		host.signIn();
		host.click(R.id.main_bottom_btn1);
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_hometowndialog_sure_btn));
		host.settle(2);
		host.click(R.id.top_center_segment_red_second_rb);
		DateThemeFragment2 themes = fragment(DateThemeFragment2.class);
		answer(themes, list(item(7)), 21);
		Activity theme = tapRow(themes.topicsList, 0);
		assertSame(DateThemeDetailActivity.class, theme.getClass());
		assertEquals("7", theme.getIntent().getStringExtra(KEY));
		answer(theme, list(item(5)), 211);
		assertEquals("[" + item(5) + "]", text(theme, R.id.yh_theme_detail_top_tx));
		assertEquals("5", text(theme, R.id.theme_detail_item_content_tx));

		Activity interested = host.click(R.id.theme_header_count_tx);
		assertSame(InterestListActivity.class, interested.getClass());
		answer(interested, list(item(5)), 31);
		assertEquals(1, ((ListView) interested.findViewById(R.id.yh_date_theme_interest_lv)).getAdapter().getCount() - 1);
		// the filter under the top bar's icon: men only, done, and the panel closes
		host.click(R.id.top_main_right_ll);
		View panel = interested.findViewById(R.id.interest_overflow_float_rl);
		assertEquals(View.VISIBLE, panel.getVisibility());
		AppHost.tap(interested.findViewById(R.id.interest_float_sex_male_rb));
		host.click(R.id.top_main_finish_tx);
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(((RadioButton) interested.findViewById(R.id.interest_float_sex_male_rb)).isChecked());

		// a single theme, as the date list opens it, then one of its places
		host.start(new Intent(host.app, SingleThemeActivity.class).putExtra(KEY, "7"));
		SingleThemeFragment places = fragment(SingleThemeFragment.class);
		answer(places, list(new JSONObject()), 1);
		assertEquals(1, places.getAdapter().getCount());
		assertSame(DateThemeDetailActivity.class, tapRow(places.listView, 0).getClass());

		// the theme list page, nothing in the app opens it
		host.start(new Intent(host.app, DateThemeListActivity.class));
		DateThemeFragment all = fragment(DateThemeFragment.class);
		answer(all, list(item(9)), 1);
		assertEquals("9", tapRow(all.listView, 0).getIntent().getStringExtra(KEY));

		// gift benefits from the reply form: its gifts section shows in the config's gift mode, and opened, its offer
		host.config(1);
		Activity form = host.start(new Intent(host.app, FreeReplyDateActivity.class));
		answer(form, list(item(5)), 456);
		host.click(R.id.date_replydate_additional_gift_tine_ll);
		Activity benefits = host.click(R.id.date_replydate_additional_gift_promt_tx);
		assertSame(GiftbenefitsActivity.class, benefits.getClass());
		assertEquals("[" + item(5) + "]", shadowOf((WebView) benefits.findViewById(R.id.webview)).getLastLoadedUrl());
		// a volume key leaves the page open
		benefits.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(benefits.isFinishing());

		// VIP dates, as a push message opens them
		Activity vip = host.start(new Intent(host.app, VipH5DateListActivity.class));
		String url = shadowOf((WebView) vip.findViewById(R.id.fragment_vip_city_date_wb)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("" + MyApplication.getCurrentUserId()));
	}

	private static String list(Object... items) throws Exception {
		return new JSONObject().put(KEY, new JSONArray(java.util.Arrays.asList(items))).toString();
	}

	private static JSONObject item(Object value) throws Exception {
		return new JSONObject().put(KEY, value);
	}

	/** Hands a server answer to a screen's own response handler, as the request task would. */
	private void answer(Object screen, String json, int action) {
		HttpResponse response = new HttpResponse(json);
		((ResponseHandler) screen).onRequestCompleted(response, action);
		((ResponseHandler) screen).onJsonResponse(response, action);
		host.settle(2);
	}

	private <T extends Fragment> T fragment(Class<T> type) {
		host.settle(2);
		for (Fragment f : ((FragmentActivity) host.foreground()).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on " + host.foreground());
	}

	/** Scrolls a list to one of its rows and taps it. */
	private Activity tapRow(ListView list, int row) {
		int position = list.getHeaderViewsCount() + row;
		list.setSelection(position);
		host.settle(1);
		AppHost.tap(AppHost.row(list, position));
		return host.settle(2);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
