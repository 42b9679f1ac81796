/*
 * Pages through a list of Dynamic objects, building a new DynamicDetailFragment2 for each page
 * requested. FragmentStatePagerAdapter can destroy pages that are off screen and ask for them
 * again, so getItem may run more than once for one position. The position doubles as the
 * fragment's pic index, and the page count is the list size.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.detail.DynamicDetailFragment2;

import java.util.ArrayList;

/**
 * 视频/图片动态详情的翻页适配器，每页一个 DynamicDetailFragment2
 */
public class DynamicPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Dynamic> dynamics;

    public DynamicPagerAdapter(FragmentActivity activity, ArrayList<Dynamic> dynamics) {
        super(activity.getSupportFragmentManager());
        this.dynamics = dynamics;
    }

    @Override
    public Fragment getItem(int position) {
        DynamicDetailFragment2 fragment = new DynamicDetailFragment2(dynamics.get(position));
        fragment.setPicIndex(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }
}
