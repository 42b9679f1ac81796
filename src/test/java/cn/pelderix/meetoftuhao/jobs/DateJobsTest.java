package cn.pelderix.meetoftuhao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateMapActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.MapActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreateDateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.TimeSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.TypeListDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.list.RefreshListFragment;
import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The date list with its detail, gifts and head photos; creating a date with its pickers.
 * There is no server: where a screen needs its answer, the test hands it to the screen's own handler, with
 * the hidden (empty) key the code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DateJobsTest {

	private static final String KEY = StringDecryptor.decrypt("");
	private final AppHost host = new AppHost();

	/** The server's answer: a list of the given items under the key. */
	private static void answer(Object screen, int action, Object... items) throws Exception {
		JSONArray list = new JSONArray();
		for (Object item : items) {
			list.put(new JSONObject().put(KEY, item));
		}
		((ResponseHandler) screen).onJsonResponse(new HttpResponse(new JSONObject().put(KEY, list).toString()), action);
	}

	/** Confirms the region dialog a screen shows when the device has no location fix. */
	private Activity pickRegion() {
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_hometowndialog_sure_btn));
		return host.settle(2);
	}

	private static List<Fragment> pages(Activity activity) {
		return ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
	}

	private static String text(Object owner, int id) {
		View view = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	@Test
	public void dateListShowsDatesThemesDetailGiftsAndHeadPhotos() throws Exception {
		host.signIn();
		Activity nearby = pickRegion();
		// a nearby user's head photo opens the photo screen with that user, then the photos the server lists
		answer(pages(nearby).get(0), 1, 3);
		host.settle(1);
		Activity photos = host.click(R.id.nearby_gird_leftRl);
		assertTrue(photos instanceof HeadImageDetailActivity);
		assertEquals("11", text(photos, R.id.photo_detail_top_tx));
		answer(photos, 111, 8);
		assertEquals("12", text(photos, R.id.photo_detail_top_tx));
		host.back();

		Activity dates = host.click(R.id.main_bottom_btn1);
		assertTrue(dates instanceof DateListActivity);
		DateListFragment list = (DateListFragment) pages(dates).get(0);
		answer(list, 21, new JSONObject().put(KEY, "Ann"));
		host.settle(1);
		assertEquals("Ann", text(dates, R.id.dateList_item_nickName_tx));
		assertEquals(View.GONE, dates.findViewById(R.id.date_lv_nullTx).getVisibility());

		// applying to the date: the request fails on the hidden address; the server's yes is told, and the row's
		// button turns to the applied one
		int toasts = ShadowToast.shownToastCount();
		AppHost.tap(list.listView.getChildAt(list.listView.getHeaderViewsCount()).findViewById(R.id.dateList_item_date_btn_new));
		host.settleUntil(() -> ShadowToast.shownToastCount() > toasts);
		((ResponseHandler) list).onJsonResponse(new HttpResponse("{\"\":0}"), 444);
		host.settle(1);
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		View button = list.listView.getChildAt(list.listView.getHeaderViewsCount()).findViewById(R.id.dateList_item_date_btn_new);
		assertEquals(R.drawable.conversation_gift_accept_cancle_shape, shadowOf(button.getBackground()).getCreatedFromResId());

		// the themes tab lists the themes the server answers
		AppHost.tap(dates.findViewById(R.id.top_center_segment_red_second_rb));
		host.settle(1);
		answer(pages(dates).get(1), 21, 5);
		host.settle(1);
		assertEquals(View.GONE, dates.findViewById(R.id.topics_lv_nullTx).getVisibility());

		// a date opens its detail (its loaded state, with the add-gift button, is out of reach: README)
		AppHost.tap(dates.findViewById(R.id.top_center_segment_red_first_rb));
		AppHost.tap(AppHost.row(list.listView, list.listView.getHeaderViewsCount()));
		assertTrue(host.settle(3) instanceof DetailTestActivitiy);
	}

	@Test
	public void createDateWithItsPickersAndManageDates() throws Exception {
		host.signIn();
		host.click(R.id.main_bottom_btn1);
		DateListActivity dates = (DateListActivity) pickRegion();
		// the list's type filter, under the location title
		host.click(R.id.top_segment_left_img_text_ll);
		host.click(R.id.dateList_float_type_ll);
		assertTrue(host.dialog() instanceof TypeListDialog && host.dialog().isShowing());
		host.dialog().dismiss();

		// a user the server reports with an invitation code bound (the entry binds one)
		MyApplication.currentUser.setBindStatus(1);
		Activity create = host.click(R.id.datelist_publish_date_yue_rl);
		assertTrue(create instanceof CreateDateActivity);

		// the type picker opens by itself; its choice asks for places to recommend
		Dialog types = host.dialog();
		assertTrue(types instanceof CreateDateTypeDialog);
		AppHost.tap(types.findViewById(R.id.createdate_type_movie_ly));
		host.settle(1);
		assertFalse(types.isShowing());
		Dialog loading = host.dialog();
		assertTrue("the request for places shows its loading dialog", loading != types);
		host.settleUntil(() -> !loading.isShowing()); // it fails on the empty address before the server's answer
		answer(create, 51, 12.5);
		host.settle(1);
		assertEquals(View.VISIBLE, create.findViewById(R.id.recommend_place_ll).getVisibility());
		AppHost.tap(create.findViewById(R.id.recommend_place_item_select_tx));
		host.settle(1);
		assertEquals("12.5", ((EditText) create.findViewById(R.id.createdate_address_et)).getText().toString());
		// a place with a location shows on the map; without one, the map is there to pick one
		assertTrue(host.click(R.id.createdate_address_btn) instanceof DateMapActivity);
		host.back();
		AppHost.tap(create.findViewById(R.id.recommend_place_item_select_tx));
		host.settle(1);
		Activity map = host.click(R.id.createdate_address_btn);
		assertEquals(MapActivity.class, map.getClass());
		host.back();

		// the day picker: "any day" hides the time button, a day shows it
		host.click(R.id.createdate_date_btn);
		Dialog days = host.dialog();
		assertTrue(days instanceof DateSelectDialog);
		ListView dayList = (ListView) days.findViewById(R.id.date_createdate_date_listview);
		assertEquals(15, dayList.getAdapter().getCount());
		AppHost.tap(AppHost.row(dayList, 0).findViewById(R.id.createdate_item_time_ly));
		host.settle(1);
		assertEquals(View.GONE, create.findViewById(R.id.createdate_time_btn).getVisibility());
		host.click(R.id.createdate_date_btn);
		AppHost.tap(AppHost.row(dayList, 2).findViewById(R.id.createdate_item_time_ly));
		host.settle(1);
		assertEquals(View.VISIBLE, create.findViewById(R.id.createdate_time_btn).getVisibility());
		host.click(R.id.createdate_time_btn);
		Dialog times = host.dialog();
		assertTrue(times instanceof TimeSelectDialog);
		AppHost.tap(AppHost.row((ListView) times.findViewById(R.id.date_createdate_time_item_listview), 1)
				.findViewById(R.id.createdate_item_time_ly));
		host.settle(1);
		assertFalse(times.isShowing());

		// publishing checks the form first: the date types' names are hidden (empty), so it stays here
		((EditText) create.findViewById(R.id.createdate_theme_et)).setText("Tea");
		assertTrue(host.click(R.id.createdate_issue_btn) instanceof CreateDateActivity);
		// with a type name and an address typed in and the server's config (one free date a day), the date goes
		// out free; with a config whose numbers read 0 (no free date), the VIP's charged form publishes it
		host.config(1);
		((EditText) create.findViewById(R.id.createdate_dateType_et)).setText("Movie");
		((EditText) create.findViewById(R.id.createdate_address_et)).setText("Park");
		Dialog before = host.dialog();
		assertTrue(host.click(R.id.createdate_issue_btn) instanceof CreateDateActivity);
		assertTrue("the free date's request shows its loading dialog", host.dialog() != before && host.dialog() instanceof ProgressDialog);
		host.config(0);
		Activity charged = host.click(R.id.createdate_issue_btn);
		assertTrue(charged instanceof ChargeCreateDateActivity);
		host.click(R.id.yh_date_charge_createdate_payorcharge_btn);
		answer(charged, 112);
		assertTrue("published, the date's page", host.settle(2) instanceof DetailTestActivitiy);
		host.back();
		host.back();

		// the dates I created, from my page
		host.click(R.id.main_bottom_btn4);
		Activity manage = host.click(R.id.user_mine_datemanage_rl);
		assertTrue(manage instanceof CreateDateListActivity);
		answer(pages(manage).get(0), 1, 0, 2, 3);
		host.settle(1);
		assertEquals(View.GONE, manage.findViewById(R.id.date_lv_nullTx).getVisibility());
		// dates in states 0, 2 and 3 show their type's icon
		RefreshListFragment<?> created = (RefreshListFragment<?>) pages(manage).get(0);
		for (int i = 0; i < 3; i++) {
			View row = created.getAdapter().getView(i, null, created.listView);
			assertNotNull(((ImageView) row.findViewById(R.id.yh_createDateList_item_date_status_img)).getDrawable());
		}

		// the met date's guest is rated: two steps on the good bar, then the bad bar two steps down from the five
		// stars it took; each bar resets the other, and the dialog shows the score picked last
		View met = AppHost.row(created.listView, created.listView.getHeaderViewsCount() + 1);
		AppHost.tap(met.findViewById(R.id.createDateList_item_btn_rl));
		host.settle(1);
		Dialog credit = host.dialog();
		press(credit.findViewById(R.id.date_credit2_ratingbar), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("1", text(credit, R.id.date_credit_dialog_no_tx));
		press(credit.findViewById(R.id.date_credit1_ratingbar), KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("-1", text(credit, R.id.date_credit_dialog_no_tx));
	}

	/** Two presses of a key on a focused control. */
	private static void press(View view, int keyCode) {
		for (int i = 0; i < 2; i++) {
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
	}
}
