/*
 * Shows a static event details layout whose only wired control is a back area that finishes the
 * activity.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 活动详情：充值赠送、话费到账说明
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 关闭布局
     */
    private LinearLayout event_details_back_ly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_details_main);

        event_details_back_ly = (LinearLayout) findViewById(R.id.event_details_back_ly);
        event_details_back_ly.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back area registers this listener, so other views never reach the switch and
        // the default case does nothing.
        switch (v.getId()) {
            case R.id.event_details_back_ly:
                finish();
                break;

            default:
                break;
        }
    }
}
