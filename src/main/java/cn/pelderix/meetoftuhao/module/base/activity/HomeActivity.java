/*
 * Main screen for a logged-in user; without a current user it redirects and finishes. onCreate
 * binds the top bar and bottom tabs and sends request 112, whose response compares a remote
 * version code with the installed one and may show an update dialog. It also prepares
 * CacheRefresher. Each onResume records an analytics event, selects the home tab and calls
 * showCreateDateDialog, which switches the content area between the CacheRefresher content and
 * HomeFragment. checkDate posts message 7 to whichever handler is current, and setHandler can
 * replace that handler.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.cache.CacheRefresher;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabBar;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;
import frame.storage.Logger;

import org.json.JSONObject;

public class HomeActivity extends BaseWithRedActivity implements HomeFragment.HomeTabCallback {
    private RelativeLayout topBar;
    private LinearLayout searchLayout;
    private RelativeLayout publishButton;

    private UpdateInfo updateInfo;
    private UpdateAppDialog updateDialog;
    /**
     * 0 means nothing shown yet, 1 means HomeFragment is shown, and 2 means the CacheRefresher
     * content is shown. A transaction is only made when the state changes.
     */
    private int fragmentState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no views are bound on this path.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), HomeActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.yh_base_home_yk);

        // Binds the top-bar views and creates navViews, both of which onResume and
        // showCreateDateDialog rely on.
        showPermissionDialog();
        // The response arrives in onJsonResponse with serial 112.
        RequestFactory.buildDeleteRequest(StringDecryptor.decrypt("")).execute(getActivityInstance(), 112, StringDecryptor.decrypt(""));

        CacheRefresher.prepare(getActivityInstance());
    }

    /**
     * Example: on the first resume with CacheRefresher enabled, state 0 hides the top bar, shows
     * the cache content and moves to state 2. Later resumes that are still enabled change nothing.
     * If it is then disabled, state 2 shows the top bar, installs HomeFragment(0) with
     * commitAllowingStateLoss and moves to state 1.
     */
    public void showCreateDateDialog() {
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        if (CacheRefresher.isEnabled()) {
            if (fragmentState == 0 || fragmentState == 1) {
                topBar.setVisibility(View.GONE);
                CacheRefresher.showIn(fragmentManager);
            }
            fragmentState = 2;
        } else {
            if (fragmentState == 0 || fragmentState == 2) {
                topBar.setVisibility(View.VISIBLE);
                fragmentManager.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(0)).commitAllowingStateLoss();
            }
            fragmentState = 1;
        }
    }

    /**
     * Skips the base implementation, so no instance state, including fragment state, is saved.
     * onResume rebuilds the content instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
        navViews.selectTab(navViews.tabHome);
        checkDate();
        showCreateDateDialog();
    }

    private void showPermissionDialog() {
        topBar = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
        searchLayout = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
        publishButton = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);

        searchLayout.setOnClickListener(clickListener);
        publishButton.setOnClickListener(clickListener);
        navViews = new BottomTabBar(getActivityInstance(), findViewById(R.id.yh_bottom));
    }

    @Override
    public void onJsonResponse(HttpResponse rsp, int serial) {
        super.onJsonResponse(rsp, serial);
        JSONObject json = rsp.getJson();
        switch (serial) {
            case 112:
                // Proceeds only when the status field is 0.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    updateInfo = ResponseParser.parseUpdateInfo(rsp.getJson());
                    // Integer.valueOf throws NumberFormatException if the version code is not
                    // numeric. Example: remote 25 against installed 24 stores one preference value
                    // and shows the dialog; 24 or lower stores the other value.
                    int ronetVersionCode = Integer.valueOf(updateInfo.getVersionCode());
                    int currentVersionCode = MyApplication.getInstance2().getVersionCode();
                    if (ronetVersionCode > currentVersionCode) {
                        PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        showRatingDialog();
                    } else {
                        PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    }
                }
                break;
        }
    }

    /**
     * On a forced update, the left button restarts the app to loading; otherwise it just dismisses
     * the dialog. The right button opens the download URL, ignores any failure and dismisses. The
     * key listener consumes every key on a forced update, so Back cannot close the dialog.
     */
    void showRatingDialog() {
        updateDialog = new UpdateAppDialog(getActivityInstance(), R.style.Dialog);
        updateDialog.contentText.setText(updateInfo.getContent());
        updateDialog.promptText.setText(StringDecryptor.decrypt(""));
        updateDialog.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateInfo.isForceUpdate()) {
                    MyApplication.restartToLoading(getActivityInstance());//强制升级重启
                    updateDialog.dismiss();
                } else {
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(updateInfo.getDownloadUrl());
                    Intent it = new Intent(StringDecryptor.decrypt(""), uri);
                    startActivity(it);
                } catch (Exception e) {
                }
                updateDialog.dismiss();
            }
        });
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (updateInfo.isForceUpdate()) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        updateDialog.show();
    }

    @Override
    public void checkDate() {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        handler.obtainMessage(7).sendToTarget();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }

        ;
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Routes clicks by view id to search or to publishing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_dynamic_main_top_left_search_ly:
                    openActivity(SearchActivity.class);
                    break;
                case R.id.yh_dynamic_main_top_right_public_btn:
                    openActivityWithExtra(PublishDynamicActivity.class, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        handleDoubleBackExit();
        return true;
    }

    /**
     * Replaces the handler and immediately posts message 7 to the new one through checkDate.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        checkDate();
    }

    @Override
    public void onFragmentEvent() {
    }

    @Override
    public void selectTab(int which) {
        switch (which) {
            case -3:
                MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
                break;
            case -2:
                MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
                break;
            case -1:
                MobclickAgent.onEvent(getActivityInstance(), StringDecryptor.decrypt(""));
                break;
            case 1:
                dismissProgressDialog();
                break;

            default:
                break;
        }
    }
}
