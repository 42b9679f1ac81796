/*
 * Pages through theme images, creating one image view per page. Tapping an image posts message 34
 * with its theme.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 约会列表中的主题推荐轮播：每页一张主题图，点击发msg 34，obj为主题
 */
public class ThemePagerAdapter extends PagerAdapter {

	private Context context;
	private Handler handler;
	private List<DateTheme> themes;

	public ThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		this.context = context;
		this.handler = handler;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final DateTheme theme = themes.get(position);
		// A fresh view is made for each page; destroyItem removes it and none is reused.
		SimpleDraweeView image = new SimpleDraweeView(context);
		image.setImageURI(Uri.parse(CommonUtils.filterPrefix(theme.getImageUrl())));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, theme).sendToTarget();
			}
		});
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
