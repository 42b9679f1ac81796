/*
 * Hosts a CityDateWebFragment, created with argument 0, inside the content container. A back
 * layout finishes the screen. The back key exits only when pressed twice within two seconds;
 * otherwise it shows a toast.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.CityDateWebFragment;

public class VipH5DateListActivity extends BaseActivity {
    private CityDateWebFragment dateListFragment;
    private LinearLayout backLayout;

    /**
     * Starts at 0, so the first back press is always more than two seconds later and shows the
     * toast.
     */
    private long lastBackPressTime2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_activity_viph5_date_list);

        checkDate();
        initFragment();
    }

    private void checkDate() {
        backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragment() {
        dateListFragment = CityDateWebFragment.newInstance(0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment already sits in the container instead of stacking a
        // second one.
        transaction.replace(R.id.vip_h5_date_list_content_rl, dateListFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // If a press at 10000 ms is stored, a press at 11500 ms (1500 apart) exits, while one at
        // 12500 ms (2500 apart) shows the toast again and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime2 > 2 * 1000) {
            lastBackPressTime2 = System.currentTimeMillis();
            showToast(StringDecryptor.decrypt(""));
        } else {
            super.onBackPressed();
        }
    }
}
