/*
 * Shows two swipeable lists of users, follows on page 0 and fans on page 1, each a fragment fed by
 * its own UserListAdapter and a URL built from the signed-in user's id. onCreate requires a user
 * id, then runs initViews, initData and initPager in that order, because the pager needs the views
 * and the fragment list. Both adapters receive messageHandler: messages 226, 227 and 228 store a
 * User in currentUser and start request 122, 123 or 124. The replies in onJsonResponse update that
 * user and refresh the lists. Tab clicks and page swipes keep each other in step.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.adapter.UserListAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsNearbyUserList;
import cn.pelderix.meetoftuhao.module.user.fragment.NearbyUserList;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.upload.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的关注与粉丝
 */
public class MyFollowsActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout backLayout;
    private RadioButton followsTab, fansTab;
    private UserListAdapter followAdapter, fansAdapter;
    private PageList<User> followList, fansList;
    private GoodsNearbyUserList followsFragment;
    private NearbyUserList fansFragment;
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Holds the user from the latest handler message; every reply in onJsonResponse acts on this
     * field, so it applies to whichever user was stored last.
     */
    private User currentUser;

    /**
     * Each case stores msg.obj as currentUser, shows a loading dialog and sends a request whose id
     * selects the reply branch; 226 and 228 both use buildInfoRequest and differ only in that id.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 226:
                    currentUser = (User) msg.obj;
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildInfoRequest(currentUser.getUserId()).execute(
                            getActivityInstance(), 122,
                            StringDecryptor.decrypt(""));
                    break;
                case 227:
                    currentUser = (User) msg.obj;
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildDetailRequest(currentUser.getUserId()).execute(
                            getActivityInstance(), 123,
                            StringDecryptor.decrypt(""));
                    break;
                case 228:
                    currentUser = (User) msg.obj;
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildInfoRequest(currentUser.getUserId()).execute(
                            getActivityInstance(),
                            124,
                            StringDecryptor.decrypt(""));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null id redirects through ActivityNavigator and finishes without inflating, which also
        // keeps the unboxing to long in initData from meeting null.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(),
                    MyFollowsActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_user_follows);
            initViews();
            initData();
            initPager();
        }

    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.follows_back_ly);
        followsTab = (RadioButton) findViewById(R.id.follows_myfollows_btn);
        fansTab = (RadioButton) findViewById(R.id.follows_myfans_btn);
        viewPager = (ViewPager) findViewById(R.id.follows_viewpager);
        followsTab.setText(StringDecryptor.decrypt(""));
        fansTab.setText(StringDecryptor.decrypt(""));
        backLayout.setOnClickListener(tabClickListener);
        followsTab.setOnClickListener(tabClickListener);
        fansTab.setOnClickListener(tabClickListener);
    }

    private void initData() {
        long userId = MyApplication.getCurrentUserId();
        // Each URL is a decrypted prefix with the user id appended, for example the prefix
        // followed by 42; the same URL goes to both the adapter and the fragment of its page.
        String followsUrl = StringDecryptor.decrypt("") + userId;
        String fansUrl = StringDecryptor.decrypt("") + userId;
        fragments = new ArrayList<Fragment>();//必须要初始化
        followList = new PageList<User>();
        fansList = new PageList<User>();
        followAdapter = new UserListAdapter(getActivityInstance(), followList,
                messageHandler, followsUrl);
        fansAdapter = new UserListAdapter(getActivityInstance(), fansList,
                messageHandler, fansUrl);
        followsFragment = new GoodsNearbyUserList(followAdapter, userId,
                followsUrl);
        fansFragment = new NearbyUserList(fansAdapter, userId, fansUrl);
        // The add order fixes the positions, follows at 0 and fans at 1, matching the indices the
        // tab and page listeners use.
        fragments.add(followsFragment);
        fragments.add(fansFragment);
    }

    private void initPager() {
        // Serves fragments from the list built in initData, so getCount returns 2 here.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // A true extra opens on the fans page; a missing or false extra opens follows. The tabs
        // are checked by hand because the page listener is attached only afterwards.
        Boolean fromFans = getIntent().getBooleanExtra(StringDecryptor.decrypt(""), false);
        if (fromFans) {
            fansTab.setChecked(true);
            viewPager.setCurrentItem(1);
        } else {
            followsTab.setChecked(true);
            viewPager.setCurrentItem(0);
        }
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    followsTab.setChecked(true);
                    break;
                case 1:
                    fansTab.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        // A tab click moves the pager, and onPageSelected then checks the same tab again.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.follows_back_ly:
                    finish();
                    break;
                case R.id.follows_myfollows_btn:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.follows_myfans_btn:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    @Override
    public void onJsonResponse(HttpResponse res, int reqid) {
        JSONObject json = res.getJson();
        switch (reqid) {
            case 122:
                dismissProgressDialog();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // On success, removes currentUser from the follow adapter's list and redraws
                    // both the list and followsFragment's status views; otherwise shows a toast
                    // from the reply.
                    followAdapter.pageList.remove(currentUser);
                    followAdapter.notifyDataSetChanged();
                    followsFragment.initStatusViews();
                } else {
                    showToast(res.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 123:
                dismissProgressDialog();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    // On success, copies an int from the reply into currentUser's real-name status
                    // and refreshes both adapters, so whichever list holds that user redraws it.
                    int certifyingTimes = json.optInt(StringDecryptor.decrypt(""));
                    currentUser.setRealNameStatus(certifyingTimes);
                    followAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    showToast(res.getString(StringDecryptor.decrypt("")));
                }
                break;
            case 124:
                // Handles the buildInfoRequest reply the same way case 123 handles the detail
                // reply.
                dismissProgressDialog();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    int certifyingTimes = json.optInt(StringDecryptor.decrypt(""));
                    currentUser.setRealNameStatus(certifyingTimes);
                    followAdapter.notifyDataSetChanged();
                    fansAdapter.notifyDataSetChanged();
                } else {
                    showToast(res.getString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * Skips super, so no view or fragment state is written to the Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

}
