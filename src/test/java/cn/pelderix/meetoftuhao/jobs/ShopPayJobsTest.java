package cn.pelderix.meetoftuhao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.message.command.CommandMessageHandler;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.module.setting.PassComparisonDialog;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyDialog;
import cn.pelderix.meetoftuhao.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import frame.list.RefreshListFragment;
import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;

import io.rong.message.RichContentMessage;

import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The mall, payments, settings, web pages. Each starts from the launcher, signs in and goes on
 * through the app's own screens; where a screen waits for a server (there is none), the test hands the screen's
 * own response handler the answer, as AppHost.signIn does.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPayJobsTest {

	private final AppHost host = new AppHost();

	/** Signs in as a user who is not a VIP and opens the "Mine" tab. */
	private Activity mine() throws Exception {
		host.signIn(0);
		Activity mine = host.click(R.id.main_bottom_btn4);
		assertTrue(mine instanceof MineActivity);
		return mine;
	}

	/** Hands a screen the answer a server gives to its request. */
	private void answer(Object screen, String json, int action) {
		((ResponseHandler) screen).onJsonResponse(new HttpResponse(json), action);
		host.settle(1);
	}

	/** Taps a request button and waits for the request's failure path: the address is hidden, so a toast tells it. */
	private void tapAndFail(int id) throws InterruptedException {
		int toasts = ShadowToast.shownToastCount();
		host.click(id);
		host.settleUntil(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** The refreshing list a screen shows. */
	private static RefreshListFragment<?> list(Activity screen) {
		for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (f instanceof RefreshListFragment) {
				return (RefreshListFragment<?>) f;
			}
		}
		throw new AssertionError("no list on " + screen);
	}

	private void type(int id, String text) {
		((EditText) host.foreground().findViewById(id)).setText(text);
	}

	@Test
	public void mallGoodsAndAGiftBoughtForSomeone() throws Exception {
		host.signIn();
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_hometowndialog_sure_btn));
		Activity home = host.settle(2);
		// gifts and the mall show only with the config mode the server's config answer sets
		host.config(1);
		buyAGift(home);
	}

	private void buyAGift(Activity home) throws Exception {
		// someone nearby, their page, their gifts
		RefreshListFragment<?> nearby = list(home);
		nearby.onJsonResponse(new HttpResponse("{\"\":[{\"\":7}]}"), 1);
		host.settle(1);
		ListView people = (ListView) nearby.getView().findViewById(R.id.nearby_lv);
		AppHost.tap(AppHost.row(people, people.getHeaderViewsCount()).findViewById(R.id.nearby_gird_leftRl));
		host.settle(2);
		Activity others = host.click(R.id.photo_detail_home);
		assertTrue(others instanceof OthersHomeActivity);
		answer(others, "{\"\":{\"\":7}}", 111);
		assertTrue(host.click(R.id.user_others_home_personal_gift_rl) instanceof GiftActivity);
		User friend = MyApplication.previousUser;

		// the mall: its list request fails, then the server's brands show; a brand opens its goods
		tapAndFail(R.id.personal_gift_ent_store_iv);
		Activity mall = host.foreground();
		assertTrue(mall instanceof MallActivity);
		answer(mall, "{\"\":[{\"\":3}]}", 111);
		GridView brands = (GridView) mall.findViewById(R.id.mall_brand_gridview);
		assertEquals(1, brands.getAdapter().getCount());
		AppHost.tap(AppHost.row(brands, 0));
		Activity detail = host.settle(2);
		assertTrue(detail instanceof MallDetailActivity);
		RefreshListFragment<?> goods = list(detail);
		goods.onJsonResponse(new HttpResponse("{\"\":[{\"\":1}]}"), 1); // priced within the signed-in balance
		host.settle(1);
		assertEquals(1, goods.getAdapter().getPageList().size());

		// buying one: the dialog gives it to the friend; the order fails, then the server's "bought" sends it to them
		ListView shelf = (ListView) goods.getView().findViewById(R.id.date_lv);
		// the goods show the coin price the list answer gives
		assertEquals(View.VISIBLE, shelf.getChildAt(shelf.getHeaderViewsCount()).findViewById(R.id.detail_item_left_coin_ly).getVisibility());
		AppHost.tap(AppHost.row(shelf, shelf.getHeaderViewsCount()).findViewById(R.id.detail_item_left_bottom_ll));
		host.settle(1);
		Dialog buy = host.dialog();
		assertTrue(buy instanceof MallBuyDialog);
		assertEquals(View.VISIBLE, buy.findViewById(R.id.ll_mall_dialog_give_who).getVisibility());
		int toasts = ShadowToast.shownToastCount();
		AppHost.tap(buy.findViewById(R.id.btn_mall_dialog_confirm));
		host.settleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertFalse(buy.isShowing());
		answer(detail, "{\"\":0}", 411);
		assertEquals(1, MyApplication.goodsList.size());
		String friendId = String.valueOf(friend.getUserId());
		host.settleUntil(() -> !AppHost.conversation(friendId).isEmpty());
		assertTrue(AppHost.conversation(friendId).get(0).getContent() instanceof RichContentMessage);

	}

	@Test
	public void payVipWithAlipayAnswersUnpaid() throws Exception {
		mine();
		// a coupon comes as an IM command (its hidden name can't be told from the others: handed to its handler):
		// the coupon page shows it; taking it fails, then the server's "ok" leads to the VIP page
		CommandMessageHandler.openGainCoupon(new JSONObject().put("", 50));
		Activity coupon = host.settle(1);
		assertTrue(coupon instanceof GainCouponActivity);
		assertEquals("50", ((TextView) coupon.findViewById(R.id.yh_pay_coupon_money)).getText().toString());
		tapAndFail(R.id.yh_pay_coupon_gain);
		answer(coupon, "{\"\":0}", 100);
		assertTrue(host.settle(1) instanceof VipActivity);
		assertTrue(coupon.isFinishing());
		// leaving the VIP page without VIP asks first
		host.back();
		AppHost.tap(host.dialog().findViewById(R.id.yh_pay_prompt_dialog_exit_btn));
		assertTrue(host.settle(1) instanceof MineActivity);

		assertTrue(host.click(R.id.user_mine_prepaid_rl) instanceof PrepaidActivity);
		assertTrue(host.click(R.id.prepaid_details_tx) instanceof EventDetailsActivity);
		assertTrue(host.click(R.id.event_details_back_ly) instanceof PrepaidActivity);

		// a user without VIP opens the VIP page; its package request fails, then the server's packages show
		int toasts = ShadowToast.shownToastCount();
		Activity vip = host.click(R.id.prepaid_vip_btn);
		assertTrue(vip instanceof VipActivity);
		host.settleUntil(() -> ShadowToast.shownToastCount() > toasts);
		answer(vip, "{\"\":[{\"\":[]}]}", 123);
		ListView packages = (ListView) vip.findViewById(R.id.vip_package_lv);
		assertEquals(1, packages.getAdapter().getCount());

		// picking a package opens the payment page: Alipay and the two card forms, no WeChat (not installed)
		AppHost.tap(AppHost.row(packages, 0));
		Activity pay = host.settle(2);
		assertTrue(pay instanceof PayActivity1);
		assertEquals(3, ((ExpandableListView) pay.findViewById(R.id.yh_pay_main_yypay_lv)).getExpandableListAdapter().getGroupCount());
		assertTrue(host.click(R.id.yh_pay_main_terms_tx) instanceof TermsServiceActivity);
		assertSame(pay, host.click(R.id.terms_service_back_ly));

		// a prepaid-card order for the package is built and sent (it fails on the hidden address)
		// (tapping the third channel opens its card form below it)
		ExpandableListView channels = (ExpandableListView) pay.findViewById(R.id.yh_pay_main_yypay_lv);
		int cards = channels.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
		channels.performItemClick(AppHost.row(channels, cards), cards, 2);
		host.settle(1);
		View card = AppHost.row(channels, cards + 1);
		((EditText) card.findViewById(R.id.content_rechange_card_num_et)).setText("1234");
		((EditText) card.findViewById(R.id.content_rechange_card_password_et)).setText("5678");
		int failed = ShadowToast.shownToastCount();
		AppHost.tap(card.findViewById(R.id.content_rechange_card_data_commit_btn));
		host.settleUntil(() -> ShadowToast.shownToastCount() > failed);

		// the order goes to Alipay, which answers unpaid here: the result comes back, nothing is paid
		List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
		int before = sent.size();
		answer(pay, "{\"\":\"app_id=1&biz_content=order\"}", 111);
		Predicate<Intent> payResult = i -> host.app.getPackageName().equals(i.getPackage());
		host.settleUntil(() -> sent.subList(before, sent.size()).stream().anyMatch(payResult));
		// not the paid mark alone: the SDK's status and result go with it
		Intent result = sent.subList(before, sent.size()).stream().filter(payResult).findFirst().get();
		assertTrue(result.getExtras().get(StringDecryptor.decrypt("")) instanceof String);
		assertSame(pay, host.foreground());
		assertFalse(MyApplication.hasPositiveStatus());

		// a coupon that comes as an IM command is not shown over the pay screens
		CommandMessageHandler.openGainCoupon(new JSONObject().put("", 50));
		assertSame(pay, host.settle(1));
	}

	@Test
	public void quickPayWhenTheBalanceFallsShortOfACall() throws Exception {
		mine();
		// a config that prices calls with the gift mode off (0.5: mode 0): a call command rings the voice call
		host.config(0.5);
		AppHost.callFrom("20001");
		assertTrue(host.settle(2) instanceof ChatSingleCallActivity);
		// while it rings, the next config answer turns quick pay on (calls priced 1); the user has no balance and no VIP
		host.config(1);
		Activity quick = host.click(R.id.yh_chat_voip_call_answer);
		assertTrue(quick instanceof QuickPayFcoinActivity);
		// the server's recharge options (the one offered in pay mode 1), then an Alipay order that fails on the address
		answer(quick, "{\"\":[{\"\":1}]}", 110);
		assertEquals(1, ((GridView) quick.findViewById(R.id.quick_pay_fcoin_type_gv)).getAdapter().getCount());
		tapAndFail(R.id.quick_pay_type_alipay_fl);
		assertTrue(quick.findViewById(R.id.quick_pay_type_alipay_fl).isClickable());
		// the server's answer to the order is a page to pay on: the embedded web page opens it, and the page's
		// script closes the screen through the bridge the activity gives it
		answer(quick, "{\"\":{\"\":\"\"}}", 111);
		Activity page = host.foreground();
		assertTrue(page instanceof EmbedHtmlActivity);
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals("", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("");
		java.lang.reflect.Method close = bridge.getClass().getMethod("webViewClose");
		close.setAccessible(true);
		close.invoke(bridge);
		assertSame(quick, host.settle(1));
	}

	@Test
	public void settingsFeedbackAccountAndPassword() throws Exception {
		mine();
		Activity settings = host.click(R.id.user_mine_setting_rl);
		assertTrue(settings instanceof SettingMainActivity);
		assertEquals(host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName,
				((TextView) settings.findViewById(R.id.setting_main_version_tx)).getText().toString());
		// business cooperation is offered on some channels only, not this one
		assertEquals(View.GONE, settings.findViewById(R.id.setting_main_business_cooperation_tv).getVisibility());

		// feedback: the request fails, then the server's "ok" closes the page
		Activity feedback = host.click(R.id.setting_main_feedback_rl);
		assertTrue(feedback instanceof FeedBackActivity);
		answer(feedback, "{\"\":{\"\":\"we read them all\"}}", 110);
		assertEquals("we read them all", ((TextView) feedback.findViewById(R.id.setting_feedback_tips_tv)).getText().toString());
		type(R.id.setting_feedback_suggestion_et, "more dates nearby");
		tapAndFail(R.id.setting_feedback_submit_ly);
		assertSame(feedback, host.foreground());
		answer(feedback, "{\"\":0}", 111);
		assertSame(settings, host.foreground());

		// no phone bound yet: the account row binds one first, then it opens the cash account with that phone
		Activity bound = host.click(R.id.setting_mian_accountsettings_rl);
		assertTrue(bound instanceof PhoneBoundActivity);
		type(R.id.phone_bound_phone_edt, "13800138000");
		// the verification code's request fails; its button counts down, then can be tapped again
		host.click(R.id.phone_bound_verification_btn);
		host.settleUntil(() -> host.foreground().findViewById(R.id.phone_bound_verification_btn).isEnabled());
		type(R.id.phone_bound_verification_edt, "1234");
		type(R.id.phone_bound_password_edt, "abc123");
		tapAndFail(R.id.phone_bound_complete_btn);
		answer(bound, "{\"\":0}", 222);
		assertSame(settings, host.foreground());
		Activity cash = host.click(R.id.setting_mian_accountsettings_rl);
		assertTrue(cash instanceof CashSetActivity);
		assertEquals("13800138000", ((TextView) cash.findViewById(R.id.pay_account_bind_phone_tx)).getText().toString());

		// change the password: the request fails, the server's "ok" closes the page
		Activity password = host.click(R.id.pay_account_set_password_rl);
		assertTrue(password instanceof ChangePasswordActivity);
		type(R.id.change_pass_old_et, "abc123");
		type(R.id.change_pass_new_et, "abc1234");
		tapAndFail(R.id.setting_changepassword_change_btn);
		answer(password, "{\"\":0}", 111);
		assertSame(cash, host.foreground());
		assertSame(settings, host.click(R.id.pay_account_set_return_ll));

		// the channel page (app info, log out) stays behind its password: a wrong one is refused
		host.click(R.id.setting_main_show_channel_v);
		Dialog gate = host.dialog();
		assertTrue(gate instanceof PassComparisonDialog);
		((EditText) gate.findViewById(R.id.yh_setting_pass_comparison_edit)).setText("guess");
		AppHost.tap(gate.findViewById(R.id.yh_setting_pass_comparison_confirm));
		host.settle(1);
		assertTrue(gate.isShowing());
		assertSame(settings, host.foreground());
	}

	@Test
	public void miniProgramAnswer() throws Exception {
		mine();
		// WeChat answers a mini program launch: its entry screen takes the user back to the home screen
		WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
		resp.errCode = 0;
		Activity entry = host.start(host.weChatAnswer(WXEntryActivity.class, resp));
		assertTrue(entry.isFinishing());
		assertTrue(host.settle(1) instanceof NearbyActivity);
	}
}
