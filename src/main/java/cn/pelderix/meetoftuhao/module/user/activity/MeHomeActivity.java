/*
 * Builds the signed-in user's own profile screen from the shared `MyApplication.currentUser` and
 * refreshes it from a fetch request. `onCreate` seeds `personalHome` with the cached user and
 * draws it at once. It then fires request type 111, whose reply in `onJsonResponse` replaces
 * `personalHome` and the global current user. `checkDate` is the single rebind path: it is rerun
 * after that reply, on `onRestart`, and after photo or gift results arrive in `onActivityResult`,
 * so every section is redrawn from whatever `personalHome` holds at that moment. Taps on each
 * section store the current user ID in `PrefsHelper` where needed and open the matching activity.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static cn.pelderix.meetoftuhao.StringDecryptor.decrypt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class MeHomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds 13 names, one more than `zodiacDays`, because `getZodiacSign` reads index month - 1
	 * before a month's cut-off day and index month on or after it. Index 12 is therefore reached
	 * only for month 12 on or after day 22.
	 */
	private static final String[] zodiacNames = { decrypt(""), decrypt(""), decrypt(""),
			decrypt(""), decrypt(""), decrypt(""), decrypt(""),
			decrypt(""), decrypt(""), decrypt(""), decrypt(""),
			decrypt(""), decrypt("") };

	/**
	 * Gives one cut-off day per month, read as `zodiacDays[month - 1]` in `getZodiacSign`; a
	 * birthday earlier than this day keeps the previous month's sign index.
	 */
	private static final int[] zodiacDays = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * Converts dp to whole pixels by scaling with the screen density, then adding 0.5 before the
	 * int cast truncates, which rounds to the nearest pixel. For example, 94 dp at density 2.75
	 * gives 258.5 + 0.5 = 259.
	 */
	public int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}


	/**
	 * Shared by the avatar and gift click branches, and reassigned on each tap, so it never
	 * carries extras from an earlier tap into a later one.
	 */
	private Intent intent;
	private LinearLayout backLayout;
	private TextView fansNoText;
	private LinearLayout fansLayout;
	private TextView followsNoText;
	private LinearLayout followsLayout;

	private TextView nicknameText;		//用户名
	private ImageView vipImage;			//VIP标志
	private TextView womanAgeText;		//女生年龄
	private LinearLayout womanLayout;	//女生背景
	private TextView manAgeText;		//男生年龄
	private LinearLayout manLayout;		//男生背景
	private TextView temperamentText;	//气质
	private RelativeLayout temperamentRelative;
	private TextView constellationText;	//星座
	private ImageView editImage;		//编辑
	private TextView signatureText;		//签名

	private ImageView picImage1;
	private ImageView picPlayImage1;
	private ImageView picImage2;
	private ImageView picPlayImage2;
	private ImageView picImage3;
	private ImageView picPlayImage3;
	private LinearLayout pictureWallLayout;
	private RelativeLayout pictureWallRelative;

	private TextView userDataAuditText;	//基本资料审核
	private TextView userIdText;
	private RelativeLayout userIdRelative;
	private TextView maritalStatusText;
	private RelativeLayout maritalStatusRelative;
	private TextView heightWeightText;
	private RelativeLayout heightWeightRelative;
	private TextView occupationText;
	private RelativeLayout occupationRelative;
	private TextView hometownText;
	private RelativeLayout hometownRelative;
	private TextView interestText;
	private RelativeLayout interestRelative;
	private TextView oftenText;
	private RelativeLayout oftenRelative;
	private TextView dateNoText;		//约会数量
	private TextView themeText;			//约会主题
	private TextView payTypeText;		//约会费用
	private TextView dateTimeText;		//约会时间
	private TextView addressText;		//地址
	private TextView dateTypeText;		//约会类型
	private LinearLayout datePtLayout;
	private RelativeLayout dateRelative;
	private ImageView wantGoImage;
	private TextView wantThemText;
	private TextView wantAddressText;
	private LinearLayout wantGoLayout;

	private ImageView situationImage;
	private TextView situationContentText;
	private TextView situationTimeText;
	private LinearLayout dynamicLayout;

	private TextView giftNoText;
	private ImageView gift1Image;
	private ImageView gift2Image;
	private ImageView gift3Image;
	private LinearLayout giftPtLayout;
	private RelativeLayout giftRelative;

	private TextView detailText;		//个人描述
	private LinearLayout detailLayout;
	

	private SimpleDraweeView headImage;	//用户头像
	private TextView headAuditText;		//头像审核

	/**
	 * Set to a `MeHomeHandler` in `onCreate` only when a user is present, so it stays null on the
	 * path that finishes early.
	 */
	public Handler handler;

	/**
	 * Starts as an empty object rather than null, so `checkDate` and the click branches can read
	 * it before the network reply arrives; `onJsonResponse` may later replace it with whatever the
	 * parser returns.
	 */
	public PersonalHome personalHome = new PersonalHome();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_user_me_home);

		// Clears the shared previous user and goods list each time this screen is created, before
		// the login check, so both are reset even when the activity finishes at once.
		MyApplication.previousUser = null;
		MyApplication.goodsList = new Vector<>();

		// Without a cached user there is nothing to bind, so navigation is handed to
		// `startActivityIfLoggedIn` and this instance finishes without building any views.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), MeHomeActivity.class);
			finish();
		} else {
			handler = new MeHomeHandler();
			// Seeds the screen with the cached user so the `checkDate` below can draw name, avatar
			// and counts before the server reply.
			personalHome.setUser(MyApplication.currentUser);

			// Views must be looked up before listeners are attached and before `checkDate` touches
			// them, or those calls would hit null fields.
			initViews();
			initClickListeners();
			checkDate();

			userIdText.setText("" + MyApplication.getCurrentUserId());
			// The loading dialog is dismissed only in the 111 branch of `onJsonResponse`, which
			// matches the request type passed to `execute` below.
			showLoadingDialog(null);
			RequestFactory.buildFetchRequest(MyApplication.getCurrentUserId())
					.execute(getActivityInstance(), 111, decrypt("") + MyApplication.getCurrentUserId());
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.user_me_home_back_ly);
		fansNoText = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
		fansLayout = (LinearLayout) findViewById(R.id.user_me_home_fans_ly);
		followsNoText = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
		followsLayout = (LinearLayout) findViewById(R.id.user_me_home_follows_ly);

		nicknameText = (TextView) findViewById(R.id.user_me_home_nickname_tx);
		vipImage = (ImageView) findViewById(R.id.user_me_home_vip_img);
		womanAgeText = (TextView) findViewById(R.id.user_me_home_woman_age_tx);
		womanLayout = (LinearLayout) findViewById(R.id.user_me_home_woman_ly);
		manAgeText = (TextView) findViewById(R.id.user_me_home_man_age_tx);
		manLayout = (LinearLayout) findViewById(R.id.user_me_home_man_ly);
		temperamentText = (TextView) findViewById(R.id.user_me_home_temperament_tx);
		temperamentRelative = (RelativeLayout) findViewById(R.id.user_me_home_temperament_rl);
		constellationText = (TextView) findViewById(R.id.user_me_home_constellation_tx);
		editImage = (ImageView) findViewById(R.id.user_me_home_edit_img);
		signatureText = (TextView) findViewById(R.id.user_me_home_signature_tx);

		headImage = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
		headAuditText = (TextView) findViewById(R.id.user_me_home_personal_detail_head_audit_tv);

		picImage1 = (ImageView) findViewById(R.id.user_me_home_pic_img1);
		picPlayImage1 = (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
		picImage2 = (ImageView) findViewById(R.id.user_me_home_pic_img2);
		picPlayImage2 = (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
		picImage3 = (ImageView) findViewById(R.id.user_me_home_pic_img3);
		picPlayImage3 = (ImageView) findViewById(R.id.user_me_home_pic_play_img3);

		pictureWallLayout = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);

		pictureWallRelative = (RelativeLayout) findViewById(R.id.user_me_home_picture_wall_pt_rl);

		userDataAuditText = (TextView) findViewById(R.id.user_me_home_user_data_audit_tv);
		userIdText = (TextView) findViewById(R.id.user_me_home_user_id_tx);
		userIdRelative = (RelativeLayout) findViewById(R.id.user_me_home_user_id_rl);
		maritalStatusText = (TextView) findViewById(R.id.user_me_home_maritalStatus_text);
		maritalStatusRelative = (RelativeLayout) findViewById(R.id.user_me_home_maritalStatus_rl);
		heightWeightText = (TextView) findViewById(R.id.user_me_home_height_weight_text);
		heightWeightRelative = (RelativeLayout) findViewById(R.id.user_me_home_height_weight_rl);
		occupationText = (TextView) findViewById(R.id.user_me_home_occupation_text);
		occupationRelative = (RelativeLayout) findViewById(R.id.user_me_home_occupation_rl);
		hometownText = (TextView) findViewById(R.id.user_me_home_hometown_text);
		hometownRelative = (RelativeLayout) findViewById(R.id.user_me_home_hometown_rl);
		interestText = (TextView) findViewById(R.id.user_me_home_interest_text);
		interestRelative = (RelativeLayout) findViewById(R.id.user_me_home_interest_rl);
		oftenText = (TextView) findViewById(R.id.user_me_home_often_text);
		oftenRelative = (RelativeLayout) findViewById(R.id.user_me_home_often_rl);

		dateNoText = (TextView) findViewById(R.id.user_me_home_date_no_tx);
		themeText = (TextView) findViewById(R.id.user_me_home_theme_tx);
		payTypeText = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
		dateTimeText = (TextView) findViewById(R.id.user_me_home_date_time_tx);
		addressText = (TextView) findViewById(R.id.user_me_home_address_tx);
		dateTypeText = (TextView) findViewById(R.id.user_me_home_date_type_tx);
		datePtLayout = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
		dateRelative = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);

		wantGoImage = (ImageView) findViewById(R.id.user_me_home_want_go_img);
		wantThemText = (TextView) findViewById(R.id.user_me_home_want_them_tx);
		wantAddressText = (TextView) findViewById(R.id.user_me_home_want_address_tx);
		wantGoLayout = (LinearLayout) findViewById(R.id.user_me_home_want_go_ly);

		situationImage = (ImageView) findViewById(R.id.user_me_home_situation_img);
		situationContentText = (TextView) findViewById(R.id.user_me_home_situation_content_tx);
		situationTimeText = (TextView) findViewById(R.id.user_me_home_situation_time_tx);
		dynamicLayout = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);

		giftNoText = (TextView) findViewById(R.id.user_me_home_gift_no_tx);
		gift1Image = (ImageView) findViewById(R.id.user_me_home_gift1_img);
		gift2Image = (ImageView) findViewById(R.id.user_me_home_gift2_img);
		gift3Image = (ImageView) findViewById(R.id.user_me_home_gift3_img);
		giftPtLayout = (LinearLayout) findViewById(R.id.user_me_home_gif_tpt_ly);
		giftRelative = (RelativeLayout) findViewById(R.id.yh_personal_me_home_gift_rl);

		detailText = (TextView) findViewById(R.id.user_me_home_detail_tx);
		detailLayout = (LinearLayout) findViewById(R.id.user_me_home_detail_ly);


		// Sizes the picture wall so each of the three thumbnails is square. For example, on a 1080
		// px wide screen at density 3, the margin is 282 px and each side is (1080 - 282) / 3 =
		// 266 px.
		int margin = dpToPx(this, 94);
		int width = (getWindowManager().getDefaultDisplay().getWidth() - margin) / 3;

		pictureWallLayout.getLayoutParams().height =width;
		pictureWallRelative.getLayoutParams().height =width;

		// When `isConfigZero` is true the gift row is hidden here; `checkDate` repeats this test
		// on every rebind so the row stays hidden.
		boolean bs = MyApplication.isConfigZero();
		giftRelative.setVisibility(bs ? View.GONE : View.VISIBLE);

	}

	private void initClickListeners() {
		headImage.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		editImage.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateRelative.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		giftRelative.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view ID only; every view registered in `initClickListeners` except the
		// picture wall's outer layout target ID has a case here, and unknown IDs fall through to
		// the no-op default.
		switch (view.getId()) {
		case R.id.user_me_home_back_ly:
			finish();
			break;

		case R.id.user_me_home_edit_img:
			openActivity(PersonalDetailsEditorActivity.class);
			break;

		case R.id.user_me_home_personal_detail_head_iv:
			// Records an analytics event through `MobclickAgent` before opening the full-size
			// avatar viewer.
			MobclickAgent.onEvent(getActivityInstance(),decrypt(""));
			intent = new Intent(getActivityInstance(),ImageDetailActivity.class);
			Uri photoUri = Uri.parse(CommonUtils.filterPrefix(personalHome.getUser().getAvatar()));
			Uri headUri = Uri.parse(CommonUtils.filterPrefix(personalHome.getUser().getAvatar()));
			// The first extra carries a value only when the head audit status is 1, and null
			// otherwise; both URI extras are built from the same avatar URL after `filterPrefix`.
			intent.putExtra(decrypt(""), personalHome.getHeadAuditStatus() == 1 ? decrypt("") : null);
			intent.putExtra(decrypt(""), photoUri);
			intent.putExtra(decrypt(""), headUri);
			startActivity(intent);
			break;
		case R.id.personal_me_home_picture_wall_ll:
			// Stores the current user's ID in preferences and then opens the photo and video
			// screen; request code 1 routes its reply to the `Pic`-list branch of
			// `onActivityResult`.
			PrefsHelper.putLong(decrypt(""), MyApplication.getCurrentUserId());
			Intent visitingCard = new Intent(MeHomeActivity.this, VideoAndPhotoActivity.class);
			startActivityForResult(visitingCard, 1);
			break;

		case R.id.user_me_home_date_rl:
			if (personalHome != null) {
				// A positive date count opens the published-dates screen after storing the user
				// ID. A null or zero count opens the creation screen instead, so a user with no
				// dates goes straight to creating one.
				if (personalHome.getDateCount()!=null && personalHome.getDateCount() > 0) {
					PrefsHelper.putLong(decrypt(""), MyApplication.getCurrentUserId());
					openActivity(PublishDateActivity.class);
				}else {
					openActivity(CreateDateActivity.class);
				}
			}


			break;

		case R.id.user_me_home_want_go_ly:
			openActivity(WantGoActivity.class);
			break;

		case R.id.user_me_home_dynamic_ly:
			// Unlike the other branches, this reads the ID directly from `currentUser` rather than
			// through `getCurrentUserId`.
			PrefsHelper.putLong(decrypt(""), MyApplication.currentUser.getUserId());
			openActivity(DynamicMyselfActivity.class);
			break;

		case R.id.yh_personal_me_home_gift_rl:
			// The gift row may still be tapped while `isConfigZero` is true, for example before a
			// rebind hides it. In that case a toast is shown instead of opening `GiftActivity`,
			// whose request code 2 is handled in `onActivityResult`.
			if(!MyApplication.isConfigZero()){
				PrefsHelper.putLong(decrypt(""),MyApplication.getCurrentUserId());
				intent=new Intent(MeHomeActivity.this,GiftActivity.class);
				startActivityForResult(intent, 2);
			}else{

				showToast(decrypt(""));
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen, such as the editor, reattaches the possibly changed
		// global user. The server data already held in `personalHome` (dates, gifts, pictures) is
		// kept and then redrawn.
		if (null != personalHome) {
			personalHome.setUser(MyApplication.currentUser);
		}
		checkDate();
	}

	@Override
	public void onJsonResponse(final HttpResponse response, int requestType) {
		switch (requestType) {
		case 111:
			dismissProgressDialog();
			// A zero value in the reply's status field counts as success; any other value shows
			// the reply's message text as a toast and leaves the screen as it is.
			if (response.getJson().optInt(decrypt("")) == 0) {
				JSONObject json = response.getJson();
				personalHome = ResponseParser.parsePersonalHome(json);
				if (personalHome != null && personalHome.getUser() != null) {
					// Keeps six locally held values (city, latitude, longitude, avatar, nickname,
					// signature) from the current in-memory user over the ones in the fetched
					// record. Only after that does the fetched record become the global user and
					// get saved.
					personalHome.getUser().setCity(MyApplication.currentUser.getCity());
					personalHome.getUser().setLatitude(MyApplication.currentUser.getLatitude());
					personalHome.getUser().setLongitude(MyApplication.currentUser.getLongitude());
					personalHome.getUser().setAvatar(MyApplication.currentUser.getAvatar());
					personalHome.getUser().setNickname(MyApplication.currentUser.getNickname());
					personalHome.getUser().setSignature(MyApplication.currentUser.getSignature());
					Logger.log(decrypt(""), decrypt("") + MyApplication.currentUser.getNickname());
					MyApplication.currentUser = personalHome.getUser();
					
					MyApplication.saveUserData();
                    // Audit flags come from a separate nested object. When it is absent, both
                    // statuses keep whatever `parsePersonalHome` set, which governs the two audit
                    // labels shown by `checkDate`.
                    JSONObject extraJson = json.optJSONObject(decrypt(""));
                    if (extraJson != null) {
                    	personalHome.setHeadAuditStatus(extraJson.optInt(decrypt("")));
                    	personalHome.setDataAuditStatus(extraJson.optInt(decrypt("")));
                    }

				}
				// Runs whenever the status is zero, even if the parser returned null. `checkDate`
				// then skips binding because of its own null check.
				checkDate();
			} else {
				showToast(response.getJson().optString(decrypt("")));
			}
			break;

		}
	}

	/**
	 * Binds the basic-data rows. Each row is shown only when its source values are present, so a
	 * user with sparse data sees only the filled rows; the user ID row is always shown.
	 */
	private void bindUserInfo(User user) {
		userDataAuditText.setVisibility(personalHome.getDataAuditStatus() == 1 ? View.VISIBLE : View.GONE);
		userIdRelative.setVisibility(View.VISIBLE);

		if(null != user.getMaritalStatus()) {
			maritalStatusRelative.setVisibility(View.VISIBLE);
			// Only codes 1 to 5 have a label; any other value hides the row just like a null
			// status does.
			switch (user.getMaritalStatus()) {
			case 1:	maritalStatusText.setText(decrypt(""));break;
			case 2:	maritalStatusText.setText(decrypt(""));break;
			case 3:	maritalStatusText.setText(decrypt(""));break;
			case 4:	maritalStatusText.setText(decrypt(""));break;
			case 5:	maritalStatusText.setText(decrypt(""));break;
			default:
				maritalStatusRelative.setVisibility(View.GONE);
				break;
			}
		} else {
			maritalStatusRelative.setVisibility(View.GONE);
		}

		// Both values are required, and the single label joins them with three fixed text pieces,
		// so a missing half hides the whole row rather than printing "null".
		if(null != user.getHeight() && null!=user.getCredit()) {
			heightWeightRelative.setVisibility(View.VISIBLE);
			heightWeightText.setText(decrypt("") + user.getHeight() + decrypt("") + user.getCredit() + decrypt(""));
		} else {
			heightWeightRelative.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(user.getOccupation())) {
			occupationRelative.setVisibility(View.VISIBLE);
			occupationText.setText(user.getOccupation());
		} else {
			occupationRelative.setVisibility(View.GONE);
		}

		// Province and city must both be non-empty, and they are joined by a fixed separator.
		if(!TextUtils.isEmpty(user.getHometownProvince()) && !TextUtils.isEmpty(user.getHometownCity()) ) {
			hometownRelative.setVisibility(View.VISIBLE);
			hometownText.setText(user.getHometownProvince() + decrypt("") + user.getHometownCity());
		} else {
			hometownRelative.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(user.getInterest())) {
			interestRelative.setVisibility(View.VISIBLE);
			interestText.setText(user.getInterest());
		} else {
			interestRelative.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(user.getOften())) {
			oftenRelative.setVisibility(View.VISIBLE);
			oftenText.setText(user.getOften());
		} else {
			oftenRelative.setVisibility(View.GONE);
		}

	}


	/**
	 * Rebinds every section from `personalHome`. It resets visibilities and default images in each
	 * branch so a repeated call after new data does not leave views from an earlier bind behind.
	 * It requires the views from `initViews` and a non-null user inside `personalHome`.
	 */
	void checkDate() {
		if (personalHome != null) {
			bindUserInfo(personalHome.getUser());
			// The avatar URL goes through `filterPrefix` before parsing, matching the viewer
			// intent built in `onClick`; the audit label shows only for head audit status 1.
			headImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(personalHome.getUser().getAvatar())));
			headAuditText.setVisibility(personalHome.getHeadAuditStatus() == 1 ? View.VISIBLE : View.GONE);

			nicknameText.setText(personalHome.getUser().getNickname());

			// VIP标志
			if (personalHome.getUser().getVipLevel() == null || personalHome.getUser().getVipLevel() == 0) {
				// A null or zero VIP level hides the badge; any other level shows the same single
				// drawable whatever its value.
				vipImage.setVisibility(View.GONE);
			} else {
				vipImage.setVisibility(View.VISIBLE);
				vipImage.setImageResource(R.drawable.vip_label_vip);
			}

			// 性别
			if (personalHome.getUser().getSex()==0) {
				// Sex 0 selects the woman badge; every other value, including unexpected ones,
				// selects the man badge, each showing the age.
				manLayout.setVisibility(View.GONE);
				womanLayout.setVisibility(View.VISIBLE);
				womanAgeText.setText(personalHome.getUser().getAge() + "");
			} else {
				manLayout.setVisibility(View.VISIBLE);
				womanLayout.setVisibility(View.GONE);
				manAgeText.setText(personalHome.getUser().getAge() + "");
			}
			// 气质
			if(null != personalHome.getUser().getVipLevel() && 0 != personalHome.getUser().getVipLevel()) {
				// The VIP level doubles as an index into `MyApplication.stringTableTwo`, so the
				// label for level n is entry n of that table.
				temperamentRelative.setVisibility(View.VISIBLE);
				temperamentRelative.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				temperamentText.setText(MyApplication.stringTableTwo[personalHome.getUser().getVipLevel()]);
			} else {
				temperamentRelative.setVisibility(View.GONE);
				temperamentText.setText("");
			}

			// 星座
			if(!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
				// `getZodiacSign` returns an empty string when parsing fails, so a malformed
				// birthday shows a blank sign instead of throwing.
				constellationText.setText(getZodiacSign(personalHome.getUser().getBirthday()));
			} else {
				constellationText.setText("");
			}

			// 签名
			if(!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
				// An empty signature leaves the text view as it was, so after a rebind the
				// previous signature, or the layout's default, stays visible.
				signatureText.setText(personalHome.getUser().getSignature());
			}

			// 关注、粉丝
			fansNoText.setText(personalHome.getUser().getFansCount() + "");
			// Counts are concatenated with "" so an `Integer` or `int` becomes text and is not
			// taken as a string resource ID by `setText`.
			followsNoText.setText(personalHome.getUser().getFollowCount() + "");

			Integer dateCount = personalHome.getDateCount();
			// A null count shows a fixed text instead of a number; the same null also routes the
			// date section below to its placeholder.
			if (dateCount == null) {
				dateNoText.setText(decrypt(""));
			} else {
				dateNoText.setText(dateCount + "");
			}

			// 约会
			if (personalHome.getDate() == null || dateCount == null || dateCount <= 0) {
				// The placeholder prompt appears when there is no date object or the count is not
				// positive; only then are the detail fields left untouched.
				datePtLayout.setVisibility(View.VISIBLE);
			}else {
				datePtLayout.setVisibility(View.GONE);
				themeText.setText(personalHome.getDate().getTheme());

				// Computed once with a null third argument and reused as the prefix for slots 1 to
				// 5; slot 0 calls the formatter again with its own third argument.
				String we = DateFormatter.formatWithWeekday(personalHome.getDate().getDateTime(), decrypt(""),null);

				// Slots outside 0 to 5 match no branch and leave `dateTimeText` with its previous
				// text.
				if (personalHome.getDate().getTimeSlot() == 1) {
					dateTimeText.setText(we + decrypt(""));
				}else if (personalHome.getDate().getTimeSlot() == 2) {
					dateTimeText.setText(we + decrypt(""));
				}else if (personalHome.getDate().getTimeSlot() == 3) {
					dateTimeText.setText(we + decrypt(""));
				}else if (personalHome.getDate().getTimeSlot() == 4) {
					dateTimeText.setText(we + decrypt(""));
				}else if (personalHome.getDate().getTimeSlot() == 5) {
					dateTimeText.setText(we + decrypt(""));
				}else if (personalHome.getDate().getTimeSlot() == 0) {
					dateTimeText.setText(DateFormatter.formatWithWeekday(personalHome.getDate().getDateTime(), decrypt(""), decrypt("")));
				}
				addressText.setText(personalHome.getDate().getAddress());
				dateTypeText.setText(personalHome.getDate().getDateType());

				// Pay types 0, 1 and 2 each set a fixed label; any other value leaves the earlier
				// text in place.
				switch (personalHome.getDate().getPayType()) {
				case 0:payTypeText.setText(decrypt(""));break;
				case 1:payTypeText.setText(decrypt(""));break;
				case 2:payTypeText.setText(decrypt(""));break;
				default:
					break;
				}

				//动态设置约会主题文字长度
				ScreenInfo info = MyApplication.deviceInfo;
				// Caps the theme width at the screen width minus 180 dp, so a long theme cannot
				// push the other items in the date row off screen.
				themeText.setMaxWidth(info.screenWidth - dpToPx(getActivityInstance(), 180));
			}

			// A non-zero gift count shows the count and hides the empty-gift prompt, but the whole
			// row still follows `isConfigZero`.
			if(personalHome.getGiftCount() != null && personalHome.getGiftCount() != 0) {
				boolean bs = MyApplication.isConfigZero();
				giftRelative.setVisibility(bs ? View.GONE : View.VISIBLE);
				giftPtLayout.setVisibility(View.GONE);
				giftNoText.setText(personalHome.getGiftCount() + "");

				gift1Image .setVisibility(View.GONE);
				gift2Image.setVisibility(View.GONE);
				gift3Image.setVisibility(View.GONE);
				// All three slots are hidden first, then one is revealed per picture. Fewer than
				// three pictures leaves the rest hidden, and entries past index 2 match no case
				// and are not shown.
				for(int i = 0; i < personalHome.getGiftPics().length; i++) {
					switch(i) {
					case 0:
						gift1Image.setVisibility(View.VISIBLE);
						new ImageLoader(personalHome.getGiftPics()[0], personalHome.getGiftPics()[0] +i, 1000).display(gift1Image, 200);
						break;
					case 1:
						gift2Image.setVisibility(View.VISIBLE);
						new ImageLoader(personalHome.getGiftPics()[1], personalHome.getGiftPics()[1] +i, 1000).display(gift2Image, 200);
						break;
					case 2:
						gift3Image.setVisibility(View.VISIBLE);
						new ImageLoader(personalHome.getGiftPics()[2], personalHome.getGiftPics()[2] +i, 1000).display(gift3Image, 200);
						break;
					}
				}
			} else {
			   // With no gifts, the row and its empty prompt are both shown unless `isConfigZero`
			   // hides them both.
			   boolean bs = MyApplication.isConfigZero();
			   giftRelative.setVisibility(bs ? View.GONE : View.VISIBLE);
			   giftPtLayout.setVisibility(bs ? View.GONE : View.VISIBLE);
			}

			// The dynamic card is hidden when there is none; otherwise its image loads only when a
			// URL exists.
			if(null == personalHome.getDynamic()) {
				dynamicLayout.setVisibility(View.GONE);
			} else {
				dynamicLayout.setVisibility(View.VISIBLE);
				if(null != personalHome.getDynamic().getImageUrl()) {
					new ImageLoader(personalHome.getDynamic().getImageUrl(), personalHome.getDynamic().getImageUrl() + decrypt(""), 1000).display(situationImage, 450);
				}

				if(null != personalHome.getDynamic().getReplacement()) {
					// When a replacement value exists, every occurrence of a fixed token in the
					// content is swapped for it before display.
					situationContentText.setText(personalHome.getDynamic().getContent().replace(decrypt(""), personalHome.getDynamic().getReplacement()));
				} else {
					situationContentText.setText(personalHome.getDynamic().getContent());
				}

				situationTimeText.setText(personalHome.getDynamic().getCreateTime());
			}

			// Shows the want-go card only when data exists, filling name, description and image
			// from it.
			if(null != personalHome.getWantGo()) {
				wantGoLayout.setVisibility(View.VISIBLE);
				wantAddressText.setText(personalHome.getWantGo().getDescription());
				wantThemText.setText(personalHome.getWantGo().getName());
				new ImageLoader(personalHome.getWantGo().getImageUrl(), 200).display(wantGoImage, 450);
			} else {
				wantGoLayout.setVisibility(View.GONE);
			}

			if(null != personalHome.getUser() && !TextUtils.isEmpty(personalHome.getUser().getOften())) {
				// The detail line puts a fixed prefix before the same "often" value shown in
				// `bindUserInfo`, or is cleared when that value is empty.
				detailText.setText(decrypt("") + personalHome.getUser().getOften());
			} else {
				detailText.setText("");
			}

			//相册墙
			picPlayImage1.setVisibility(View.GONE);
			// Resets all play icons and thumbnails to the default before binding, so pictures
			// removed since the last bind don't linger.
			picPlayImage2.setVisibility(View.GONE);
			picPlayImage3.setVisibility(View.GONE);
			picImage1.setImageResource(R.drawable.yh_icon_default_pic_middle);
			picImage2.setImageResource(R.drawable.yh_icon_default_pic_middle);
			picImage3.setImageResource(R.drawable.yh_icon_default_pic_middle);
			// An empty or null list shows the add-picture prompt and hides all three thumbnails.
			if (personalHome.getPics() == null || personalHome.getPics().size() <= 0) {
				pictureWallRelative.setVisibility(View.VISIBLE);
				picImage1.setVisibility(View.GONE);
				picImage2.setVisibility(View.GONE);
				picImage3.setVisibility(View.GONE);
			} else {
				pictureWallRelative.setVisibility(View.GONE);
				// Any non-empty list makes all three thumbnails visible. Slots past the list's
				// size keep the default drawable set above, and entries past index 2 are ignored.
				picImage1.setVisibility(View.VISIBLE);
				picImage2.setVisibility(View.VISIBLE);
				picImage3.setVisibility(View.VISIBLE);
				for (int i = 0; i < personalHome.getPics().size(); i++) {
					switch (i) {
					case 0:
						new ImageLoader(personalHome.getPics().get(0).getUrl(), personalHome.getPics().get(i).getUrl() + "")
						.displayWithPlaceholder(picImage1, R.drawable.yh_icon_default_pic_middle, 200);
						// Type 1 marks a video, shown with a play icon over its thumbnail; other
						// types show no icon.
						if (personalHome.getPics().get(0).getType() == 1) {
							picPlayImage1.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						new ImageLoader(personalHome.getPics().get(1).getUrl(), personalHome.getPics().get(i).getUrl() + "")
						.displayWithPlaceholder(picImage2, R.drawable.yh_icon_default_pic_middle, 200);
						if (personalHome.getPics().get(1).getType() == 1) {
							picPlayImage2.setVisibility(View.VISIBLE);
						}
						break;
					case 2:
						new ImageLoader(personalHome.getPics().get(2).getUrl(), personalHome.getPics().get(i).getUrl() + "")
						.displayWithPlaceholder(picImage3, R.drawable.yh_icon_default_pic_middle, 200);
						if (personalHome.getPics().get(2).getType() == 1) {
							picPlayImage3.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than `RESULT_OK` are ignored, and the screen keeps its current data.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Rebuilds the picture list from two path arrays returned by the photo and video
				// screen; the list then fully replaces the server's pictures in `personalHome`.
				List<Pic> otherVideoList = new ArrayList<Pic>();
				String[] pathArray1 = null;
				String[] pathArray2 = null;
				try {
					// Any exception while reading the extras, for example with null data, is
					// swallowed. Both arrays then stay null and an empty list results, which
					// `checkDate` shows as the add-picture prompt.
					pathArray1 = data.getExtras().getStringArray(decrypt(""));
					pathArray2 = data.getExtras().getStringArray(decrypt(""));
				} catch (Exception e) {}
				// Paths from the first array are added as type 1 (video) and always go first, so
				// they fill the leading thumbnail slots.
				if(pathArray1 != null && pathArray1.length > 0){
					for (int i = 0; i < pathArray1.length; i++) {
						Pic pathVideo = new Pic();
						pathVideo.setType(1);
						pathVideo.setPath(pathArray1[i]);
						otherVideoList.add(pathVideo);
					}
				}
				if(pathArray2 != null && pathArray2.length > 0){
					for (int i = 0; i < pathArray2.length; i++) {
						Pic pathVideo = new Pic();
						pathVideo.setType(0);
						pathVideo.setPath(pathArray2[i]);
						// Paths from the second array are added as type 0 only while the list
						// holds fewer than 3 entries. For example, with 2 videos only 1 photo is
						// added; with 3 or more videos no photos are added.
						if(otherVideoList.size() >= 3){
							break;
						}
						otherVideoList.add(pathVideo);
					}
				}

				personalHome.setPics(otherVideoList);

				checkDate();
				break;

			case 2:
				// Takes gift picture IDs and a count from the gift screen; nothing changes when
				// the ID array is null.
				String[] mImgIds=data.getExtras().getStringArray(decrypt(""));
				int mImgCount= data.getExtras().getInt(decrypt(""));
				if (mImgIds!=null) {
					if(personalHome != null){
						personalHome.setGiftPics(mImgIds);
						personalHome.setGiftCount(mImgCount);
						checkDate();
					}
				}
				break;
			}
		}
	}

	/**
	 * Finds the sign by reading the month and day from the parsed birthday and comparing the day
	 * with that month's cut-off in `zodiacDays`. The format objects are created on each call.
	 */
	public static String getZodiacSign(String birthdateText) {
		SimpleDateFormat yearFormat = new SimpleDateFormat(decrypt(""));
		SimpleDateFormat dayFormat = new SimpleDateFormat(decrypt(""));
		SimpleDateFormat format = new SimpleDateFormat(decrypt(""));
		String result = "";
		Date birthdate;
		try {
			birthdate = format.parse(birthdateText);
			// The output of the first formatter is parsed as the month and must lie in 1 to 12 for
			// the array lookups below to stay in range.
			int month = Integer.valueOf(yearFormat.format(birthdate));
			int day = Integer.valueOf(dayFormat.format(birthdate));

			// 日期早于该月的分界日时取前一个星座
			if (day < zodiacDays[month - 1]) {
				// For example, for month 3 and day 25, the cut-off `zodiacDays[2]` is 21, and
				// since 25 is not below it, `zodiacNames[3]` is returned; day 10 would return
				// `zodiacNames[2]`.
				result = zodiacNames[month - 1];
			}else{
				result = zodiacNames[month];
			}
		} catch (ParseException e) {
			// A parse failure only prints the stack trace, and the empty initial result is
			// returned.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Handler of this Activity
	 *
	 */
	public class MeHomeHandler extends Handler {

		/**
		 * The switch has no cases, so every message is only passed on to the base `Handler`.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			}
		}
	}
}
