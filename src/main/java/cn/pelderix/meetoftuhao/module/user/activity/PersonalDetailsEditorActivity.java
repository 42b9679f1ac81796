/*
 * Lets the signed-in user edit their profile. It copies selected fields of
 * MyApplication.currentUser into a draft User and shows each one in a label row. Each row either
 * opens a picker dialog or swaps its label for an EditText. Dialog callbacks write into the draft,
 * and focusListener commits an EditText's text when it loses focus; clicks and exitEditor first
 * move focus to the root so that pending text is committed. Finishing, or confirming the exit
 * prompt, sends the draft with REQUEST_UPDATEINFO_UPDATE, and onJsonResponse merges the server's
 * user into currentUser, saves it and closes the screen. Avatar changes go from camera or gallery
 * to crop to an upload, whose reply updates the avatar locally and in RongIM's user cache.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.cache.CacheRefresher;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.ImagePickDialog;
import cn.pelderix.meetoftuhao.module.user.view.ManTemperamentDialog;
import cn.pelderix.meetoftuhao.module.user.view.MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.SexDialog;
import cn.pelderix.meetoftuhao.module.user.view.WomanTemperamentDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.List;

import org.json.JSONObject;

public class PersonalDetailsEditorActivity extends BaseActivity {
    /**
     * Draft that collects the edits. onCreate fills it from currentUser, and dialogs and
     * focusListener change it. exitEditor compares its describe() with currentUser's to decide
     * whether to prompt before leaving, and the update request sends it as is.
     */
    private User user = new User();

    // 拍照与剪裁
    private ImagePickDialog photoSourceDialog;
    /**
     * Absolute path of the image most recently handed to the upload request; it is set in the
     * bitmap branch and the crop branch of onActivityResult.
     */
    private String imagePath;
    /**
     * Source image for cropping. openCamera points it at a new timestamped file, the gallery
     * branch replaces it with the picked path, and cropImage uses it as the crop intent's data.
     */
    private Uri photoUri;
    /**
     * File created by cropImage whose Uri goes into the crop intent as an extra; the
     * request-code-4 branch uploads this same file.
     */
    private File photoFile;

    // 性别选择对话框
    private SexDialog sexDialog;

    // 生日选择对话框
    public static RelativeLayout hometownLayout;
    /**
     * Birthday picker, built anew on every tap of the birthday row.
     */
    private BirthdayPickerDialog birthdayDialog;
    /**
     * Value read from the 0x79 preload reply and passed to BirthdayPickerDialog; it stays null
     * until that reply arrives.
     */
    private String birthday;

    // 婚姻状态选择对话框
    private MaritalStatusDialog maritalDialog;

    // 性格选择对话框
    private WomanTemperamentDialog pointDialog;

    // 性格选择对话框
    private ManTemperamentDialog valueDialog;

    // heightWeight : 身高体重选择对话框
    private HeightWeightDialog heightWeightDialog;
    /**
     * Height and weight as loaded from currentUser or last confirmed in the dialog. The dialog is
     * prefilled from them only when both are non-null.
     */
    private Double height;
    private Double weight;
    /**
     * Formatter used to prefill the height and weight edits; its pattern comes from
     * StringDecryptor.
     */
    private Format heightFormat = new DecimalFormat(StringDecryptor.decrypt(""));

    // hometown : 来自哪里对话框
    private HometownDialog hometownDialog;

    // 外部传来的Activity的class类
    private Class targetClass;

    // 编辑的控件
    private RelativeLayout headLayout, sexLayout, nicknameLayout,
            birthdayLayout, signatureLayout, maritalLayout, pointLayout,
            heightWeightLayout, occupationLayout, interestLayout, oftenLayout;
    private View nicknameView, signatureView, interestView, oftenView, occupationView;
    private EditText nicknameEdit, signatureEdit, interestEdit, oftenEdit, occupationEdit;
    private SimpleDraweeView avatarImage;
    private TextView sexHintText, sexText, nicknameText, birthdayHintText,
            birthdayText, signatureText, maritalHintText, maritalText,
            pointHintText, pointText, heightHintText, heightText, weightText,
            occupationText, hometownHintText,
            hometownText, interestText, oftenText;
    private LinearLayout rootLayout, finishLayout, backLayout;

    // 头像是否已上传
    private Boolean uploaded = false;

    // 请求码
    private static final int REQUEST_APHOTO = 222;
    /**
     * Request codes for the profile update. Each comes back as reqCode in onJsonResponse: FIRST
     * also stores ids, sets up RongIM listeners and navigates onward, while UPDATE only merges,
     * saves, may refresh caches and finishes.
     */
    private static final int REQUEST_UPDATEINFO_FIRST = 111;
    private static final int REQUEST_UPDATEINFO_UPDATE = 112;

    /**
     * Set to true by mergeUser when the server's nickname differs from currentUser's, and never
     * reset in this class. When it is true, the UPDATE branch refreshes RongIM's cached user info.
     */
    private boolean profileChanged;

    /**
     * 编辑个人资料
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates the layout, starts the preload, binds views through checkDate, then copies
        // selected currentUser fields into the draft and displays each one. checkDate must run
        // before any view field is touched, because it is where every view field is assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_personaldetail_editor);

        // The preload reply arrives as reqCode 0x79 and fills birthday. If the birthday picker is
        // opened before the reply, the picker receives null.
        RequestFactory.buildPreloadRequest().execute(getActivityInstance(), 0x79);

        // 初始化控件
        checkDate();

        // 外部传来的class类
        targetClass = (Class) getIntent().getSerializableExtra(StringDecryptor.decrypt(""));

        // 禁止点性别选择
        sexLayout.setOnClickListener(null);

        // Only these fields go into the draft. In User, height lives under balance, weight under
        // frozen balance, occupation under token and temperament under vipLevel. The sex row's
        // click listener was cleared just above, so tapping the sex row does nothing here.
        user.setSex(MyApplication.currentUser.getSex());
        user.setNickname(MyApplication.currentUser.getNickname());
        user.setBirthday(MyApplication.currentUser.getBirthday());
        user.setSignature(MyApplication.currentUser.getSignature());
        user.setVipLevel(MyApplication.currentUser.getVipLevel());
        user.setMaritalStatus(MyApplication.currentUser.getMaritalStatus());
        user.setBalance(MyApplication.currentUser.getBalance());

        user.setFrozenBalance(MyApplication.currentUser.getFrozenBalance());
        user.setToken(MyApplication.currentUser.getToken());
        user.setHometownProvince(MyApplication.currentUser.getHometownProvince());
        user.setHometownCity(MyApplication.currentUser.getHometownCity());
        user.setInterest(MyApplication.currentUser.getInterest());
        user.setOften(MyApplication.currentUser.getOften());

        // 头像
        avatarImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(MyApplication.currentUser
                .getAvatar())));

        // 性别
        sexHintText.setVisibility(View.GONE);
        // Sex 0 and 1 map to two decoded labels. Any other value leaves the layout's default text
        // in the now visible label.
        sexText.setVisibility(View.VISIBLE);
        if (MyApplication.currentUser.getSex() == 0) {
            sexText.setText(StringDecryptor.decrypt(""));
        } else if (MyApplication.currentUser.getSex() == 1) {
            sexText.setText(StringDecryptor.decrypt(""));
        }

        // 昵称
        nicknameText.setVisibility(View.VISIBLE);
        // The nickname starts as a label; tapping its row swaps in the EditText.
        nicknameEdit.setVisibility(View.GONE);
        nicknameText.setText(MyApplication.currentUser.getNickname());

        // 生日
        if (MyApplication.currentUser.getBirthday() != null
                && !"".equals(MyApplication.currentUser.getBirthday())) {
            // A null or empty birthday keeps the hint visible and leaves the value label as laid
            // out.
            birthdayHintText.setVisibility(View.GONE);
            birthdayText.setVisibility(View.VISIBLE);
            birthdayText.setText(MyApplication.currentUser.getBirthday());

        }

        // 个签
        if (MyApplication.currentUser.getSignature() != null
                && !"".equals(MyApplication.currentUser.getSignature())) {
            // Text fields follow one pattern: a non-empty value hides the EditText and shows the
            // label, and otherwise the EditText stays visible for direct input.
            signatureEdit.setVisibility(View.GONE);
            signatureText.setVisibility(View.VISIBLE);
            signatureText.setText(MyApplication.currentUser.getSignature());
        }

        // 身高
        if (MyApplication.currentUser.getBalance() != null
                && MyApplication.currentUser.getFrozenBalance() != null) {
            // Height and weight are shown only when both balance and frozen balance are non-null.
            heightText.setVisibility(View.VISIBLE);
            heightHintText.setVisibility(View.GONE);

            // Each value sits between a decoded prefix and suffix; for example, a balance of 170.0
            // shows as prefix + "170.0" + suffix.
            heightText.setText(StringDecryptor.decrypt("")
                    + MyApplication.currentUser.getBalance()
                    + StringDecryptor.decrypt(""));
            weightText.setText(StringDecryptor.decrypt("")
                    + MyApplication.currentUser.getFrozenBalance()
                    + StringDecryptor.decrypt(""));

            // Kept so the height/weight dialog can prefill both edits.
            height = MyApplication.currentUser.getBalance();
            weight = MyApplication.currentUser.getFrozenBalance();
        }

        // 职业
        if (MyApplication.currentUser.getToken() != null && !"".equals(MyApplication.currentUser.getToken())) {
            // Occupation is read from the token field, and focusListener writes it back there.
            occupationEdit.setVisibility(View.GONE);
            occupationText.setVisibility(View.VISIBLE);
            occupationText.setText(MyApplication.currentUser.getToken());
        }

        // 来自
        if (MyApplication.currentUser.getHometownProvince() != null
                && MyApplication.currentUser.getHometownCity() != null && !"".equals(MyApplication.currentUser.getHometownCity())) {
            // Requires a non-null province and a non-empty city. The label joins them with a
            // decoded separator, in the same form the hometown dialog callback uses.
            hometownHintText.setVisibility(View.VISIBLE);
            hometownHintText.setVisibility(View.GONE);
            hometownText.setText(MyApplication.currentUser.getHometownProvince() + StringDecryptor.decrypt("") + MyApplication.currentUser.getHometownCity());
        }
        // 兴趣
        if (MyApplication.currentUser.getInterest() != null && !"".equals(MyApplication.currentUser.getInterest())) {
            // Interest and the personal introduction ("often") use the same label-or-EditText
            // pattern as the signature.
            interestEdit.setVisibility(View.GONE);
            interestText.setVisibility(View.VISIBLE);
            interestText.setText(MyApplication.currentUser.getInterest());
        }

        // 个人简介
        if (MyApplication.currentUser.getOften() != null && !"".equals(MyApplication.currentUser.getOften())) {
            oftenEdit.setVisibility(View.GONE);
            oftenText.setVisibility(View.VISIBLE);
            oftenText.setText(MyApplication.currentUser.getOften());
        }

        // 婚姻状态
        if (MyApplication.currentUser.getMaritalStatus() != null
                && MyApplication.currentUser.getMaritalStatus() != 0) {
            // A null or 0 status keeps the hint. Values 1 to 5 get decoded labels, and any other
            // value shows the label with its layout text, since the switch has no default.
            maritalHintText.setVisibility(View.GONE);
            maritalText.setVisibility(View.VISIBLE);
            switch (MyApplication.currentUser.getMaritalStatus()) {
                case 1:
                    maritalText.setText(StringDecryptor.decrypt(""));
                    break;
                case 2:
                    maritalText.setText(StringDecryptor.decrypt(""));
                    break;
                case 3:
                    maritalText.setText(StringDecryptor.decrypt(""));
                    break;
                case 4:
                    maritalText.setText(StringDecryptor.decrypt(""));
                    break;
                case 5:
                    maritalText.setText(StringDecryptor.decrypt(""));
                    break;
            }
        }
        // 性格
        if (MyApplication.currentUser.getVipLevel() != null
                && MyApplication.currentUser.getVipLevel() != 0) {
            // A null or 0 temperament keeps the hint, which matches how 0 is turned into null
            // before sending.
            pointHintText.setVisibility(View.GONE);
            pointText.setVisibility(View.VISIBLE);
            // vipLevel indexes stringTableTwo directly, so it must be below that array's length or
            // this throws ArrayIndexOutOfBoundsException.
            pointText.setText(MyApplication.stringTableTwo[MyApplication.currentUser
                    .getVipLevel()]);
        }
    }

    /**
     * 活动结果返回（如拍照或剪裁的请求结果）
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera, gallery or crop changes
        // nothing. The chain runs camera (1) or gallery (3), then crop (4), then an upload
        // answered as REQUEST_APHOTO.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 相机请求标示
                    // openCamera set photoUri before launching, so the crop reads the new photo
                    // from that file. cropImage launches the crop with request code 4.
                    cropImage(720, 720, 4);
                    break;
                case 2:
                    // Request code 2 expects a Bitmap in the extras under a decoded key. It writes
                    // the bitmap as a lossless PNG into externalPathOne and uploads that file.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bm = extras.getParcelable(StringDecryptor.decrypt(""));
                        try {
                            // The file name is a fixed decoded string, so each result of this kind
                            // replaces the previous file.
                            File f = new File(MyApplication.externalPathOne, StringDecryptor.decrypt(""));
                            // Creates missing parent folders so that FileOutputStream can open the
                            // file. Any exception in this block shows a toast instead of
                            // uploading.
                            f.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(f);
                            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            imagePath = f.getAbsolutePath();
                            showLoadingDialog(StringDecryptor.decrypt(""));
                            // The upload reply arrives in onJsonResponse as REQUEST_APHOTO, where
                            // the loading dialog is dismissed.
                            RequestFactory.buildUploadVoiceRequest(f, MyApplication.getCurrentUserId(), MyApplication.getUserNickname()).execute(getActivityInstance(), REQUEST_APHOTO, StringDecryptor.decrypt(""));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(StringDecryptor.decrypt(""));
                        }
                    }
                    break;
                case 3:// 相册请求标示
                    // PhotoSelectorActivity returns the chosen file path in an extra. A null path
                    // makes new File throw NullPointerException, which the catch turns into a
                    // toast.
                    String path = data.getStringExtra(StringDecryptor.decrypt(""));
                    try {
                        // The picked file becomes the crop source, taking the place of any camera
                        // file.
                        photoUri = Uri.fromFile(new File(path));
                        cropImage(720, 720, 4);
                    } catch (Exception e) {
                        showToast(StringDecryptor.decrypt(""));
                    }
                    break;
                case 4:// 剪裁请求标示
                    // photoFile was created by cropImage for this crop; if it is null, nothing is
                    // uploaded and no dialog is shown.
                    if (photoFile != null) {
                        imagePath = photoFile.getAbsolutePath();
                        // Same upload as the bitmap branch, but of the cropped file.
                        showLoadingDialog(StringDecryptor.decrypt(""));
                        RequestFactory.buildUploadVoiceRequest(photoFile, MyApplication.getCurrentUserId(), MyApplication.getUserNickname()).execute(getActivityInstance(), REQUEST_APHOTO, StringDecryptor.decrypt(""));
                    }
                    break;
            }
        }
    }

    /**
     * 编辑我的资料的请求结果
     */
    @Override
    public void onJsonResponse(HttpResponse httpResponse, int reqCode) {
        // Dispatches server replies by the request code given to execute. Each update or upload
        // branch first dismisses the progress dialog, treats an int of 0 under a decoded key as
        // success, and otherwise toasts the server's message.
        JSONObject json = httpResponse.getJson();
        switch (reqCode) {
            case 0x79:
                // Stores the preload value for BirthdayPickerDialog and logs it.
                birthday = httpResponse.getJson().optString(StringDecryptor.decrypt(""));
                Logger.log(StringDecryptor.decrypt(""), birthday);
                break;
            case REQUEST_UPDATEINFO_FIRST:
                dismissProgressDialog();
                if (httpResponse.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    // On success, the toast text depends on whether userConfig exists and is
                    // enabled.
                    if (MyApplication.userConfig != null
                            && MyApplication.userConfig.isEnabled()) {
                        showToast(StringDecryptor.decrypt(""));
                    } else {
                        showToast(StringDecryptor.decrypt(""));
                    }
                    // If nobody is signed in yet, the parsed user becomes currentUser. mergeUser
                    // then compares that object with itself, so profileChanged stays false on this
                    // path.
                    User user = ResponseParser.parseUser2(json);
                    if (MyApplication.currentUser == null) {
                        MyApplication.currentUser = user;
                    }
                    // The user id and city come from values stored by MyApplication, not from the
                    // reply.
                    MyApplication.currentUser.setUserId(MyApplication
                            .getStoredLong());
                    MyApplication.currentUser.setCity(MyApplication
                            .getStoredStringM());
                    // The avatar is set from the reply here, and mergeUser may overwrite it with
                    // the parsed user's avatar when that is non-empty.
                    MyApplication.currentUser.setAvatar(httpResponse.getJson()
                            .optString(StringDecryptor.decrypt("")));

                    mergeUser(user);

                    // Saved before navigating, so the next screen reads the merged profile.
                    MyApplication.saveUserData();
                    // Runs after the save, so the listeners start with the merged profile in
                    // place.
                    MyApplication.setupRongListeners();
                    // Opens the page class passed in the launching intent, or HomeActivity when
                    // none was given, clearing the activities above it, then closes this editor.
                    if (targetClass != null) {// 跳转到外部传来的页面
                        openActivityClearTop(targetClass);
                    } else {// 外部页面为空时跳转到首页（Home页面）
                        openActivityClearTop(HomeActivity.class);
                    }
                    finish();
                } else {
                    // On failure the editor stays open with the draft intact, so the user can
                    // retry.
                    showToast(httpResponse.getString(StringDecryptor.decrypt("")));
                }
                break;
            case REQUEST_UPDATEINFO_UPDATE:
                dismissProgressDialog();
                if (httpResponse.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    if (MyApplication.userConfig != null
                            && MyApplication.userConfig.isEnabled()) {
                        showToast(StringDecryptor.decrypt(""));
                    } else {
                        showToast(StringDecryptor.decrypt(""));
                    }

                    // Merges first so that profileChanged reflects a nickname change, then
                    // overwrites the avatar with the reply's value and saves.
                    mergeUser(ResponseParser.parseUser2(json));
                    MyApplication.currentUser
                            .setAvatar(httpResponse.getJson().optString(
                                    StringDecryptor.decrypt("")));

                    MyApplication.saveUserData();

                    // Only a nickname change, as detected by mergeUser, refreshes RongIM's cached
                    // user info. Prefixing an empty string turns the user id into the String that
                    // UserInfo takes.
                    if (profileChanged) {
                        RongIM.getInstance()
                                .refreshUserInfoCache(
                                        new UserInfo(
                                                ""
                                                        + MyApplication.currentUser
                                                        .getUserId(),
                                                MyApplication.currentUser.getNickname(),
                                                Uri.parse(MyApplication.currentUser
                                                        .getAvatar())));
                        // CacheRefresher runs only together with the RongIM refresh, and then the
                        // editor closes.
                        CacheRefresher.refresh();
                    }
                    finish();
                } else {
                    showToast(httpResponse.getString(StringDecryptor.decrypt("")));
                }
                break;
            case REQUEST_APHOTO:
                dismissProgressDialog();
                if (httpResponse.getJson().optInt(StringDecryptor.decrypt("")) == 0) {
                    // On upload success, the returned URL goes to preferences and to both the
                    // avatar and qq fields. The avatar is then replaced by a second reply value
                    // when that value is non-null, and the user data is saved.
                    uploaded = true;
                    String url = httpResponse.getJson().optString(StringDecryptor.decrypt(""));
                    // 头像
                    PrefsHelper.putString(StringDecryptor.decrypt(""), url);
                    MyApplication.currentUser.setAvatar(url);
                    MyApplication.currentUser.setQq(url);

                    String imgurl = httpResponse.getJson().optString(StringDecryptor.decrypt(""));
                    if (imgurl != null) {
                        MyApplication.currentUser.setAvatar(imgurl);
                    }
                    MyApplication.saveUserData();
                    PrefsHelper.putString(StringDecryptor.decrypt(""), url);

                    if (MyApplication.userConfig != null
                            && MyApplication.userConfig.isEnabled()) {
                        showToast(StringDecryptor.decrypt(""));
                    } else {
                        showToast(StringDecryptor.decrypt(""));
                    }
                    // The on-screen avatar and RongIM's cache both use the first URL. RongIM gets
                    // the id as a String, the current nickname and that URL.
                    avatarImage.setImageURI(Uri.parse(CommonUtils
                            .filterPrefix(url)));
                    RongIM.getInstance()
                            .refreshUserInfoCache(
                                    new UserInfo("" + MyApplication.currentUser
                                            .getUserId(), MyApplication.currentUser
                                            .getNickname(), Uri.parse(url)));
                    // Unlike the profile update, the upload refreshes the caches unconditionally
                    // and keeps the editor open.
                    CacheRefresher.refresh();
                } else {
                    showToast(httpResponse.getString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * 调用手机摄像头
     */
    private void openCamera() {
        // Builds an intent from a decoded action and points photoUri at a new file in
        // externalPathOne, named with the current milliseconds. photoUri goes in as an extra, and
        // the result returns as request code 1.
        Intent intent = new Intent(StringDecryptor.decrypt(""));
        photoUri = Uri.fromFile(new File(MyApplication.externalPathOne, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt("")));
        intent.putExtra(StringDecryptor.decrypt(""), photoUri);
        try {
            intent.putExtra(StringDecryptor.decrypt(""), true);
            // If no activity can handle the intent, the exception is only printed and the user
            // sees nothing happen.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // The selector gets one false flag under a decoded key, and its result returns as request
        // code 3.
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra(StringDecryptor.decrypt(""), false);
        startActivityForResult(intent, 3);
    }

    /**
     * 对图片进行剪切
     */
    private void cropImage(int width, int height, int nbr) {
        // Each call creates a new timestamped target file, so earlier crops are not overwritten.
        // photoFile must be assigned here, before the result for nbr arrives, because that branch
        // uploads it.
        photoFile = new File(MyApplication.externalPathOne, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt(""));
        Uri uri = Uri.fromFile(photoFile);

        Intent intent = new Intent(StringDecryptor.decrypt(""));
        // The crop source is photoUri, so callers must set it first; openCamera and the gallery
        // branch do so.
        intent.setDataAndType(photoUri, StringDecryptor.decrypt(""));

        intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // Checks that some installed activity can handle the crop intent. With none, a toast is
        // shown and no result follows, so no upload happens.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                intent, 0);
        int size = list.size();
        if (size == 0) {
            Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The extras are two values of 1, then the width and height arguments (720 and 720
            // from both callers here), then two true flags.
            intent.putExtra(StringDecryptor.decrypt(""), 1);
            intent.putExtra(StringDecryptor.decrypt(""), 1);
            intent.putExtra(StringDecryptor.decrypt(""), width);
            intent.putExtra(StringDecryptor.decrypt(""), height);
            intent.putExtra(StringDecryptor.decrypt(""), true);
            intent.putExtra(StringDecryptor.decrypt(""), true);

            // The photoFile Uri, a false flag and the JPEG format name follow; the request-code-4
            // branch later reads photoFile for the result.
            intent.putExtra(StringDecryptor.decrypt(""), uri);
            intent.putExtra(StringDecryptor.decrypt(""), false);
            intent.putExtra(StringDecryptor.decrypt(""),
                    Bitmap.CompressFormat.JPEG.toString());

            // nbr becomes the request code; both callers pass 4, which is the upload branch.
            startActivityForResult(intent, nbr);
        }
    }

    /**
     * Only delegates to super; nothing in this class is rebuilt on a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    // ============================================================
    // 我的基本资料页面控件初始化
    // ============================================================
    void checkDate() {
        // Binds every view field and attaches the shared click and focus listeners. onCreate and
        // all handlers rely on these fields, so this must run right after setContentView.
        nicknameView = findViewById(R.id.personaldetail_editor_nickname_view);
        signatureView = findViewById(R.id.personaldetail_editor_signature_view);
        interestView = findViewById(R.id.personaldetail_editor_interest_view);
        oftenView = findViewById(R.id.personaldetail_editor_often_view);
        occupationView = findViewById(R.id.personaldetail_editor_occupation_view);

        backLayout = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
        // The back row closes through exitEditor on click. It also carries focusListener, which
        // has no case for its id and does nothing.
        backLayout.setOnFocusChangeListener(focusListener);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitEditor();
            }
        });

        // Clicks on the root go to clickListener, whose first step moves focus to the root and so
        // commits any EditText being edited.
        rootLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
        // 使LinearLayout获取焦点，不让EditText自动获取焦点
        rootLayout.setOnClickListener(clickListener);

        finishLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
        finishLayout.setOnClickListener(clickListener);

        // Tapping the head row opens the camera-or-gallery chooser built in clickListener.
        headLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
        // 头像
        headLayout.setOnClickListener(clickListener);
        avatarImage = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);

        // This listener is cleared again in onCreate, so sex is display-only on this screen.
        sexLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
        // 性别
        sexLayout.setOnClickListener(clickListener);
        sexHintText = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
        sexText = (TextView) findViewById(R.id.personaldetail_editor_sex_text);

        nicknameLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
        // 昵称
        nicknameLayout.setOnClickListener(clickListener);
        // Every EditText gets focusListener, which commits its text to its label and the draft
        // when focus leaves it.
        nicknameEdit = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
        nicknameEdit.setOnFocusChangeListener(focusListener);
        nicknameText = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);

        birthdayLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
        // 生日
        birthdayLayout.setOnClickListener(clickListener);
        birthdayHintText = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
        birthdayText = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);

        signatureLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
        // 个签
        signatureLayout.setOnClickListener(clickListener);
        signatureEdit = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
        signatureEdit.setOnFocusChangeListener(focusListener);
        signatureText = (TextView) findViewById(R.id.personaldetail_editor_signature_text);

        maritalLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
        maritalLayout.setOnClickListener(clickListener);
        // 婚姻
        maritalHintText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
        maritalText = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);

        pointLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
        // 性格
        pointLayout.setOnClickListener(clickListener);
        pointHintText = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
        pointText = (TextView) findViewById(R.id.personaldetail_editor_piont_text);

        heightWeightLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
        // 身高，体重
        heightWeightLayout.setOnClickListener(clickListener);
        heightHintText = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
        heightText = (TextView) findViewById(R.id.personaldetail_editor_height_text);
        weightText = (TextView) findViewById(R.id.personaldetail_editor_weight_text);

        occupationLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
        // 职业
        occupationLayout.setOnClickListener(clickListener);
        occupationEdit = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
        occupationEdit.setOnFocusChangeListener(focusListener);
        occupationText = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);

        // Assigns the static field, so it refers to the hometown row of whichever editor ran
        // checkDate last.
        hometownLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
        // 来自
        hometownLayout.setOnClickListener(clickListener);
        hometownHintText = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
        hometownText = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);


        interestLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
        interestLayout.setOnClickListener(clickListener);
        interestEdit = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
        interestEdit.setOnFocusChangeListener(focusListener);
        interestText = (TextView) findViewById(R.id.personaldetail_editor_interest_text);

        oftenLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
        oftenLayout.setOnClickListener(clickListener);
        oftenEdit = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
        oftenEdit.setOnFocusChangeListener(focusListener);
        oftenText = (TextView) findViewById(R.id.personaldetail_editor_often_text);

    }

    /**
     * 输入法
     */
    void showKeyboard(View view) {
        // getSystemService(Class) needs API level 23 or later. The view should already have focus,
        // and every caller requests focus just before this call.
        InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
        imm.showSoftInput(view, 0);
    }

    /**
     * Back runs exitEditor, which may close the editor or ask whether to save. Every key returns
     * false, and super is not called for any key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitEditor();
                break;
        }
        return false;
    }

    // 退出编辑资料界面
    void exitEditor() {
        // Hides the keyboard using oftenEdit's window token, which is the window shared by all the
        // edits; any failure is ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
            imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
        // Moving focus to the root makes the focused EditText lose focus, so focusListener copies
        // its text into the draft before the comparison below. Without this step, an unfinished
        // edit would not count as a change.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();

        // 编辑记录对比
        if (user.describe().equals(MyApplication.currentUser.describe()) == false) {
            // The describe() strings differ, so there are unsaved edits and the user is asked
            // whether to save them.
            showExitConfirm();
        } else {
            // When describe() matches, the nickname is compared separately. A null or empty draft
            // nickname closes the editor without asking.
            if (user.getNickname() != null && !user.getNickname().equals("")) {
                // 比较编辑后的值与当前值是否相同
                if (TextUtils.equals(user.getNickname(), MyApplication.currentUser.getNickname())) {
                    finish();
                } else {
                    showExitConfirm();
                }
            } else {
                finish();
            }
        }
    }

    // 基本资料页面退出确认
    void showExitConfirm() {
        // Confirm sends the draft as an UPDATE request, and a successful reply finishes the
        // activity. Cancel dismisses the dialog and closes the editor without saving.
        final PromptDialog dialog = new PromptDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
        dialog.setPromptText(StringDecryptor.decrypt(""));
        dialog.cancelButton.setText(StringDecryptor.decrypt(""));
        dialog.confirmButton.setText(StringDecryptor.decrypt(""));
        dialog.setOnConfirmListener(new PromptDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                // The progress dialog is dismissed in onJsonResponse when the UPDATE reply
                // arrives.
                showProgressDialog(StringDecryptor.decrypt(""), "");
                // A temperament of 0 is sent as null, matching how onCreate treats 0 as unset.
                if (user.getVipLevel() != null && user.getVipLevel() == 0) {
                    user.setVipLevel(null);
                }
                // 编辑资料
                RequestFactory.buildUserInfoRequest(MyApplication.getCurrentUserId(), MyApplication.getUserNickname(),
                        user).execute(getActivityInstance(), REQUEST_UPDATEINFO_UPDATE);
            }
        });
        // Cancel replaces the button's own click handling, so it dismisses and finishes in one
        // step.
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    // 点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Every click first pulls focus to the root, so an EditText being edited commits its text
        // before the branch runs.
        @Override
        public void onClick(View v) {
            // 为了使LinearLayout获取焦点，不让EditText自动获取焦点
            rootLayout.setFocusable(true);
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.requestFocus();

            switch (v.getId()) {
                // Validation reads the labels, not the draft: a row counts as filled only when its
                // label has text.
                case R.id.personaldetail_editor_finish_ll:
                    // 点击完成时隐藏输入法
                    try{
                        InputMethodManager imm = (InputMethodManager) getSystemService(InputMethodManager.class);
                        imm.hideSoftInputFromWindow(oftenEdit.getWindowToken(), 0);
                    }catch(Exception e){}

                    // Both labels empty: one toast, and both rows get the error background.
                    if (sexText.getText().toString().equals("") && nicknameText.getText().toString().equals("")) {
                        Toast.makeText(PersonalDetailsEditorActivity.this,StringDecryptor.decrypt(""),Toast.LENGTH_LONG).show();
                        sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
                        nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
                    } else {
                        // Exactly one label empty: only that row is marked, and sex is checked
                        // first.
                        if (nicknameText.getText().toString().equals("") || sexText.getText().toString().equals("")) {
                            if(sexText.getText().toString().equals("")){
                                Toast.makeText(PersonalDetailsEditorActivity.this,StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
                                sexLayout.setBackgroundResource(R.drawable.interface_error_bg);
                            }else{
                                Toast.makeText(PersonalDetailsEditorActivity.this,StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
                                nicknameLayout.setBackgroundResource(R.drawable.interface_error_bg);
                            }
                        } else {
                            // Both labels have text, so the draft is sent with the same rules as
                            // the exit prompt.
                            showProgressDialog(StringDecryptor.decrypt(""), "");
                            // Same 0-to-null temperament rule as in showExitConfirm, applied
                            // before sending.
                            if (user.getVipLevel() != null && user.getVipLevel() == 0) {
                                user.setVipLevel(null);
                            }
                            // 编辑资料
                            RequestFactory.buildUserInfoRequest(MyApplication.getCurrentUserId(), MyApplication.getUserNickname(),
                                    user).execute(getActivityInstance(), REQUEST_UPDATEINFO_UPDATE);
                        }
                    }
                    break;
                case R.id.personaldetail_editor_head_rl:
                    // A new chooser is built on each tap. The choice string is compared with two
                    // decoded labels to start the camera or the gallery, and any other choice does
                    // nothing.
                    photoSourceDialog = new ImagePickDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                    photoSourceDialog.setOnSelectListener(new ImagePickDialog.ImagePickListener() {

                        @Override
                        public void onSelected(String choice) {
                            if (TextUtils.equals(choice, StringDecryptor.decrypt(""))) {
                                openCamera();
                            } else if (TextUtils.equals(choice, StringDecryptor.decrypt(""))) {
                                openGallery();
                            }
                        }
                    });
                    if (!photoSourceDialog.isShowing()) {
                        photoSourceDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_sex_rl:
                    // Changing sex clears the temperament, since the temperament dialog depends on
                    // the sex label. This branch runs only while a listener is attached to the sex
                    // row, and onCreate removes it.
                    if (!pointHintText.getText().toString().equals("") || user.getVipLevel() != null) {
                        pointHintText.setVisibility(View.VISIBLE);
                        pointHintText.setText("");
                        pointText.setText("");
                        user.setVipLevel(null);
                    }
                    // Clears any error background left by a failed finish.
                    sexLayout.setBackgroundResource(R.drawable.interface_normal_bg);
                    sexDialog = new SexDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                    sexDialog.setOnSexSelectListener(new SexDialog.OnSexSelectListener() {

                        @Override
                        public void onSelected(String sex) {
                            sexHintText.setVisibility(View.GONE);
                            sexText.setText(sex);
                            // One decoded label maps to 1 and every other choice maps to 0.
                            if (sex.equals(StringDecryptor.decrypt(""))) {
                                user.setSex(1);
                            } else {
                                user.setSex(0);
                            }
                        }
                    });
                    if (!sexDialog.isShowing()) {
                        sexDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_nickname_rl:
                    // Text rows swap the label for its EditText, seed it with the label's text,
                    // focus it and show the keyboard. Losing focus later swaps back through
                    // focusListener.
                    nicknameEdit.setVisibility(View.VISIBLE);
                    nicknameText.setVisibility(View.GONE);
                    nicknameEdit.setText(nicknameText.getText().toString());
                    nicknameEdit.setFocusable(true);
                    nicknameEdit.setFocusableInTouchMode(true);
                    nicknameEdit.requestFocus();
                    showKeyboard(nicknameEdit);
                    break;
                case R.id.personaldetail_editor_birthday_rl:
                    // The dialog gets the preload value plus either the current birthday or a
                    // decoded default.
                    String describe = StringDecryptor.decrypt("");
                    if (MyApplication.currentUser.getBirthday() != null
                            && !"".equals(MyApplication.currentUser.getBirthday())) {
                        describe = MyApplication.currentUser.getBirthday();
                    }

                    // The dialog's first extra argument is the preload value, which is null if the
                    // 0x79 reply has not arrived yet.
                    birthdayDialog = new BirthdayPickerDialog(PersonalDetailsEditorActivity.this,
                            R.style.Dialog, birthday, describe);
                    birthdayDialog.setOnDateSelectListener(new BirthdayPickerDialog.OnBirthdaySelectListener() {

                        @Override
                        public void onDateSelected(StringBuffer birthdayBuffered) {
                            birthdayHintText.setVisibility(View.GONE);
                            // The chosen date is shown and stored in the draft as a String.
                            birthdayText.setText(birthdayBuffered);
                            user.setBirthday(birthdayBuffered + "");
                        }
                    });
                    if (!birthdayDialog.isShowing()) {
                        birthdayDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_signature_rl:
                    signatureEdit.setVisibility(View.VISIBLE);
                    signatureText.setVisibility(View.GONE);
                    signatureEdit.setText(signatureText.getText().toString());

                    signatureEdit.setFocusable(true);
                    signatureEdit.setFocusableInTouchMode(true);
                    signatureEdit.requestFocus();
                    showKeyboard(signatureEdit);
                    break;
                case R.id.personaldetail_editor_maritalstatus_rl:
                    maritalDialog = new MaritalStatusDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                    maritalDialog.setOnMaritalStatusSelectListener(new MaritalStatusDialog.OnMaritalStatusSelectListener() {

                        @Override
                        public void onSelected(String status, int value) {
                            maritalHintText.setVisibility(View.GONE);
                            maritalText.setText(status);
                            // The draft keeps the dialog's int value, while the label shows its
                            // text.
                            user.setMaritalStatus(value);
                        }
                    });
                    if (!maritalDialog.isShowing()) {
                        maritalDialog.show();
                    }
                    break;
                case R.id.personaldetail_editor_piont_rl:
                    // The sex label picks the woman or man temperament dialog. Any other text,
                    // including empty, only shows a toast.
                    if (sexText.getText().toString()
                            .equals(StringDecryptor.decrypt(""))) {
                        pointDialog = new WomanTemperamentDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                        pointDialog.setOnTemperamentSelectListener(new WomanTemperamentDialog.OnWomanTemperamentSelectListener() {

                            @Override
                            public void onSelected(String point, Integer temper) {
                                pointHintText.setVisibility(View.GONE);
                                pointText.setText(point);
                                // The chosen Integer is stored in the draft's vipLevel, which
                                // onCreate reads back through stringTableTwo.
                                user.setVipLevel(temper);
                            }
                        });
                        if (!pointDialog.isShowing()) {
                            pointDialog.show();
                        }
                    } else if (sexText.getText().toString()
                            .equals(StringDecryptor.decrypt(""))) {
                        valueDialog = new ManTemperamentDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                        valueDialog.setOnTemperamentSelectListener(new ManTemperamentDialog.OnManTemperamentSelectListener() {

                            @Override
                            public void onSelected(String value, Integer fate) {
                                pointHintText.setVisibility(View.GONE);
                                pointText.setText(value);
                                user.setVipLevel(fate);
                            }
                        });
                        if (!valueDialog.isShowing()) {
                            valueDialog.show();
                        }
                    } else {
                        Toast.makeText(PersonalDetailsEditorActivity.this,
								StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.personaldetail_editor_heightweight_rl:
                    // A new dialog is built on each tap and prefilled through heightFormat only
                    // when both values are known.
                    heightWeightDialog = new HeightWeightDialog(PersonalDetailsEditorActivity.this, R.style.Dialog);
                    if (height != null && weight != null) {
                        heightWeightDialog.heightEdit.setText(heightFormat.format(height));
                        heightWeightDialog.weightEdit.setText(heightFormat.format(weight));
                    }
                    heightWeightDialog
                            .setOnConfirmListener(new HeightWeightDialog.OnHeightWeightConfirmListener() {
                                @Override
                                public void onConfirmed(String height,
                                                       String weight) {
                                    // Empty input in either field is ignored. Otherwise both
                                    // strings go through Double.valueOf: for example, "170"
                                    // becomes 170.0 and shows as "170.0" between the decoded
                                    // prefix and suffix. A non-numeric string makes Double.valueOf
                                    // throw NumberFormatException.
                                    if (!"".equals(height)
                                            && !""
                                            .equals(weight)) {
                                        heightHintText.setVisibility(View.GONE);
                                        // The fields are updated as well, so the next opening of
                                        // the dialog is prefilled with these values.
                                        PersonalDetailsEditorActivity.this.height = Double
                                                .valueOf(height);
                                        PersonalDetailsEditorActivity.this.weight = Double
                                                .valueOf(weight);

                                        heightText.setText(StringDecryptor.decrypt("")
                                                + String.valueOf(PersonalDetailsEditorActivity.this.height)
                                                + StringDecryptor.decrypt(""));
                                        // Height goes into balance and weight into frozen balance,
                                        // the same fields onCreate reads them from.
                                        user.setBalance(Double.valueOf(height));

                                        weightText.setText(StringDecryptor.decrypt("")
                                                + String.valueOf(PersonalDetailsEditorActivity.this.weight)
                                                + StringDecryptor.decrypt(""));
                                        user.setFrozenBalance(Double.valueOf(weight));
                                    }
                                }
                            });
                    if (!heightWeightDialog.isShowing()) {
                        heightWeightDialog.show();
                    }
                    break;

                case R.id.personaldetail_editor_interest_rl:
                    interestEdit.setVisibility(View.VISIBLE);
                    interestText.setVisibility(View.GONE);
                    interestEdit.setText(interestText.getText().toString());
                    interestEdit.setFocusable(true);
                    interestEdit.setFocusableInTouchMode(true);
                    interestEdit.requestFocus();
                    showKeyboard(interestEdit);
                    break;
                case R.id.personaldetail_editor_often_rl:
                    oftenEdit.setVisibility(View.VISIBLE);
                    oftenText.setVisibility(View.GONE);
                    oftenEdit.setText(oftenText.getText().toString());
                    oftenEdit.setFocusable(true);
                    oftenEdit.setFocusableInTouchMode(true);
                    oftenEdit.requestFocus();
                    showKeyboard(oftenEdit);
                    break;
                case R.id.personaldetail_editor_occupation_rl:
                    occupationEdit.setVisibility(View.VISIBLE);
                    occupationText.setVisibility(View.GONE);
                    occupationEdit.setText(occupationText.getText().toString());
                    occupationEdit.setFocusable(true);
                    occupationEdit.setFocusableInTouchMode(true);
                    occupationEdit.requestFocus();
                    showKeyboard(occupationEdit);
                    break;
                case R.id.personaldetail_editor_hometown_rl:
                    // The hometown dialog is built once and reused. The first tap shows it at
                    // once; later taps post the show 500 ms later and skip it if the dialog is
                    // already showing.
                    if (hometownDialog == null) {
                        hometownDialog = new HometownDialog(
                                PersonalDetailsEditorActivity.this,
                                R.style.Dialog);
                        hometownDialog
                                .setOnHometownSelectListener(new HometownDialog.OnHometownSelectListener() {

                                    @Override
                                    public void onSelected(String hometown, String wannaGo) {
                                        // Province and city are stored separately in the draft and
                                        // joined with a decoded separator for display.
                                        hometownHintText.setVisibility(View.GONE);
                                        hometownText.setText(hometown + StringDecryptor.decrypt("")
                                                + wannaGo);
                                        user.setHometownProvince(hometown);
                                        user.setHometownCity(wannaGo);
                                    }
                                });
                        hometownDialog.show();
                    } else {
                        // A new Handler on each tap, bound to the looper of the thread running the
                        // click callback.
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {

                            @Override
                            public void run() {
                                if (!hometownDialog.isShowing()) {
                                    hometownDialog.show();
                                }
                            }
                        };
                        handler.postDelayed(runnable, 500);
                    }

                    break;
            }
        }
    };

    /**
     * For each EditText, gaining focus colours its underline view with subject_color. Losing focus
     * copies the text to the label and the draft, hides the EditText only when the text is
     * non-empty, and restores the newbar colour.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.personaldetail_editor_nickname_edt:
                    if (hasFocus) {
                        nicknameView.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        // The nickname is trimmed and passed through stripSpecialChars, and the
                        // label and the draft receive the same result.
                        String s = nicknameEdit.getText().toString().trim();
                        nicknameText.setText(CommonUtils.stripSpecialChars(s));
                        user.setNickname(CommonUtils.stripSpecialChars(s));

                        if (!"".equals(nicknameEdit.getText().toString())) {
                            nicknameEdit.setVisibility(View.GONE);
                            nicknameText.setVisibility(View.VISIBLE);
                        }
                        nicknameView.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                        break;
                    }
                    break;
                case R.id.personaldetail_editor_signature_edt:
                    if (hasFocus) {
                        signatureView.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        // The signature is stored as typed, without trimming.
                        signatureText.setText(signatureEdit.getText().toString());
                        user.setSignature(signatureEdit.getText().toString());
                        if (!"".equals(signatureEdit.getText().toString())) {
                            signatureEdit.setVisibility(View.GONE);
                            signatureText.setVisibility(View.VISIBLE);
                        }
                        signatureView.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                        break;
                    }
                    break;
                case R.id.personaldetail_editor_interest_edt:
                    if (hasFocus) {
                        interestView.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        // Interest and the personal introduction below are stored untrimmed, like
                        // the signature.
                        interestText.setText(interestEdit.getText().toString());
                        user.setInterest(interestEdit.getText().toString());
                        if (!"".equals(interestEdit.getText().toString())) {
                            interestEdit.setVisibility(View.GONE);
                            interestText.setVisibility(View.VISIBLE);
                        }
                        interestView.setBackgroundColor(getResources().getColor(R.color.newbar));
                        break;
                    }
                    break;
                case R.id.personaldetail_editor_often_edt:
                    if (hasFocus) {
                        oftenView.setBackgroundColor(getResources().getColor(R.color.subject_color));
                    } else {
                        oftenText.setText(oftenEdit.getText().toString());
                        user.setOften(oftenEdit.getText().toString());
                        if (!"".equals(oftenEdit.getText().toString())) {
                            oftenEdit.setVisibility(View.GONE);
                            oftenText.setVisibility(View.VISIBLE);
                        }
                        oftenView.setBackgroundColor(getResources().getColor(R.color.newbar));
                        break;
                    }
                    break;
                case R.id.personaldetail_editor_occupation_edt:
                    if (hasFocus) {
                        occupationView.setBackgroundColor(getResources().getColor(R.color.subject_color));
                    } else {
                        occupationText.setText(occupationEdit.getText().toString());
                        // Occupation is stored in the draft's token field, matching where onCreate
                        // reads it.
                        user.setToken(occupationEdit.getText().toString());
                        if (!"".equals(occupationEdit.getText().toString())) {
                            occupationEdit.setVisibility(View.GONE);
                            occupationText.setVisibility(View.VISIBLE);
                        }
                        occupationView.setBackgroundColor(getResources().getColor(R.color.newbar));
                        break;
                    }
                    break;
            }
        }
    };

    /**
     * Copies fields from a user parsed from a server reply into currentUser. Empty strings and
     * null numbers are skipped, so missing values keep the old ones. currentUser must be non-null,
     * and a null argument changes nothing.
     */
    void mergeUser(User user) {
        // Only a nickname difference marks the profile as changed: "A" against "A" leaves the flag
        // alone, while "A" against "B", or null against "", sets it.
        if (user != null && !TextUtils.equals(MyApplication.currentUser.getNickname(), user.getNickname())) {
            profileChanged = true;
        }
        if (user != null) {
            // String fields are copied only when TextUtils.isEmpty is false, so a reply without a
            // nickname keeps the old one.
            if (!TextUtils.isEmpty(user.getNickname())) {
                MyApplication.currentUser.setNickname(user.getNickname());
            }
            if (!TextUtils.isEmpty(user.getBirthday())) {
                MyApplication.currentUser.setBirthday(user.getBirthday());
            }
            if (!TextUtils.isEmpty(user.getSignature())) {
                MyApplication.currentUser.setSignature(user.getSignature());
            }
            if (!TextUtils.isEmpty(user.getMaritalStatus() + "")) {
                MyApplication.currentUser.setMaritalStatus(user.getMaritalStatus());
            }
            if (!TextUtils.isEmpty(user.getVipLevel() + "")) {
                MyApplication.currentUser.setVipLevel(user.getVipLevel());
            }
            if (user.getBalance() != null
                    && user.getBalance() != Double.NaN) {
                MyApplication.currentUser.setBalance(user.getBalance());
            }
            if (user.getFrozenBalance() != null
                    && user.getFrozenBalance() != Double.NaN) {
                MyApplication.currentUser.setFrozenBalance(user
                        .getFrozenBalance());
            }
            if (!TextUtils.isEmpty(user.getInterest())) {
                MyApplication.currentUser.setInterest(user.getInterest());
            }
            if (!TextUtils.isEmpty(user.getOften())) {
                MyApplication.currentUser.setOften(user
                        .getOften());
            }
            if (!TextUtils.isEmpty(user.getToken())) {
                MyApplication.currentUser.setToken(user.getToken());
            }
            if (!TextUtils.isEmpty(user.getHometownCity())) {
                MyApplication.currentUser.setHometownCity(user.getHometownCity());
            }
            if (!TextUtils.isEmpty(user.getHometownProvince())) {
                MyApplication.currentUser.setHometownProvince(user.getHometownProvince());
            }
            if (user.getLatitude() != null
                    && user.getLatitude() != Double.NaN) {
                MyApplication.currentUser.setLatitude(user.getLatitude());
            }
            if (user.getLongitude() != null
                    && user.getLongitude() != Double.NaN) {
                MyApplication.currentUser.setLongitude(user.getLongitude());
            }
            if (!TextUtils.isEmpty(user.getAvatar())) {
                MyApplication.currentUser.setAvatar(user.getAvatar());
            }
            if (!TextUtils.isEmpty(user.getQq())) {
                MyApplication.currentUser.setQq(user.getQq());
            }
            // Height, diamond and age are copied whenever they are non-null.
            if (user.getHeight() != null) {
                MyApplication.currentUser.setHeight(user.getHeight());
            }
            if (user.getDiamond() != null) {
                MyApplication.currentUser.setDiamond(user.getDiamond());
            }
            if (user.getAge() != null) {
                MyApplication.currentUser.setAge(user.getAge());
            }
        }
    }

    /**
     * 拦截回车键和确认键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter and D-pad centre are consumed for both down and up events, so neither key reaches
        // any view, including the EditTexts; all other keys go through normal dispatch.
        boolean isRet;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                isRet = true;
                break;
            default:
                isRet = super.dispatchKeyEvent(event);
                break;
        }

        // Returning true for the two keys stops their dispatch; for other keys this is super's
        // result.
        return isRet;
    }
}
