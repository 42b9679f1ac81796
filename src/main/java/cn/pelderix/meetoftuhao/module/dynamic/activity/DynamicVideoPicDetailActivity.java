/*
 * Pages through the Dynamic items passed in an intent extra, starting at the index given by
 * another extra, which defaults to 0. Selecting another page or pausing the activity pauses the
 * video held in VideoDownloader.currentVideoView if it is playing. Every key press stores the
 * current list, including entries replaced through updateDynamic, as a RESULT_OK result. This way
 * the caller receives it when a back press finishes the screen.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPagerAdapter;
import cn.pelderix.meetoftuhao.utils.VideoDownloader;

import java.util.ArrayList;

public class DynamicVideoPicDetailActivity extends BaseActivity {
    ViewPager viewPager;
    DynamicPagerAdapter adapter;
    ArrayList<Dynamic> dynamics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);

        viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        // If the extra is missing or is not an ArrayList, an empty list is used, so the pager
        // simply shows no pages.
        dynamics = getIntent().getSerializableExtra(StringDecryptor.decrypt("")) instanceof ArrayList ? (ArrayList<Dynamic>) getIntent().getSerializableExtra(StringDecryptor.decrypt("")) : new ArrayList<Dynamic>();
        int currentItem = getIntent().getIntExtra(StringDecryptor.decrypt(""), 0);

        adapter = new DynamicPagerAdapter(this, dynamics);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (VideoDownloader.currentVideoView != null
                        && VideoDownloader.currentVideoView.isPlaying()) {
                    VideoDownloader.currentVideoView.pause();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VideoDownloader.currentVideoView != null && VideoDownloader.currentVideoView.isPlaying()) {

            VideoDownloader.currentVideoView.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so it is already in place when a back
        // press finishes the activity.
        checkDate();
        return super.onKeyDown(keyCode, event);
    }

    public void updateDynamic(int position, Dynamic dynamic) {
        // Replaces the item in place. position must be a valid index into the list received at
        // start, or set throws IndexOutOfBoundsException.
        dynamics.set(position, dynamic);
    }

    public void checkDate() {
        Intent intent = new Intent();
        intent.putExtra(StringDecryptor.decrypt(""), dynamics);
        setResult(RESULT_OK, intent);
    }
}
