/*
 * Hosts the date theme list: it wraps a DateThemeAdapter over an empty PageList in a
 * DateThemeFragment and places the fragment in the layout's container. A tapped theme comes back
 * as message 666 on messageHandler, which opens SingleThemeActivity for a single theme or
 * DateThemeDetailActivity otherwise. The want-to-go button shows only when there is a current user
 * id.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateThemeFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

public class DateThemeListActivity extends BaseActivity {
    private LinearLayout backLayout;
    private TextView wantButton;

    private DateThemeFragment themeFragment;
    private DateThemeAdapter themeAdapter;
    private DateTheme selectedTheme;
    private ThemeClickListener clickListener = new ThemeClickListener();
    /**
     * Starts empty; this activity never adds to it directly, and the adapter and fragment receive
     * it.
     */
    private PageList<DateTheme> themes = new PageList<DateTheme>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_theme_main);
        bindViews();
        checkDate();
    }

    protected void checkDate() {
        themeAdapter = new DateThemeAdapter(getActivityInstance(), themes,
                messageHandler, StringDecryptor.decrypt(""));
        themeFragment = new DateThemeFragment(themeAdapter, StringDecryptor.decrypt(""));
        FragmentTransaction fragmentManager = getSupportFragmentManager()
                .beginTransaction();
        fragmentManager.replace(R.id.yh_date_theme_lv_rl, themeFragment);
        // commitAllowingStateLoss lets the replacement commit even after the activity's state has
        // been saved.
        fragmentManager.commitAllowingStateLoss();
    }

    private void bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
        backLayout.setOnClickListener(clickListener);

        wantButton = (TextView) findViewById(R.id.yh_date_theme_want_tx);
        wantButton.setOnClickListener(clickListener);
        if (MyApplication.getCurrentUserId() != null) {
            wantButton.setVisibility(View.VISIBLE);
        } else {
            wantButton.setVisibility(View.GONE);
        }

    }

    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    // msg.obj must be a DateTheme. The id is sent as a string because
                    // DateThemeDetailActivity reads it with getStringExtra and parses it with
                    // Long.parseLong. With single-top, an instance already on top receives the
                    // intent through onNewIntent instead.
                    selectedTheme = (DateTheme) msg.obj;
                    if (selectedTheme.isSingle()) {
                        // 单主题
                        openActivitySingleTopWithExtra(SingleThemeActivity.class,
                                StringDecryptor.decrypt(""), "" + selectedTheme.getId());
                    } else {
                        // 多主题
                        openActivitySingleTopWithExtra(DateThemeDetailActivity.class,
                                StringDecryptor.decrypt(""), "" + selectedTheme.getId());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    class ThemeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_date_theme_back_ly:
                    finish();
                    break;
                case R.id.yh_date_theme_want_tx:
                    openActivity(WantGoActivity.class);
                    break;
                default:
                    break;
            }
        }
    }
}
