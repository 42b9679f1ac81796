/*
 * Shows the hot places for one theme in a SingleThemeFragment and handles the messages that
 * HotPlaceAdapter posts through a shared Handler. Message codes 11 to 14 each do one thing: open a
 * place's detail, open same-theme dates, open the interest list, or toggle a subscription. A
 * toggle flips the place's flag, rewrites its member list through toggleMember, puts it back into
 * the shared places list, refreshes the adapter and sends request 201, whose reply reaches
 * onJsonResponse. The detail screen reports back under request code 1, and onActivityResult syncs
 * the row using the position that case 11 saved in PrefsHelper.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.HotPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.util.List;

import org.json.JSONObject;

public class SingleThemeActivity extends BaseActivity {
    private RelativeLayout listLayout;
    private FragmentTransaction transaction;
    private SingleThemeFragment themeFragment;
    private ImageView backImg;
    private BackClickListener backClickListener = new BackClickListener();

    /**
     * The adapter gets this Handler in setupList, so taps on list rows arrive here as messages
     * with what values 11 to 14.
     */
    private Handler handler = new Handler() {

        // Each message overwrites this with the id of the item it acts on, so it only ever holds
        // the latest one.
        private String selectedId;

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 11:
                    selectedId = (String) msg.obj;
                    int pos_two = msg.arg1;
                    // The row position goes into prefs because onActivityResult cannot get it from
                    // the returned Intent, and it needs the position to find the row again.
                    PrefsHelper.putInt(StringDecryptor.decrypt(""), pos_two);

                    Intent intent = new Intent(getActivityInstance(), DateThemeDetailActivity.class);
                    intent.putExtra(StringDecryptor.decrypt(""), selectedId);
                    // Request code 1 must match the case in onActivityResult, or the detail
                    // screen's result is ignored.
                    startActivityForResult(intent, 1);
                    break;

                case 12: {
                    selectedId = (String) msg.obj;
                    openActivitySingleTopWithExtra(SameThemeDatesActivity.class, StringDecryptor.decrypt(""), selectedId);
                }
                break;

                case 13: {
                    final HotPlace place = (HotPlace) msg.obj;
                    // Concatenating with an empty string turns the numeric id into text, e.g. 42
                    // becomes "42", so it can be stored with putString.
                    selectedId = "" + place.getId();
                    PrefsHelper.putString(StringDecryptor.decrypt(""), selectedId);

                    PrefsHelper.putString(StringDecryptor.decrypt(""), place.getName());
                    PrefsHelper.putString(StringDecryptor.decrypt(""), place.getAddress());
                    PrefsHelper.putString(StringDecryptor.decrypt(""), place.getImageUrl());

                    // InterestListActivity gets no extras, so the place's id, name, address and
                    // image URL must be written to prefs before it starts.
                    openActivitySingleTop(InterestListActivity.class);
                    break;
                }

                case 14: {// toggle the subscription of the theme
                    // With no current user, nothing is toggled and SingleThemeActivity is started
                    // with a flag instead.
                    if (MyApplication.currentUser == null) {
                        ActivityNavigator.startActivityWithFlag(getActivityInstance(), SingleThemeActivity.class, StringDecryptor.decrypt(""), true);
                    } else {
                        int position = msg.arg1;
                        HotPlace place = (HotPlace) msg.obj;
                        String type = null;
                        // The flag is flipped first, and the type string then names the new state;
                        // toggleMember and updateSubscribe both branch on that same string.
                        if (place.isSubscribed()) {
                            place.setSubscribed(false);
                            type = StringDecryptor.decrypt("");
                        } else {
                            place.setSubscribed(true);
                            type = StringDecryptor.decrypt("");
                        }

                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                        // Removing the entry and inserting it again at the same index keeps the
                        // list order, so row 3 stays row 3.
                        places.remove(position);
                        places.getList().add(position, toggleMember(place, type));
                        adapter.setPageList(places);
                        adapter.notifyDataSetChanged();

                        // The server is told after the local list changes; its reply is handled
                        // under code 201 in onJsonResponse.
                        updateSubscribe(type, place.getId());
                    }


                }
                break;
            }
        }
    };
    private String theme;
    /**
     * The adapter receives this same instance in setupList, so changes made to it here show after
     * notifyDataSetChanged.
     */
    private PageList<HotPlace> places = new PageList<>();
    private HotPlaceAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    boolean isSubscribe = data.getBooleanExtra(StringDecryptor.decrypt(""), false);
                    int position = PrefsHelper.readInt(StringDecryptor.decrypt(""), -1);
                    // A stored -1 means no position was saved; the size check skips stale
                    // positions, e.g. position 5 in a list of 5.
                    if (position != -1 && places.getList().size() > position) {
                        HotPlace place = places.getList().get(position);
                        // The row is rebuilt only when the detail screen's subscription state
                        // differs from the one in the list.
                        if (isSubscribe != place.isSubscribed()) {
                            places.remove(position);
                            place.setSubscribed(isSubscribe);
                            Logger.log(StringDecryptor.decrypt(""), isSubscribe + "  " + position);
                            if (isSubscribe) {
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                places.getList().add(position, toggleMember(place, StringDecryptor.decrypt("")));
                            } else {
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                places.getList().add(position, toggleMember(place, StringDecryptor.decrypt("")));
                            }
                            adapter.setPageList(places);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the intent has no theme, the value that onSaveInstanceState wrote is used, so the
        // theme survives recreation.
        theme = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        if (theme == null && savedInstanceState != null) {
            theme = savedInstanceState.getString(StringDecryptor.decrypt(""));
        }

        // The layout must be set before checkDate, because checkDate looks up views with
        // findViewById.
        setContentView(R.layout.yh_date_single_theme);
        initData();
        checkDate();

        setupList(theme);
    }

    /**
     * A type that matches neither string sends no request; one type sends 1 and the other sends 0.
     */
    protected void updateSubscribe(String type, long themeId) {
        if (StringDecryptor.decrypt("").equals(type)) {
            RequestFactory.buildGiftRequest(themeId, 1).execute(getActivityInstance(), 201);
        } else if (StringDecryptor.decrypt("").equals(type)) {
            RequestFactory.buildGiftRequest(themeId, 0).execute(getActivityInstance(), 201);
        }
    }

    /**
     * Changes the given place and its member list in place and returns the same object. It reads
     * MyApplication.currentUser, so a current user must exist. The remove branch drops only the
     * first match and lowers the count once; if the user is absent, the count stays the same. The
     * add branch puts the user at the front without checking for duplicates.
     */
    protected HotPlace toggleMember(HotPlace place, String type) {
        List<User> list = place.getMembers();
        if (StringDecryptor.decrypt("").equals(type)) {// remove the current user from the members
            for (int i = 0; i < list.size(); i++) {
                // Comparing longValue() compares numbers, whereas == on two boxed Longs would
                // compare object identity.
                if (MyApplication.currentUser.getUserId().longValue() == list.get(i).getUserId().longValue()) {
                    list.remove(i);
                    place.setMemberCount(place.getMemberCount() - 1);
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + list.size());
                    break;
                }
            }
        } else if (StringDecryptor.decrypt("").equals(type)) {// add the current user to the members
            list.add(0, MyApplication.currentUser);
            place.setMemberCount(place.getMemberCount() + 1);
        }
        place.setMembers(list);

        return place;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(StringDecryptor.decrypt(""), theme);
    }

    private void setupList(String selectedTheme) {
        // The adapter and the fragment get the same key, built by appending the theme.
        adapter = new HotPlaceAdapter(getActivityInstance(), places, handler, StringDecryptor.decrypt("") + theme);
        themeFragment = new SingleThemeFragment(adapter, selectedTheme, StringDecryptor.decrypt("") + theme);

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.yh_date_theme_single_lv_rl, themeFragment);
        // commitAllowingStateLoss lets the commit go through even if the activity's state has
        // already been saved.
        transaction.commitAllowingStateLoss();
    }

    private void checkDate() {
        listLayout = (RelativeLayout) findViewById(R.id.yh_date_theme_single_lv_rl);
        backImg = (ImageView) findViewById(R.id.yh_date_theme_single_back_img);
        backImg.setOnClickListener(backClickListener);
    }

    private void initData() {
    }

    /**
     * Finishes the activity only when the back image is clicked; other ids are ignored.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_date_theme_single_back_img:// 返回
                    finish();
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onJsonResponse(HttpResponse response, int requestCode) {
        // parse request result

        JSONObject result = response.getJson();
        switch (requestCode) {
            case 201: {
                dismissProgressDialog();
                // optInt returns 0 when the key is missing, so a reply without that field is
                // treated like a success and only logged.
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
            }
            break;
        }
    }
}
