/*
 * Pages through a list of dynamics passed in the intent, one DynamicDetailFragment per page,
 * starting at the position given by an int extra. Every fragment receives the activity's handler.
 * Message 1 sets the child status to 0 on every dynamic by the current page's user. Fragments are
 * built from the same list objects, so other pages of that user see the change.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情，每页一个 DynamicDetailFragment
 */
public class DynamicDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<Dynamic> dynamics;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The user is taken from the page showing now, so the message must arrive while
                // that page is current.
                case 1: // 打过招呼：同一用户的其他动态也标为已打招呼
                    User user = dynamics.get(viewPager.getCurrentItem()).getUser();
                    for (Dynamic dynamic : dynamics) {
                        // Users are matched by the long value of their ids, so equal ids in
                        // separate User objects still match. Dynamics without a user are skipped.
                        if (dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == user.getUserId().longValue()) {
                            dynamic.getUser().setChildrenStatus(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);

        viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        Serializable extra = getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        // Anything other than a List in the extra, including a missing extra, gives an empty pager
        // instead of a cast error. The elements are not checked to be Dynamic.
        dynamics = extra instanceof List ? (List<Dynamic>) extra : new ArrayList<Dynamic>();
        // Defaults to page 0. ViewPager clamps an out-of-range value to its page count.
        int currentItem = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A fresh fragment is built for a position whenever the pager asks for one. It
                // gets the dynamic at that index and the shared handler.
                DynamicDetailFragment fragment = new DynamicDetailFragment(dynamics.get(position), handler);
                fragment.setPosition(position);
                return fragment;
            }

            @Override
            public int getCount() {
                return dynamics.size();
            }
        });
        viewPager.setCurrentItem(currentItem);
    }
}
