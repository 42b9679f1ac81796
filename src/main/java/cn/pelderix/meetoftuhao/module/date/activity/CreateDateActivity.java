/*
 * Runs the screen where a logged-in user composes and publishes a date posting: theme type, date
 * and time slot, place, payment mode, driving flag and an optional picture. onCreate first
 * redirects users who are not logged in, or who are unbound and have no invitation code. Otherwise
 * it restores a saved place from preferences, wires the views in checkDate and creates an empty
 * recommended-place list. Picking a type requests recommended places. The adapter reports taps
 * back through messageHandler. Pictures go from the camera or album through SelectImgActivity into
 * onActivityResult. The issue button validates the form and fills the shared createDate bean in
 * collectFormData, then uploads the image and creates the date, creates it directly, or routes to
 * a payment page when the free quota is used up; onJsonResponse chains these requests by request
 * code.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.RecommendPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.CreateDateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.TimeSelectDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.ImagePickDialog;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics;
import frame.image.ImageUtils;
import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.FrameDispatcher;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:约会，发布约会
 */
public class CreateDateActivity extends BaseActivity implements RecommendPlaceAdapter.PlaceAdapterListener{

	/**
	 * Request code for the recommended-place query; onJsonResponse matches it to fill and show the
	 * horizontal place list.
	 */
	private static final int LOAD_DATA = 51;
	/**
	 * PLACE_SELECTED and PLACE_UNSELECTED are msg.what values that messageHandler handles; the
	 * handler is given to RecommendPlaceAdapter when the list is set up.
	 */
	private static final int PLACE_SELECTED = 111;
		private static final int PLACE_UNSELECTED = 112;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private final static int CAPTURE = 1;
    private final static int CAPTURE_FROM_PLUGIN = 2;
    private final static int CAPTURE_FROM_ALBUM = 3;
    private final static int RECT_FROM_ORGINAL = 4;
    /**
     * Request codes given to RequestFactory requests; onJsonResponse branches on them to continue
     * or finish the publish flow.
     */
    private final static int UPLOAD_SUCCESS_CODE = 333;
    private final static int CREATE_DATE_SUCCESS_CODE = 112;

	/**
	 * The draft place. onCreate restores it from preferences, a tap on a recommended place
	 * overwrites or clears it, and a successful publish sets it to null. Ids and coordinates are
	 * kept as strings and parsed only in collectFormData and the address click.
	 */
	private String placeName, placeLatitude, placeLongitude, placeId, savedPicUrl, savedDateTypeIndex;

	// 主页面空间
	private ImageView backImg;
	private Button dateButton, timeButton, issueButton, addressButton;
	private TextView payAaText, payMeText, payYouText, byCarText;
	private EditText dateTypeEdit, themeEdit, addressEdit;
	private LinearLayout descLayout, placeListLayout, topLayout;
	private SimpleDraweeView picImg;
	private RelativeLayout uploadPicLayout, dateTypeLayout,picDisplayLayout;
	private SolveHLvScrollView scrollView;

	// 日期选择对话框
	private DateSelectDialog datePickerDialog;
	private TimeSelectDialog timePickerDialog;

	// 专题分类选择框
	private CreateDateTypeDialog dateTypeDialog;

	// 存放表单数据
	private HashMap<String, String> formParams = new HashMap<String, String>();

    // 图片上传
	private File imageFile;
    /**
     * Path of the cropped image returned by SelectImgActivity.
     */
    private String pickedImagePath;
    /**
     * Set in takePhoto before the camera starts and read back in the CAPTURE result, so the
     * camera's output file can be located.
     */
    private Uri cameraUri;
    /**
     * uploadToken, uploadUrl, imageKey and imageHash come from the response branch for request
     * code 111; collectFormData copies the token and hash into createDate.
     */
    private String uploadToken;
    private String uploadUrl;
    private String imageKey;
    private String imageHash;
    /**
     * Picture URL from a successful UPLOAD_SUCCESS_CODE response; collectFormData sends it as
     * picUrl.
     */
    private String uploadedPicUrl;

    // 地点选择
    private String longitude;
    /**
     * Coordinates returned by the map picker (request 3333); collectFormData uses them only when
     * the selected place has no coordinates.
     */
    private String latitude;
    private String pendingText = "";

    private int payType = 2;// 付款方式，AA：2，我请客：0，你请客：1
    private int byCar = 0;// 是否自驾游，是：1，否：0
    /**
     * Position chosen in the type dialog, or parsed from preferences for a saved place. It indexes
     * MyApplication.stringTableThree and is sent as dateType.
     */
    private int dateTypeIndex;

    /**
     * dateFormat builds the date option labels. dateTimeFormat parses the date button text and
     * time button text joined by one space in getMinutesUntilDate, so those texts must fit its
     * pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));

	/**
	 * Single bean that collectFormData refills before each create request or before it is cached
	 * for the payment path.
	 */
	private CreateDate createDate = new CreateDate();
	/**
	 * Today's date in dateFormat; the date button shows it when option 1 is picked.
	 */
	private String todayLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
        // Without a current user, the navigator gets this class so it can continue here after
        // login, and this instance closes.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), CreateDateActivity.class);
            finish();
        } else if ((MyApplication.currentUser.getBindStatus() == null || MyApplication.currentUser.getBindStatus().intValue() == 0) && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())) {
            openActivity(BindInvitationCodeActivity.class);
            finish();
        } else {
            DataCache.remove(StringDecryptor.decrypt(""));
            DataCache.remove(StringDecryptor.decrypt(""));
            // Each preference read defaults to null, so absent keys leave the place fields empty,
            // and checkDate then treats the draft as having no saved place.
            placeName = PrefsHelper.readString(StringDecryptor.decrypt(""), null);
            placeId = PrefsHelper.readString(StringDecryptor.decrypt(""), null);
            placeLongitude = PrefsHelper.readString(StringDecryptor.decrypt(""), null);
            placeLatitude = PrefsHelper.readString(StringDecryptor.decrypt(""), null);
            savedPicUrl = PrefsHelper.readString(StringDecryptor.decrypt(""), null);
            savedDateTypeIndex = PrefsHelper.readString(StringDecryptor.decrypt(""), null);
            // The layout must be set before checkDate and setupPlaceList look up their views;
            // setupPlaceList(false) also creates the adapter that a later setupPlaceList(true)
            // relies on.
            setContentView(R.layout.yh_date_createdate);
            checkDate();            
            setupPlaceList(false);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// When the current intent carries a particular extra value, the screen logs, opens
		// DetailTestActivitiy and closes. The extra is overwritten first so a redelivered intent
		// does not trigger this again.
		if (TextUtils.equals(getIntent().getStringExtra(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
			Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
			openActivity(DetailTestActivitiy.class);
			getIntent().putExtra(StringDecryptor.decrypt(""), (Serializable) null);
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in onResume would keep returning the first intent and miss
		// the new extras.
		setIntent(intent);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}

	/**
	 * @Description: 根据约会主题类型加载推荐地点集合
	 * @param type
	 */
	private void loadRecommendPlaces(int type) {
		// Nothing happens when the network is unavailable: no dialog and no request. The loading
		// dialog shown here is dismissed in the LOAD_DATA branch of onJsonResponse.
		if (NetworkUtil.isNetworkAvailable(getActivityInstance())) {
			showLoadingDialog(StringDecryptor.decrypt(""));
			RequestFactory.buildTagRequest(MyApplication.getStoredStringJ(), type).execute(getActivityInstance(), LOAD_DATA, StringDecryptor.decrypt(""));
		}
	}

	/**
	 * True only when both coordinates are non-empty; used to enable the address button after a
	 * place is tapped.
	 */
	protected boolean hasLocation(String lat, String lng) {
		return !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng);
	}

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Built in checkDate with 15 entries. Index 0 is a fixed label, index 1 is today's date plus a
     * suffix, and indexes 2 to 14 are the next 13 days; dialog positions match these indexes.
     */
    private ArrayList<String> dateOptions = null;

    /**
     * -1 means no time slot was chosen. collectFormData maps -1 and 0 to 2 onto timeType 1 and 3
     * to 5.
     */
    private int timeSlotIndex = -1;
    /**
     * Date option picked in the dialog; 0 makes collectFormData send a date seven days ahead with
     * timeType 2.
     */
    private int dateOptionIndex = -1;

	/**
	 * @Description: 填充页面控件
	 */

	void checkDate() {
		// Despite its name, this method binds the views and listeners, fills the date options and
		// creates the date, time and type dialogs. It relies on the place fields having been read
		// from preferences first.
		descLayout = (LinearLayout) findViewById(R.id.yh_date_createdate_desc_ll);

		placeListLayout = (LinearLayout) findViewById(R.id.recommend_place_ll);
		picDisplayLayout = (RelativeLayout) findViewById(R.id.yh_createdate_pic_display_rl);
		uploadPicLayout = (RelativeLayout) findViewById(R.id.yh_createdate_upload_pic_rl);
		uploadPicLayout.setOnClickListener(clickListener);
		picImg = (SimpleDraweeView) findViewById(R.id.createdate_pic_img);
		picImg.setOnClickListener(clickListener);
		picImg.setTag(StringDecryptor.decrypt(""));
		topLayout = (LinearLayout) findViewById(R.id.createdate_top_ly);
		scrollView = (SolveHLvScrollView) findViewById(R.id.createdate_content_sv);

		backImg = (ImageView) findViewById(R.id.createdate_back_img);
		backImg.setOnClickListener(clickListener);
		windowManager = this.getWindowManager();

		dateButton = (Button) findViewById(R.id.createdate_date_btn);
		dateButton.setOnClickListener(clickListener);

		timeButton = (Button) findViewById(R.id.createdate_time_btn);
		timeButton.setOnClickListener(clickListener);

		issueButton = (Button) findViewById(R.id.createdate_issue_btn);
		issueButton.setOnClickListener(clickListener);

		addressButton = (Button) findViewById(R.id.createdate_address_btn);
		addressButton.setOnClickListener(clickListener);

		payAaText = (TextView) findViewById(R.id.createdate_paytypeA_tx);
		payAaText.setOnClickListener(clickListener);

		payMeText = (TextView) findViewById(R.id.createdate_paytypeMe_tx);
		payMeText.setOnClickListener(clickListener);

		payYouText = (TextView) findViewById(R.id.createdate_paytypeYou_tx);
		payYouText.setOnClickListener(clickListener);

		byCarText = (TextView) findViewById(R.id.createdate_bycar_tx);
		byCarText.setOnClickListener(clickListener);

		addressEdit = (EditText) findViewById(R.id.createdate_address_et);
		// A saved place needs both a name and an id. The address text is then locked against
		// typing, and hasSavedPlace later skips the type dialog.
		if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeId)) {
			hasSavedPlace = true;
			addressEdit.setText(placeName);
			addressEdit.setInputType(InputType.TYPE_NULL);
			// With saved coordinates the map button is disabled; without them it stays enabled so
			// a location can still be picked.
			if (!TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude)) {
				addressButton.setEnabled(false);
				}
			else {
				addressButton.setEnabled(true);
				}
			}

		dateTypeLayout = (RelativeLayout) findViewById(R.id.createdate_dateType_rl);
		dateTypeLayout.setOnClickListener(clickListener);
		dateTypeEdit = (EditText) findViewById(R.id.createdate_dateType_et);
		themeEdit = (EditText) findViewById(R.id.createdate_theme_et);

        // 日期下拉框
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        String todayText = StringDecryptor.decrypt("");
        dateButton.setText(todayText);
        dateOptionIndex = 0;
        dateOptions = new ArrayList<String>();
        dateOptions.add(todayText);
        dateOptions.add(dateFormat.format(c.getTime()) + StringDecryptor.decrypt(""));
        todayLabel = dateFormat.format(c.getTime());
        // Setting DAY_OF_MONTH one past its value relies on the lenient Calendar to roll over. For
        // example, from 31 January, setting 32 yields 1 February, so the 13 labels cross month
        // ends correctly.
        for (int i = 0; i < 13; i++) {
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
            dateOptions.add(dateFormat.format(c.getTime()));
        }
		// Positions reported by the dialog are indexes into dateOptions.
		datePickerDialog = new DateSelectDialog(this, R.style.Dialog, dateOptions);
		datePickerDialog.setOnDateSelectedListener(new DateSelectDialog.OnDateSelectedListener() {
			@Override
			public void onSelected(String date, Integer position) {
                dateOptionIndex = position;
				dateButton.setText(date);
                // Option 0 has no time, so the time button is hidden. Option 1 replaces the
                // suffixed label with plain todayLabel, because collectFormData builds dateTime
                // from the button text.
                if (position == 0) timeButton.setVisibility(View.GONE);
                else if (position == 1) {
                    timeButton.setVisibility(View.VISIBLE);
                    dateButton.setText(todayLabel);
                } else {
                    timeButton.setVisibility(View.VISIBLE);
                }
			}
		});

		// Default time text is shown while timeSlotIndex stays -1.
		timeButton.setText(StringDecryptor.decrypt(""));

		// 数据构造
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		formParams.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

		// With no saved place, the type dialog opens at once. A non-null choice fills the field
		// and loads recommended places for that index. A null type only updates dateTypeIndex.
		if (!hasSavedPlace) {
			dateTypeDialog = new CreateDateTypeDialog(CreateDateActivity.this, R.style.Dialog);
			dateTypeDialog.setOnTypeSelectedListener(new CreateDateTypeDialog.OnTypeSelectedListener() {
				@Override
				public void onSelected(String type, Integer position) {
					dateTypeIndex = position;
					if (type == null) {
					} else {
						dateTypeEdit.setText(type);
						dateTypeEdit.setEnabled(true);
						loadRecommendPlaces(dateTypeIndex);
					}
				}
			});
			dateTypeDialog.show();
		} else {
			// With a saved place, savedDateTypeIndex must be a numeric string. The type is then
			// fixed, and removing the layout's listener keeps the type dialog from reopening.
			dateTypeIndex = Integer.parseInt(savedDateTypeIndex);
			dateTypeEdit.setText(MyApplication.stringTableThree[dateTypeIndex]);
			dateTypeEdit.setInputType(InputType.TYPE_NULL);
			dateTypeEdit.setEnabled(false);
			dateTypeLayout.setOnClickListener(null);
		}

		timePickerDialog = new TimeSelectDialog(this, R.style.Dialog);

		timePickerDialog.setOnTimeSelectedListener(new TimeSelectDialog.OnTimeSelectedListener() {
			@Override
			public void onSelected(String time, Integer position) {
                timeSlotIndex = position;
				// Position -1 puts the default time text back instead of the reported time string.
				if (position == -1) timeButton.setText(StringDecryptor.decrypt(""));
				else timeButton.setText(time);
			}
		});

		// A saved picture URL shows the image strip at once. Its height follows a 312:720 ratio of
		// screen width; for example, a 1080 px wide screen gives 1080 * 312 / 720 = 468 px.
		if (!TextUtils.isEmpty(savedPicUrl)) {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			((RelativeLayout.LayoutParams) picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
			picDisplayLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth  * 312 / 720;
			picImg.setImageURI(Uri.parse(CommonUtils.filterPrefix(savedPicUrl)));
			picImg.setTag(StringDecryptor.decrypt(""));
			picImg.setClickable(true);
			picImg.setVisibility(View.VISIBLE);
		}
		Logger.log(StringDecryptor.decrypt(""), "" + placeListLayout.getScrollY());
	}

	private HorizontalListView placeListView;
	private RecommendPlaceAdapter placeAdapter;
	private List<RecommendPlace> recommendPlaces = new ArrayList<RecommendPlace>();
	/**
	 * Created as a field of the activity, so the handler is bound to the main thread's looper and
	 * may touch views directly.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLACE_SELECTED:
				RecommendPlace place = (RecommendPlace) msg.obj;
				int position = msg.arg1;
				// Tapping the selected place again deselects it. All place fields are cleared,
				// typing and the map button are re-enabled, and the picture area goes back to the
				// upload placeholder.
				if (place.isSelected()) {
					place.setSelected(false);
					recommendPlaces.remove(position);
					recommendPlaces.add(position, place);

					placeId = null;
					addressEdit.setText("");
					addressEdit.setHint(StringDecryptor.decrypt(""));
					placeLatitude = null;
					placeLongitude = null;
					placeName = null;
					addressButton.setEnabled(true);
					addressEdit.setText("");
					addressEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
					picImg.setTag(StringDecryptor.decrypt(""));
					setPicMode(false);
				}
				else {
					// Otherwise selection is single: every selected item is cleared and only the
					// tapped position is marked.
					for (int i = 0; i < recommendPlaces.size(); i++) {
						if (recommendPlaces.get(i).isSelected()) recommendPlaces.get(i).setSelected(false);
						if (i == position) recommendPlaces.get(i).setSelected(true);
					}
					// An id of 0 is treated as no id, and null coordinates stay null, so
					// hasLocation and collectFormData see them as missing.
					placeId = place.getId() == 0 ? null : place.getId() + "";
					addressEdit.setText(place.getName());
					placeLatitude = place.getLatitude() == null ? null : place.getLatitude() + "";
					placeLongitude = place.getLongitude() == null ? null : place.getLongitude() + "";
					// The edit box shows the place's name, while placeName stores its address; the
					// map screen later receives placeName.
					placeName = place.getAddress();
					addressEdit.setInputType(InputType.TYPE_NULL);
					addressButton.setEnabled(hasLocation(placeLatitude, placeLongitude));
					setPicMode(true);
					picImg.setImageURI(Uri.parse(CommonUtils.filterPrefix(place.getImageUrl())));
					picImg.setTag(StringDecryptor.decrypt(""));
				}
				placeAdapter.notifyDataSetChanged();
				picImg.requestLayout();
				// Posted so it runs after the new layout is measured. The target is the
				// description's screen top minus the scroll view height, clamped at 0; for
				// example, 1500 - 1200 scrolls to 300.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						int [] location = new int[2];
						descLayout.getLocationOnScreen(location);
						int descTop = location[1] - scrollView.getMeasuredHeight();
						if (descTop < 0) descTop = 0;
						scrollView.smoothScrollTo(0, descTop);
					}
				});
				break;
			case PLACE_UNSELECTED:
				RecommendPlace r = (RecommendPlace) msg.obj;
				int index = msg.arg1;
				// An unselect message hides the whole recommended-place strip.
				placeListLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * @Description: 推荐地点处理
	 * @param dataLoaded
	 *            --true--有数据，false--初始化列表
	 */
	private void setupPlaceList(boolean dataLoaded) {
		// false creates the adapter around the shared list on first setup. true hands the loaded
		// list to the adapter, shows the strip and installs the item click handler, so the false
		// call must come first.
		if (!dataLoaded) {
			placeListView = (HorizontalListView) findViewById(R.id.hlv);
			placeAdapter = new RecommendPlaceAdapter(this, messageHandler, recommendPlaces);
			placeListView.setAdapter(placeAdapter);
		}
		else {
			// onJsonResponse replaces recommendPlaces with a new list, so setData is what lets the
			// adapter see it.
			placeAdapter.setData(recommendPlaces);
			placeListLayout.setVisibility(View.VISIBLE);
			placeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A click that arrives while scroll flags are set by setScrollState is
					// swallowed once, and both flags are reset so the next click opens the detail.
					if (ignoreItemClick || isScrolling) {
						ignoreItemClick = false;
						isScrolling = false;
					}
					else {
						if (!recommendPlaces.isEmpty()) {
							Intent nextIntent = new Intent(getActivityInstance(), DateThemeDetailActivity.class);
							nextIntent.putExtra(StringDecryptor.decrypt(""), "" + recommendPlaces.get(position).getId());
							nextIntent.putExtra(StringDecryptor.decrypt(""), false);
							// REORDER_TO_FRONT brings an existing detail screen forward instead of
							// stacking another one.
							nextIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(nextIntent);
						}
					}
				}
			});
		}
	}

	/**
	 * true hides the upload placeholder and shows the picture as a square of screen width on each
	 * side; false shows the placeholder with a 15 dp bottom margin.
	 */
	private void setPicMode(boolean isPicMode) {
		if (isPicMode) {
			uploadPicLayout.setVisibility(View.GONE);
			picImg.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
			picImg.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
			picImg.getLayoutParams().width = MyApplication.deviceInfo.screenWidth ;
		}
		else {
			uploadPicLayout.setVisibility(View.VISIBLE);
			picImg.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) picDisplayLayout.getLayoutParams())
					.setMargins(0, 0, 0, MyApplication.deviceInfo.dpToPx(15));
		}
	}

    /**
     * 点击事件
     */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.createdate_back_img:
				finish();
				break;
			case R.id.yh_createdate_upload_pic_rl:
			case R.id.createdate_pic_img:
				// Only the two recognized pick types start the camera or the album; any other
				// value does nothing.
				ImagePickDialog dialog = new ImagePickDialog(CreateDateActivity.this, R.style.Dialog);
				dialog.show();
				dialog.setOnSelectListener(new ImagePickDialog.ImagePickListener() {
					@Override
					public void onSelected(String pickType) {
						if (TextUtils.equals(pickType, StringDecryptor.decrypt(""))) {
							takePhoto();
						}
						else if (TextUtils.equals(pickType, StringDecryptor.decrypt(""))) {
							pickFromAlbum();
						}
					}
				});
				break;
			case R.id.createdate_dateType_rl:
				// The dialog is built here only when checkDate did not build one.
				if (dateTypeDialog == null) {
					dateTypeDialog = new CreateDateTypeDialog(CreateDateActivity.this, R.style.Dialog);
					dateTypeDialog.setOnTypeSelectedListener(new CreateDateTypeDialog.OnTypeSelectedListener() {
						@Override
						public void onSelected(String type, Integer position) {
							dateTypeIndex = position;
							if (type == null) {
							} else {
								dateTypeEdit.setText(type);
								dateTypeEdit.setEnabled(true);
								loadRecommendPlaces(dateTypeIndex);
							}
						}
					});

				}
				dateTypeDialog.show();
				break;
			// The three pay options act as radio buttons: the chosen one gets the checked drawable
			// and default text colour, the others are unchecked, and payType becomes 2, 0 or 1.
			case R.id.createdate_paytypeA_tx:
				payAaText.setBackgroundResource(R.drawable.yh_default_checkbox2);
				payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payAaText.setTextColor(getResources().getColor(R.color.default_text));
				payMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payType = 2;
				break;
			case R.id.createdate_paytypeMe_tx:
				payAaText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payMeText.setBackgroundResource(R.drawable.yh_default_checkbox2);
				payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payAaText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payMeText.setTextColor(getResources().getColor(R.color.default_text));
				payYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payType = 0;
				break;
			case R.id.createdate_paytypeYou_tx:
				payAaText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
				payYouText.setBackgroundResource(R.drawable.yh_default_checkbox2);
				payAaText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
				payYouText.setTextColor(getResources().getColor(R.color.default_text));
				payType = 1;
				break;
			case R.id.createdate_date_btn:
				datePickerDialog.show();
				break;
			case R.id.createdate_time_btn:
				timePickerDialog.show();
				break;
			case R.id.createdate_address_btn:
				// Without a full place (name plus both coordinates), the map picker opens for
				// result 3333. Otherwise the place is shown read-only on DateMapActivity with its
				// parsed coordinates.
				if (TextUtils.isEmpty(placeName) || TextUtils.isEmpty(placeLatitude) || TextUtils.isEmpty(placeLongitude)) {
					Intent intent = new Intent(CreateDateActivity.this, MapActivity.class);
					startActivityForResult(intent, 3333);
				}
				else {
					Intent intent = new Intent(CreateDateActivity.this, DateMapActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), Double.parseDouble(placeLatitude));
					intent.putExtra(StringDecryptor.decrypt(""), Double.parseDouble(placeLongitude));
					intent.putExtra(StringDecryptor.decrypt(""), placeName);
					intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
					startActivity(intent);
				}
				break;
			case R.id.createdate_bycar_tx:
				// Toggles byCar between 0 and 1 and swaps the checkbox style to match.
				if (byCar == 1) {
					byCarText.setTextColor(getResources().getColor(R.color.default_checkbox2));
					byCarText.setBackgroundResource(R.drawable.yh_default_checkbox1);
					byCar = 0;
				}
				else {
					byCarText.setTextColor(getResources().getColor(R.color.default_text));
					byCarText.setBackgroundResource(R.drawable.yh_default_checkbox2);
					byCar = 1;
				}
				break;
			case R.id.createdate_issue_btn:
				// Nothing is sent unless validateForm passes. The loading dialog then stays up
				// until a response branch or a payment path dismisses it.
				if (validateForm()) {
					showLoading(StringDecryptor.decrypt(""));
					// A particular marker in the picture view's tag, together with a local file,
					// selects the upload-then-create path.
					if (StringDecryptor.decrypt("").equals(picImg.getTag())
							&& imageFile != null) {
                        // A free limit of -1 means unlimited. Otherwise posting is free while the
                        // created count is below the limit; for example, a limit of 3 allows
                        // counts 0 to 2, and a count of 3 goes to payment.
                        if (MyApplication.userConfig.getFreeDateLimit() == -1 || MyApplication.userConfig.getFreeDateLimit() > MyApplication.userConfig.getCreatedDateCount()) {
                            try {
                                // The upload response returns under UPLOAD_SUCCESS_CODE, and that
                                // branch sends the create request.
                                RequestFactory.buildUploadFileRequest(imageFile).execute(getActivityInstance(), UPLOAD_SUCCESS_CODE, StringDecryptor.decrypt(""));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                        	// Over quota, no request is made. The image and filled bean are cached
                        	// for the payment screens instead.
                        	dismissProgressDialog();
                            collectFormData();
                            DataCache.put(StringDecryptor.decrypt(""), imageFile);
                            DataCache.put(StringDecryptor.decrypt(""), createDate);
				     		AppStateUtils.reportGift();
                            openPaymentPage();
                        }
                    }else{
						Logger.log( StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+MyApplication.userConfig.getFreeDateLimit()+StringDecryptor.decrypt("")+MyApplication.userConfig.getCreatedDateCount());
						// Same quota rule as the image path, but the create request is sent
						// directly.
						if (MyApplication.userConfig.getFreeDateLimit() == -1 || MyApplication.userConfig.getFreeDateLimit() > MyApplication.userConfig.getCreatedDateCount()) {
							collectFormData();
							RequestFactory.buildCreateDateRequest(createDate).execute(getActivityInstance(),
									CREATE_DATE_SUCCESS_CODE, StringDecryptor.decrypt(""));
						} else {
							dismissProgressDialog();
							collectFormData();
							DataCache.put(StringDecryptor.decrypt(""), createDate);
							AppStateUtils.reportGift();
							openPaymentPage();
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Users without a positive status go to VipActivity with this class passed as an extra; others
	 * go to the paid-creation screen.
	 */
	protected void openPaymentPage() {
		if (!MyApplication.hasPositiveStatus()) {
			this.openActivityWithClassExtra(VipActivity.class, StringDecryptor.decrypt(""), CreateDateActivity.class);
		}
		else {
			this.openActivity(ChargeCreateDateActivity.class);
		}
	}

	public void collectFormData() {
		// An empty placeId is sent as 0. A non-empty one must be a numeric string for
		// Long.parseLong.
		createDate.placeId = !TextUtils.isEmpty(placeId) ? Long.parseLong(placeId) : 0;
		createDate.dateType = dateTypeIndex;
		createDate.theme = themeEdit.getText().toString();
        String time = "";
        // Time slots map as -1 to timeType 1, 0 to 3, 1 to 4 and 2 to 5. Any other index leaves
        // time empty and timeType unchanged from the previous fill.
        if (timeSlotIndex == -1) {
            time = StringDecryptor.decrypt("");
            createDate.timeType = 1;
        } else if (timeSlotIndex == 0) {
            time = StringDecryptor.decrypt("");
            createDate.timeType = 3;
        } else if (timeSlotIndex == 1) {
            time = StringDecryptor.decrypt("");
            createDate.timeType = 4;
        } else if (timeSlotIndex == 2) {
            time = StringDecryptor.decrypt("");
            createDate.timeType = 5;
        }

        // Date option 0 overrides timeType with 2 and sends a date seven days from now. For
        // example, day 28 plus 7 rolls into the next month through the lenient Calendar.
        if (dateOptionIndex == 0) {
            createDate.timeType = 2;
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 7);
            createDate.dateTime = dateFormat.format(c.getTime()) + StringDecryptor.decrypt("");
        }
        else {
            createDate.dateTime = dateButton.getText().toString() + time;
        }
		createDate.address = addressEdit.getText().toString();
		// A selected place's coordinates win; otherwise the map-picker values are sent, which may
		// be null.
		if (!TextUtils.isEmpty(placeLongitude) && !TextUtils.isEmpty(placeLatitude)) {
			createDate.latitude = placeLatitude;
			createDate.longitude = placeLongitude;
		} else {
			createDate.latitude = latitude;
			createDate.longitude = longitude;
		}
		createDate.dateTypeName = dateTypeEdit.getText().toString();
		createDate.payType = payType;
		createDate.byCar = byCar;
		createDate.imageHash = imageHash;
		createDate.uploadToken = uploadToken;
		createDate.picUrl = uploadedPicUrl;
	}

    /**
     * Checks run in order, and only the first failure shows a toast. Valid means a type, a time
     * from 0 to 43,200 minutes ahead (30 days), an address and a non-blank theme.
     */
    Boolean validateForm() {
        Boolean isCreateEnabled = false;

        if(dateTypeEdit.getText().toString().equals("")) {
            showToast(StringDecryptor.decrypt(""));
        } else if (getMinutesUntilDate() < 0) {
            showToast(StringDecryptor.decrypt(""));
        } else if (getMinutesUntilDate() > 30 * 24 * 60) {
            showToast(StringDecryptor.decrypt(""));
        } else if (addressEdit.getText().toString().equals("")) {
            showToast(StringDecryptor.decrypt(""));
        } else if(normalizeSpaces(themeEdit.getText().toString().trim()).equals("")) {
            showToast(StringDecryptor.decrypt(""));
        } else {
            isCreateEnabled = true;
        }

        return isCreateEnabled;
    }

    // 获取到约会时间的分钟数
    long getMinutesUntilDate() {
        // Stays 0 when either parse throws, and 0 passes both range checks in validateForm.
        long minutesUntilDate = 0L;
        try {
            Date d = dateTimeFormat.parse(dateButton.getText().toString() + " " + timeButton.getText().toString());
            // Now is formatted and parsed back so both sides share the pattern's precision. A
            // 90-minute gap gives 5,400,000 ms / 1000 / 60 = 90.
            Date now = dateTimeFormat.parse(dateTimeFormat.format(new Date()).toString());

            minutesUntilDate = (d.getTime()-now.getTime())/1000/60;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutesUntilDate;
    }
 /**
  * Stores the camera output as a timestamp-named file under MyApplication.externalPathOne and
  * keeps its Uri in cameraUri. If no camera app exists, the exception is only printed.
  */
 private void takePhoto() {
    Intent intent = new Intent(StringDecryptor.decrypt(""));
    cameraUri = Uri.fromFile(new File(MyApplication.externalPathOne,
            StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt("")));
    intent.putExtra(StringDecryptor.decrypt(""), cameraUri);
    try {
        intent.putExtra(StringDecryptor.decrypt(""), true);
        startActivityForResult(intent, CAPTURE);
    } catch (ActivityNotFoundException e) {
        e.printStackTrace();
    }
}

    /**
     * The album result comes back under CAPTURE_FROM_ALBUM with the chosen file name as an extra.
     */
    private void pickFromAlbum() {
        Intent intent = new Intent(CreateDateActivity.this, PhotoSelectorActivity.class);
        intent.putExtra(StringDecryptor.decrypt(""), false);
        startActivityForResult(intent, CAPTURE_FROM_ALBUM);
    }

@Override
public boolean dispatchKeyEvent(KeyEvent event) {
    // Enter and D-pad centre are consumed for both key down and up, so no view in this screen
    // receives them; all other keys follow normal dispatch.
    boolean consumed = false;
    switch (event.getKeyCode()) {
    case KeyEvent.KEYCODE_ENTER:
    case KeyEvent.KEYCODE_DPAD_CENTER:
        consumed = true;
        break;
    default:
        consumed = super.dispatchKeyEvent(event);
        break;
    }
    return consumed;
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only RESULT_OK is handled, so cancelled pickers leave the form untouched.
    if (resultCode == Activity.RESULT_OK) {
    	switch (requestCode) {
        // 拍照返回后，将照片交给SelectImgActivity处理
        case CAPTURE:
            // The camera file becomes imageFile and goes to SelectImgActivity for cropping; the
            // cropped result returns as RECT_FROM_ORGINAL.
            imageFile = new File(FrameDispatcher.getPathFromUri(getActivityInstance(), cameraUri));
            Intent nextIntent = new Intent(this, SelectImgActivity.class);
            nextIntent.putExtra(StringDecryptor.decrypt(""), imageFile.getPath());
            startActivityForResult(nextIntent, RECT_FROM_ORGINAL);
            break;

        // Writes the returned bitmap as PNG, which ignores the quality of 100. It does not change
        // imageFile or the preview.
        case CAPTURE_FROM_PLUGIN: {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap head = (Bitmap) bundle.getParcelable(StringDecryptor.decrypt(""));
                FileOutputStream fos = null;
                try {
                    File file = new File(MyApplication.externalPathOne, StringDecryptor.decrypt(""));
                    file.getParentFile().mkdirs();
                    fos = new FileOutputStream(file);
                    head.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} catch (Exception e) {
					e.printStackTrace();
					 showToast(StringDecryptor.decrypt(""));
				}
            }
            break;
        }
        case CAPTURE_FROM_ALBUM: {
            // A missing file name makes new File throw, which is caught and reported with a toast.
            String fileName = data.getStringExtra(StringDecryptor.decrypt(""));
            try {
                imageFile = new File(fileName);
                Logger.log(StringDecryptor.decrypt(""), "" + Uri.decode(imageFile.getPath()));
                nextIntent = new Intent(this, SelectImgActivity.class);
                nextIntent.putExtra(StringDecryptor.decrypt(""), Uri.decode(imageFile.getPath()));
                startActivityForResult(nextIntent, RECT_FROM_ORGINAL);
            } catch (Exception e) {
                showToast(StringDecryptor.decrypt(""));
            }
            break;
        }
        case RECT_FROM_ORGINAL: {
                // The cropped path replaces imageFile only when a camera or album file was
                // recorded earlier. The decoded bitmap is previewed, and the tag is updated for
                // the issue check.
                pickedImagePath = data.getStringExtra(StringDecryptor.decrypt(""));
            Logger.log(StringDecryptor.decrypt(""), "" + pickedImagePath);
            if (imageFile != null) {
                imageFile = new File(pickedImagePath); // 发布时上传裁剪后的图片
	            Bitmap bitmap =  ImageUtils.decodeBitmap(imageFile, 0);
                picImg.setVisibility(View.VISIBLE);
                picImg.setImageBitmap(bitmap);
                picImg.setTag(StringDecryptor.decrypt(""));
                setPicMode(true);
            }
            break;
        }

        // Map result: the picked coordinates and address text fill the form, while the
        // selected-place fields stay as they were.
        case 3333:// 地址设置成功
            longitude = data.getExtras().getString(StringDecryptor.decrypt(""));
            latitude = data.getExtras().getString(StringDecryptor.decrypt(""));
            addressEdit.setText(data.getExtras().getString(StringDecryptor.decrypt("")));
            break;
        default:
            break;
        }
    }
}

@Override
public void onJsonResponse(HttpResponse response, int requestCode) {
    // Stores the upload credentials, then refills createDate so the hash and token go into the
    // create request.
    if (requestCode == 111) {
        // optInt returns 0 for a missing key, so a response without this status field counts as
        // success here and in the other branches.
        if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
            uploadToken = response.getJson().optString(StringDecryptor.decrypt(""));
            uploadUrl = response.getJson().optString(StringDecryptor.decrypt(""));
            imageKey = response.getJson().optString(StringDecryptor.decrypt(""));
            imageHash = response.getJson().optString(StringDecryptor.decrypt(""));
            collectFormData();
            RequestFactory.buildCreateDateRequest(createDate).execute(getActivityInstance(), CREATE_DATE_SUCCESS_CODE, StringDecryptor.decrypt(""));
        } else {
            dismissProgressDialog();
            showToast(response.getJson().optString(StringDecryptor.decrypt("")));
        }
    } else if (requestCode == CREATE_DATE_SUCCESS_CODE) {
        // On success, ids are stored in preferences, the draft place keys and fields are cleared,
        // the created count is raised and saved, the detail screen opens, and this screen closes.
        dismissProgressDialog();
        if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
            if (MyApplication.userConfig != null && MyApplication.userConfig.needAudit()) {
                showToast(StringDecryptor.decrypt(""));
            }
            else {
                showToast(StringDecryptor.decrypt(""));
            }
            PrefsHelper.putLong(StringDecryptor.decrypt(""), response.getJson().optLong(StringDecryptor.decrypt("")) );
            PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId().longValue() );
            PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            PrefsHelper.putString(StringDecryptor.decrypt(""), null);
            PrefsHelper.putString(StringDecryptor.decrypt(""), null);
            PrefsHelper.putString(StringDecryptor.decrypt(""), null);
            PrefsHelper.putString(StringDecryptor.decrypt(""), null);
            PrefsHelper.putString(StringDecryptor.decrypt(""), null);
            placeName = null;
            placeLongitude = null;
            placeLatitude = null;
            placeId = null;
            savedPicUrl = null;
            hasSavedPlace = false;
            openActivity(DetailTestActivitiy.class);
            // Raising the count here keeps the quota check on the issue button accurate for the
            // next posting.
            MyApplication.userConfig.setCreatedDateCount(MyApplication.userConfig.getCreatedDateCount() + 1);
            MyApplication.saveUserData();

	         AppStateUtils.reportRate();
	         Analytics.onDateCreated();

            finish();

        } else {
            showToast(response.getJson().optString(StringDecryptor.decrypt("")));
        }
    } else if (requestCode == UPLOAD_SUCCESS_CODE) {
        // The uploaded picture URL must be set before collectFormData copies it into picUrl.
        if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
            uploadedPicUrl = response.getJson().optString(StringDecryptor.decrypt(""));
            collectFormData();
            RequestFactory.buildCreateDateRequest(createDate).execute(getActivityInstance(), CREATE_DATE_SUCCESS_CODE, StringDecryptor.decrypt(""));
        } else {
            dismissProgressDialog();
            showToast(response.getJson().optString(StringDecryptor.decrypt("")));
        }
    } else if (requestCode == LOAD_DATA) {
    	dismissProgressDialog();
    	if (response.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
    		// A null or empty parsed list hides the strip. Otherwise setupPlaceList(true) passes
    		// the new list to the adapter.
    		recommendPlaces = ResponseParser.parseRecommendPlaces(response.getJson());
    		if (recommendPlaces != null && recommendPlaces.size() > 0) {
    			setupPlaceList(true);
    			}
    		else {
    			placeListLayout.setVisibility(View.GONE);
    			}
    		}
    	else {
    	    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
    	    }
    	Logger.log(StringDecryptor.decrypt(""), "" + placeListLayout.getScrollY());
    }

}

@Override
public void onRequestFailed(int flag) {
    // Any failed request also hides the recommended-place strip.
    super.onRequestFailed(flag);
    placeListLayout.setVisibility(View.GONE);

}

protected String normalizeSpaces(String dateStr) {
	// replaceAll treats its first argument as a regular expression, replacing every match with one
	// space.
	dateStr = dateStr.replaceAll(StringDecryptor.decrypt(""), " ");
	return dateStr;
}

/**
 * Field initializers run before onCreate, so the false default is in place when checkDate reads
 * and may set it.
 */
private boolean hasSavedPlace = false;

	boolean ignoreItemClick;
	private boolean isScrolling;
	WindowManager windowManager;
	@Override
	public void setScrollState(boolean ignoreClick, boolean isScrolling) {
		this.ignoreItemClick = ignoreClick;
		this.isScrolling = isScrolling;
	}

}
