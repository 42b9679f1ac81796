package cn.pelderix.meetoftuhao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ExchangeCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ResetPassActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.service.MyBackService;
import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start, the entry and its account screens, the home with its tabs, the local user store.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {

	/** What a server answers to a sign-in or register request: code 0 and a user. */
	private static final String SIGNED_IN = "{\"\":{\"\":1}}";

	private final AppHost host = new AppHost();

	@Test
	public void startShowsSplashAndEntry() {
		Activity loading = host.launch();

		assertTrue(loading instanceof LoadingActivity);
		assertTrue(started(MyBackService.class));
		assertNotNull(((SimpleDraweeView) loading.findViewById(R.id.start_id_img)).getController());
		assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_bottom_ll).getVisibility());
		// the location answer (this device has no fix) leaves the entry in place
		assertSame(loading, host.settle(2));
		assertTrue(host.click(R.id.loading_bottom_login_img) instanceof LoginActivity);
	}

	@Test
	public void entrySignInRegisterResetBindAndExchange() throws Exception {
		host.launch();
		// a screen that needs a signed-in user sends a guest to the entry with itself as target
		host.start(new Intent(host.app, HomeActivity.class));
		assertTrue(host.settle(2) instanceof LoginEnterActivity);
		assertTrue(host.click(R.id.login_enter_register_iv) instanceof RegistActivity);
		type(R.id.regist_phone_et, "13800000000");
		host.click(R.id.regist_code_btn);
		// the code request fails here (no server): the button is free again
		host.settleUntil(() -> host.foreground().findViewById(R.id.regist_code_btn).isEnabled());
		type(R.id.regist_code_et, "1234");
		type(R.id.regist_password_et, "secret");
		host.click(R.id.regist_regist_btn);
		Activity editor = answer(SIGNED_IN, 22);
		assertTrue(editor instanceof PersonalDetailsEditorActivity);
		assertNotNull(MyApplication.currentUser);
		assertSame(HomeActivity.class, editor.getIntent().getSerializableExtra(StringDecryptor.decrypt("")));

		host.launch();
		host.click(R.id.loading_bottom_login_img);
		assertTrue(host.click(R.id.login_forget_tx) instanceof FindPassActivity);
		answer("{\"\":{\"\":\"call us\"}}", 110);
		assertEquals("call us", ((TextView) host.foreground().findViewById(R.id.findpass_tips_tv)).getText().toString());
		type(R.id.findpass_loginname_et, "13800000000");
		type(R.id.findpass_code_et, "1234");
		host.click(R.id.findpass_next_btn);
		assertTrue(answer("{}", 101) instanceof ResetPassActivity);
		type(R.id.resetpass_password_et, "secret");
		type(R.id.resetpass_confirm_et, "secret");
		host.click(R.id.resetpass_submit_btn);
		assertTrue(answer("{}", 102) instanceof LoginActivity);
		type(R.id.login_loginName_et, "13800000000");
		type(R.id.login_password_et, "secret");
		host.click(R.id.login_login_btn);
		// the sign-in request fails here: its progress dialog goes away
		host.settleUntil(() -> !host.dialog().isShowing());
		assertTrue(answer(SIGNED_IN, 22) instanceof NearbyActivity);

		// the exchange-code row shows when the server's config switches it on
		host.config(1);
		host.click(R.id.main_bottom_btn4);
		assertTrue(host.click(R.id.user_mine_exchange_code_rl) instanceof ExchangeCodeActivity);
		type(R.id.yh_user_exchange_code_et, "gift");
		host.click(R.id.yh_user_exchange_code_btn);
		assertTrue(answer("{\"\":0}", 110) instanceof MineActivity);

		host.click(R.id.user_mine_setting_rl);
		assertTrue(host.click(R.id.setting_mian_accountsettings_rl) instanceof PhoneBoundActivity);
		// (the signed-in user's sex reads 1: no verification code is asked)
		assertFalse(host.foreground().findViewById(R.id.phone_bound_verification_btn).isShown());
		type(R.id.phone_bound_phone_edt, "13800000000");
		type(R.id.phone_bound_password_edt, "secret");
		host.click(R.id.phone_bound_complete_btn);
		assertTrue(answer("{}", 222) instanceof SettingMainActivity);

		// a user the server reports with no invitation code bound is asked for one before publishing
		MyApplication.currentUser.setBindStatus(0);
		host.click(R.id.setting_back_img);
		host.click(R.id.main_bottom_btn3);
		Activity bind = host.click(R.id.yh_dynamic_main_top_right_public_btn);
		assertTrue(bind instanceof BindInvitationCodeActivity);
		assertEquals(View.GONE, bind.findViewById(R.id.bind_invitation_code_skip_tv).getVisibility());
		type(R.id.bind_invitation_code_edt, "INVITE");
		host.click(R.id.bind_invitation_code_btn);
		assertTrue(answer("{}", 333) instanceof HomeActivity);
		assertTrue(host.click(R.id.yh_dynamic_main_top_right_public_btn) instanceof PublishDynamicActivity);
	}

	@Test
	public void homeTabsRedDotsAndBackToExit() throws Exception {
		host.signIn();
		// the IM's unread total, as the app's unread observer stores it: the tab screens show it as red dots
		PrefsHelper.putInt(StringDecryptor.decrypt(""), 3);
		Activity home = host.click(R.id.main_bottom_btn3);
		assertTrue(home instanceof HomeActivity);
		TextView badge = (TextView) home.findViewById(R.id.main_bottom_message_news_tx);
		TextView unread = (TextView) home.findViewById(R.id.home_header_unread_tx);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());
		// ... over the News tab
		View news = home.findViewById(R.id.main_bottom_btn2);
		int[] tab = new int[2], dot = new int[2];
		news.getLocationInWindow(tab);
		badge.getLocationInWindow(dot);
		assertTrue(dot[0] >= tab[0] && dot[0] + badge.getWidth() <= tab[0] + news.getWidth());
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("3", unread.getText().toString());

		HomeFragment fragment = (HomeFragment) ((FragmentActivity) home).getSupportFragmentManager()
				.findFragmentById(R.id.yh_base_home_fragment);
		// the page request fails here; a server's empty page shows the empty text
		fragment.onJsonResponse(new HttpResponse("{}"), 1);
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_lv_nullTx).getVisibility());

		// each tab opens its screen, whose tab bar leads back home
		int[] tabs = {R.id.main_bottom_btn1, R.id.main_bottom_btn2, R.id.main_bottom_btn4, R.id.main_bottom_city_btn};
		Class<?>[] screens = {DateListActivity.class, NewsActivity.class, MineActivity.class, NearbyActivity.class};
		for (int i = 0; i < tabs.length; i++) {
			assertTrue(screens[i].isInstance(host.click(tabs[i])));
			home = host.click(R.id.main_bottom_btn3);
			assertTrue(home instanceof HomeActivity);
		}

		// back: a first press only warns, a second one within two seconds exits the app
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		host.back();
		assertNull(host.foreground());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void localUserStoreFallsBackToTheServer() throws Exception {
		host.signIn();
		String me = "" + MyApplication.currentUser.getUserId();

		// the IM asks the app for the users it shows: itself from the session, others from the store, then the server
		assertEquals(MyApplication.currentUser.getNickname(), RongIM.getInstance().getUserInfo(me).getName());
		assertNull(RongIM.getInstance().getUserInfo("7000042"));
		// the store's name and schema are hidden strings: it opens no database, so it keeps nothing
		assertEquals(-1, UserInfoDao.save(new UserInfo("7000042", "Li", Uri.parse("http://a/b.png"))));
		assertNull(UserInfoDao.findByUserId("7000042"));
	}

	private boolean started(Class<? extends Service> cls) {
		for (Service service : host.services) {
			if (cls.isInstance(service)) {
				return true;
			}
		}
		return false;
	}

	private void type(int id, String text) {
		((EditText) host.foreground().findViewById(id)).setText(text);
	}

	/** Hands the foreground screen what a server answers to its request. */
	private Activity answer(String json, int action) {
		((ResponseHandler) host.foreground()).onJsonResponse(new HttpResponse(json), action);
		return host.settle(2);
	}
}
