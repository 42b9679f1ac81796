/*
 * Serves pager fragments from a list that the caller owns and this adapter holds by reference.
 * Changes to that list appear once notifyDataSetChanged is called.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 约会列表页的页面适配器。页面列表中的项被替换后调用notifyDataSetChanged即重建页面。
 */
public class DateFragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;

	public DateFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returned for every object, including pages that did not change.
		return POSITION_NONE;
	}
}
