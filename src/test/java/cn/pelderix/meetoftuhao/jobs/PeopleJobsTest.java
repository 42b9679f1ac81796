package cn.pelderix.meetoftuhao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.find.activity.ExchangeBillActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PackageActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhotoDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsNearbyUserList;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.list.RefreshListFragment;
import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;

import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Nearby people, my page and profile, others' home, follows and the like. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

	private static final String KEY = StringDecryptor.decrypt("");
	/** Read as an int (an answer's error code) it is 0, read as a number (a balance) it is 2^32. */
	private static final long RICH = 1L << 32;
	private final AppHost host = new AppHost();

	/** Signs in and picks the region the home asks for when it knows no location: the nearby home. */
	private Activity home() throws Exception {
		host.signIn();
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_hometowndialog_sure_btn));
		return host.settle(2);
	}

	/** A server's answer (every key the code reads is the hidden one) holding this value. */
	private static HttpResponse answer(Object value) throws Exception {
		return new HttpResponse(new JSONObject().put(KEY, value).toString());
	}

	/** A list of items whose fields all read as the given numbers. */
	private static JSONArray items(int... values) throws Exception {
		JSONArray list = new JSONArray();
		for (int v : values) {
			list.put(new JSONObject().put(KEY, v));
		}
		return list;
	}

	/** A list of one item holding a nested item (an owner, a sender) whose fields read as the number. */
	private static JSONArray nested(int value) throws Exception {
		return new JSONArray().put(new JSONObject().put(KEY, new JSONObject().put(KEY, value)));
	}

	private Activity reply(Object value, int action) throws Exception {
		((ResponseHandler) host.foreground()).onJsonResponse(answer(value), action);
		return host.settle(1);
	}

	private static RefreshListFragment<Object> list(Activity activity) {
		return list(activity, RefreshListFragment.class);
	}

	/** The activity's list of this kind. */
	@SuppressWarnings("unchecked")
	private static RefreshListFragment<Object> list(Activity activity, Class<?> kind) {
		for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				return (RefreshListFragment<Object>) f;
			}
		}
		throw new AssertionError("no list on " + activity);
	}

	private String text(int id) {
		return ((TextView) host.foreground().findViewById(id)).getText().toString();
	}

	/** The posts a post-detail screen pages through. */
	private static int pages(Activity detail) {
		return ((ViewPager) detail.findViewById(R.id.dynamic_detail_viewpage)).getAdapter().getCount();
	}

	/** Opens the kinds list under the screen's title and picks the kind at this position: the list shown is of that kind. */
	private int pickKind(int title, int position) {
		host.click(title);
		ListView kinds = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.yh_market_main_pop_lv);
		kinds.setSelection(position); // scrolled to it
		host.settle(1);
		AppHost.tap(AppHost.row(kinds, position));
		host.settle(1);
		return (Integer) ReflectionHelpers.getField(list(host.foreground()), "goodsType");
	}

	@Test
	public void nearbyPeopleSearchSignInRewardCoinsAndBills() throws Exception {
		Activity home = home();
		assertTrue(home instanceof NearbyActivity);
		// the nearby grid: three users a row
		RefreshListFragment<Object> grid = list(home);
		grid.onJsonResponse(answer(items(7, 8, 9, 10)), 1);
		assertEquals(4, grid.getAdapter().getPageList().size());
		assertEquals(2, grid.getAdapter().getCount());
		// the last row's empty cells show no chat button
		host.settle(1);
		View last = grid.listView.getChildAt(grid.listView.getHeaderViewsCount() + 1);
		assertTrue(last.findViewById(R.id.yh_nearby_gird_left_btn_tv).isShown());
		assertFalse(last.findViewById(R.id.yh_nearby_gird_right_btn_tv).isShown());

		// gain coins: the balance the server syncs on the mine page, then the day's sign-in reward
		assertTrue(host.click(R.id.main_bottom_btn4) instanceof MineActivity);
		reply(RICH, 111);
		assertEquals("1,000,000", text(R.id.user_mine_fcoin_tx));
		assertTrue(host.click(R.id.user_mine_gain_fcion_rl) instanceof GainFcionActivity);
		// (read as an int, the sign-in status is 0: a reward; read as a number, the reward is half a coin)
		reply(new JSONObject().put(KEY, 0.5), 88);
		assertTrue(host.dialog().isShowing());
		assertEquals("4,294,967,296.5", text(R.id.task_fcoin_tv));
		host.dialog().dismiss();
		// the signed-in VIP may recharge for calls: the voice recharge screen opens with its balance, none yet
		assertTrue(host.click(R.id.task_recharge_silver_btn) instanceof RechargeVoiceActivity);
		assertEquals("0", text(R.id.yh_pay_voice_balance_silver_tv));
		// the server's recharge packages show their price, and so does the pay page a package opens
		reply(items(6), 111);
		ListView packages = (ListView) host.foreground().findViewById(R.id.yh_pay_voice_silver_lv);
		assertEquals("6", ((TextView) packages.getChildAt(0).findViewById(R.id.quick_pay_fcoin_price_tv)).getText().toString());
		AppHost.tap(packages.getChildAt(0));
		assertTrue(host.settle(2) instanceof PayActivity1);
		assertEquals("6", text(R.id.yh_pay_main_pay_price_tx));
		for (int i = 0; i < 2; i++) { // leaving the pay page, then the recharge page, asks first
			host.back();
			AppHost.tap(host.dialog().findViewById(R.id.yh_pay_prompt_dialog_exit_btn));
			host.settle(1);
		}
		assertTrue(host.click(R.id.task_statu_sign) instanceof SignActivity);
		// the calendar: a signed day (its type and coins read as 1), a missed one and today, not signed yet; the
		// missed day stays missed when drawn again after today; tapping today signs in
		reply(items(1, 0).put(new JSONObject().put(KEY, true)), 77);
		GridView days = (GridView) host.foreground().findViewById(R.id.find_sign_gridview);
		assertEquals(3, days.getAdapter().getCount());
		View signed = days.getAdapter().getView(0, null, days);
		assertEquals(View.VISIBLE, signed.findViewById(R.id.find_sign_sign_img).getVisibility());
		assertEquals("1", ((TextView) signed.findViewById(R.id.find_sign_cion_tx)).getText().toString());
		View today = days.getAdapter().getView(2, null, days);
		assertEquals(View.GONE, today.findViewById(R.id.find_sign_miss_rl).getVisibility());
		assertEquals(View.VISIBLE, days.getAdapter().getView(1, null, days).findViewById(R.id.find_sign_miss_rl).getVisibility());
		AppHost.tap(AppHost.row(days, 2));
		host.settle(1);
		assertTrue(host.dialog() instanceof SignDialog && host.dialog().isShowing());
		host.dialog().dismiss();
		host.click(R.id.find_sign_back_img);

		// bills, for a verified account (as the sign-in's status makes it): coins for a phone bill
		assertTrue(host.click(R.id.task_exchange_bill_btn) instanceof ExchangeBillActivity);
		((EditText) host.foreground().findViewById(R.id.exchange_bill_phone_et)).setText("13800138000");
		host.click(R.id.exchange_bill_submit_btn);
		reply(0, 100);
		assertTrue(host.foreground() instanceof GainFcionActivity);
		assertEquals("0", text(R.id.task_fcoin_tv));

		// search: from the home tab, a keyword, the people found
		host.click(R.id.find_gainficon_back_ly);
		host.click(R.id.main_bottom_btn3);
		assertTrue(host.click(R.id.yh_dynamic_main_top_left_search_ly) instanceof SearchActivity);
		host.click(R.id.find_search_search_ly);
		((EditText) host.foreground().findViewById(R.id.find_search_searchpage_et)).setText("ann");
		host.click(R.id.find_search_searchpage_confirm_ly);
		RefreshListFragment<Object> found = list(host.foreground());
		found.onJsonResponse(answer(items(5, 6)), 1);
		assertEquals(2, found.getAdapter().getCount());
	}

	@Test
	public void minePageProfileEditorPickersPhotoWall() throws Exception {
		home();
		host.click(R.id.main_bottom_btn4);
		assertTrue(host.click(R.id.user_mine_personal_rl) instanceof MeHomeActivity);
		reply(new JSONObject().put(KEY, 3), 111);
		assertEquals("3", text(R.id.user_me_home_fans_no_tx));
		// the temperament and the height with the weight, as the home's parse sets them (its units hidden)
		assertEquals(View.VISIBLE, host.foreground().findViewById(R.id.user_me_home_temperament_rl).getVisibility());
		assertEquals("33", text(R.id.user_me_home_height_weight_text));
		// the avatar, large: the viewer loads the picture it is handed
		assertTrue(host.click(R.id.user_me_home_personal_detail_head_iv) instanceof ImageDetailActivity);
		assertNotNull(((SimpleDraweeView) host.foreground().findViewById(R.id.image_detail_sdvimg)).getController());
		assertTrue(host.back() instanceof MeHomeActivity);
		// the photo wall, a photo in detail: picture 1 of 2 (the separator is hidden); its likes and comments
		// open it as a post, as do the videos
		assertTrue(host.click(R.id.personal_me_home_picture_wall_ll) instanceof VideoAndPhotoActivity);
		reply(items(4, 5), 111);
		ListView wall = (ListView) host.foreground().findViewById(R.id.user_videoandphoto_photo_gw);
		ViewGroup row = (ViewGroup) AppHost.row(wall, wall.getHeaderViewsCount());
		AppHost.tap(row.getChildAt(1));
		assertTrue(host.settle(1) instanceof PhotoDetailActivity);
		assertEquals("12", text(R.id.yh_user_photo_detail_top_tx));
		assertEquals(1, pages(host.click(R.id.yh_user_photo_detail_praise_ly)));
		host.back();
		assertEquals(1, pages(host.click(R.id.yh_user_photo_detail_comment_ly)));
		host.back();
		host.click(R.id.yh_user_photo_detail_back_ly);
		GridView videos = (GridView) host.foreground().findViewById(R.id.user_videoandphoto_video_gv);
		AppHost.tap(AppHost.row(videos, 1));
		assertEquals(2, pages(host.settle(1)));
		// turned, the video's page is made again from its saved state
		assertEquals(2, pages(host.turn()));
		host.back();
		host.click(R.id.user_videoandphoto_back_ly);

		// edit details: each picker hands its choice back to the editor
		assertTrue(host.click(R.id.user_me_home_edit_img) instanceof PersonalDetailsEditorActivity);
		host.click(R.id.personaldetail_editor_heightweight_rl);
		Dialog picker = host.dialog();
		((EditText) picker.findViewById(R.id.personaldetail_heightdialog_edt)).setText("172");
		((EditText) picker.findViewById(R.id.personaldetail_weightdialog_edt)).setText("61");
		AppHost.tap(picker.findViewById(R.id.personaldetail_heightweightdialog_true_btn));
		assertEquals("172.0", text(R.id.personaldetail_editor_height_text));
		assertEquals("61.0", text(R.id.personaldetail_editor_weight_text));
		reply("2000-01-01", 0x79); // the server's date, the birthday wheels' bound
		host.click(R.id.personaldetail_editor_birthday_rl);
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_birthdaydialog_true_btn));
		assertEquals(View.GONE, host.foreground().findViewById(R.id.personaldetail_editor_birthdayhint_text).getVisibility());
		assertNotEquals("1", text(R.id.personaldetail_editor_birthday_text));
		host.click(R.id.personaldetail_editor_maritalstatus_rl);
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll));
		assertEquals(View.GONE, host.foreground().findViewById(R.id.personaldetail_editor_maritalstatushint_text).getVisibility());
		host.click(R.id.personaldetail_editor_hometown_rl);
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_hometowndialog_sure_btn));
		assertEquals(View.GONE, host.foreground().findViewById(R.id.personaldetail_editor_hometownhint_text).getVisibility());
		host.click(R.id.personaldetail_editor_piont_rl);
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_editor_womanpiontdialog_temperament2_ll));
		assertEquals(View.GONE, host.foreground().findViewById(R.id.personaldetail_editor_pionthint_text).getVisibility());
		// a new portrait: the source dialog's choice (its names hidden, so the first, the camera) reaches the editor
		host.click(R.id.personaldetail_editor_head_rl);
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_editor_headdialog_album_rl));
		assertEquals(1, shadowOf(host.foreground()).getNextStartedActivityForResult().requestCode);

		// leaving with changes asks to save them; saved (the server's yes hands back no user), the editor closes
		host.click(R.id.personaldetails_back_ly);
		AppHost.tap(host.dialog().findViewById(R.id.date_prompt_confirm_btn));
		((ResponseHandler) host.foreground()).onJsonResponse(new HttpResponse("{}"), 112);
		assertTrue(host.settle(1) instanceof MeHomeActivity);

		// a date's picture from the camera, trimmed (for a user the server reports with an invitation code bound)
		MyApplication.currentUser.setBindStatus(1);
		assertTrue(host.click(R.id.user_me_home_date_rl) instanceof CreateDateActivity);
		host.click(R.id.yh_createdate_upload_pic_rl);
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_editor_headdialog_photograph_rl));
		host.answer(Activity.RESULT_OK, new Intent());
		Activity trim = host.settle(2);
		assertTrue(trim instanceof SelectImgActivity);
		// the camera's picture, in the file the trim screen was given
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(trim.getIntent().getStringExtra(KEY))) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// kept, it reaches the date form through the host, as Android hands back a result
		Activity form = host.click(R.id.selectimg_btn2);
		assertTrue(form instanceof CreateDateActivity);
		Drawable picture = ((ImageView) form.findViewById(R.id.createdate_pic_img)).getDrawable();
		assertTrue(picture instanceof BitmapDrawable);
		assertEquals(40, ((BitmapDrawable) picture).getBitmap().getWidth());
	}

	/** The mine page's friends: the people I follow, as the server lists them, once the server's config has come in. */
	private RefreshListFragment<Object> follows() throws Exception {
		home();
		host.config(1);
		host.click(R.id.main_bottom_btn4);
		assertTrue(host.click(R.id.user_mine_myfriment_rl) instanceof MyFollowsActivity);
		RefreshListFragment<Object> follows = list(host.foreground(), GoodsNearbyUserList.class);
		follows.onJsonResponse(answer(items(1, 8)), 1);
		host.settle(1);
		return follows;
	}

	/** Taps the list's row at this position. */
	private Activity tapRow(RefreshListFragment<Object> list, int position) {
		ListView view = list.listView;
		AppHost.tap(AppHost.row(view, view.getHeaderViewsCount() + position));
		return host.settle(2);
	}

	@Test
	public void othersHomeGreetChatAgreeDate() throws Exception {
		// a followed user's home, from the friends list, once the server's config (a call price, one free
		// agreement a day) has come in: with no pending date (the answer's values read 0), the signed-in VIP may
		// call; the next visit's answer has a date pending
		RefreshListFragment<Object> follows = follows();
		assertTrue(tapRow(follows, 1) instanceof OthersHomeActivity);
		reply(new JSONObject().put(KEY, 0), 111);
		// a voice call with enough coins (the signed-in balance reads 1, a call 1): confirmed, its request goes out
		// through the online signalling client, and fails on the hidden address
		host.click(R.id.user_others_home_chat_voice_call_ll);
		int toasts = ShadowToast.shownToastCount();
		AppHost.tap(host.dialog().findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn));
		host.settleUntil(() -> ShadowToast.shownToastCount() > toasts);
		// greet: the chat with that user
		assertTrue(host.click(R.id.user_others_home_chat_say_hello_ly) instanceof ChatFragmentActivity);
		assertEquals("8", text(R.id.chat_name));
		assertTrue(host.click(R.id.yh_chat_back_ly) instanceof OthersHomeActivity);
		host.click(R.id.user_others_home_back_ly);
		assertTrue(tapRow(follows, 1) instanceof OthersHomeActivity);
		reply(new JSONObject().put(KEY, 8), 111);
		assertEquals("8", text(R.id.user_others_home_nickname_tx));
		assertTrue(host.click(R.id.user_others_home_personal_detail_head_iv) instanceof ImageDetailActivity);
		assertTrue(host.back() instanceof OthersHomeActivity);
		// block and report: the answer's relation to the user opens their menu
		host.click(R.id.user_others_home_top_main_more_img_rl);
		assertTrue(shadowOf(host.app).getLatestPopupWindow().isShowing());
		shadowOf(host.app).getLatestPopupWindow().dismiss();
		// agree to the user's date (the answer's date state reads 8: a pending date): within the day's free
		// agreements the request goes out; with none (a config whose numbers read 0), the VIP offer
		assertTrue(host.foreground().findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll).isShown());
		Dialog before = host.dialog();
		assertTrue(host.click(R.id.user_others_home_personal_buttom_agreeAm_rl) instanceof OthersHomeActivity);
		assertTrue("the agreement's request shows its loading dialog", host.dialog() != before && host.dialog() instanceof ProgressDialog);
		// the server agrees: the date is off the page, counted, and the user is told in the chat
		reply(0, 119);
		assertFalse(host.foreground().findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll).isShown());
		assertEquals(1, MyApplication.userConfig.getAgreeCount());
		assertNotNull(ImMessageHandler.getConversationState("8"));
		host.config(0);
		assertTrue(host.click(R.id.user_others_home_personal_buttom_agreeAm_rl) instanceof VipActivity);
	}

	@Test
	public void followsFansBlacklistPackageGiftsWantGo() throws Exception {
		// follows: unfollowing (the first user's relation reads 1, followed) takes the user off the list
		RefreshListFragment<Object> follows = follows();
		ListView rows = follows.listView;
		AppHost.tap(AppHost.row(rows, rows.getHeaderViewsCount()).findViewById(R.id.user_list_item_action_btn));
		host.settle(1);
		reply(0, 122);
		assertEquals(1, follows.getAdapter().getPageList().size());
		// fans
		host.click(R.id.follows_myfans_btn);
		assertEquals(1, ((ViewPager) host.foreground().findViewById(R.id.follows_viewpager)).getCurrentItem());
		host.click(R.id.follows_back_ly);

		// the package and my gifts show only with the config mode the server's config answer sets
		assertTrue(host.click(R.id.user_mine_cloakroom_rl) instanceof PackageActivity);
		RefreshListFragment<Object> goods = list(host.foreground());
		goods.onJsonResponse(answer(nested(11)), 1);
		assertEquals(1, goods.getAdapter().getPageList().size());
		assertEquals(3, pickKind(R.id.package_black_main_title_ll, 3));
		host.click(R.id.package_black_main_return_ll);
		host.click(R.id.user_mine_personal_rl);
		reply(new JSONObject().put(KEY, 3), 111);
		assertTrue(host.click(R.id.yh_personal_me_home_gift_rl) instanceof GiftActivity);
		RefreshListFragment<Object> gifts = list(host.foreground());
		gifts.onJsonResponse(answer(nested(14)), 1);
		host.settle(1);
		assertEquals(1, gifts.getAdapter().getPageList().size());
		// wearing it: once the server says yes, its button offers to take it off
		AppHost.tap(AppHost.row(gifts.listView, gifts.listView.getHeaderViewsCount()).findViewById(R.id.user_gift_item_use_btn));
		host.settle(1);
		reply(0, 662);
		assertEquals(host.app.getString(R.string.user_gift_take_off), ((TextView) gifts.getAdapter().getView(0, null, gifts.listView)
				.findViewById(R.id.user_gift_item_use_btn)).getText().toString());
		assertEquals(12, pickKind(R.id.personal_gift_main_title_ll, 12));
		host.click(R.id.personal_gift_main_return_ll);

		// want-go, from my home, none kept yet: a next page that comes before the first is added, then the first
		assertTrue(host.click(R.id.user_me_home_want_go_ly) instanceof WantGoActivity);
		reply(items(7), 445);
		reply(items(4, 5, 6), 444);
		ListView wantGo = (ListView) host.foreground().findViewById(R.id.wantgo_listview);
		assertEquals(3, wantGo.getAdapter().getCount() - wantGo.getHeaderViewsCount() - wantGo.getFooterViewsCount());
		// a place: its theme's page, with the theme the server answers for the id handed on
		AppHost.tap(AppHost.row(wantGo, wantGo.getHeaderViewsCount()));
		Activity theme = host.settle(1);
		assertEquals("4", theme.getIntent().getStringExtra(KEY));
		HttpResponse place = answer(items(5));
		((ResponseHandler) theme).onRequestCompleted(place, 211);
		((ResponseHandler) theme).onJsonResponse(place, 211);
		assertEquals(items(5).toString(), text(R.id.yh_theme_detail_top_tx));
		host.click(R.id.yh_theme_detail_back_ly);
		host.click(R.id.wantgo_top_back_ly);
		host.click(R.id.user_me_home_back_ly);

		// the blacklist, from the settings: a blocked user let back in
		host.click(R.id.user_mine_setting_rl);
		assertTrue(host.click(R.id.setting_mian_black) instanceof BlackListActivity);
		reply(items(9, 10), 1111);
		ListView blocked = (ListView) host.foreground().findViewById(R.id.user_blacklist_listview);
		assertEquals(2, blocked.getAdapter().getCount());
		AppHost.tap(AppHost.row(blocked, 0));
		host.settle(1);
		shadowOf((AlertDialog) host.dialog()).clickOnItem(0);
		reply(0, 99);
		assertEquals(1, blocked.getAdapter().getCount());
	}
}
