/*
 * Shows DateTheme entries as image cards whose height is the screen width minus a 20dp margin,
 * scaled by 300/710. That height and a 10dp first-row top margin are worked out once in the
 * constructor. getView reuses rows through DateThemeHolder, loads the theme image into a
 * SimpleDraweeView, shows or hides the new and hot badges, and on a tap posts message 666 with the
 * row position and the theme to the given Handler. Counts and items come straight from the list
 * the adapter keeps in pageList2.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DateThemeAdapter extends PageListAdapter<DateTheme> {

	private Context context3;
	private PageList<DateTheme> pageList2;
	private Handler handler;
	private int itemHeight;
	private int topMargin;
	
	public DateThemeAdapter(Context c, PageList<DateTheme> list, Handler handler,String type) {
		super(c, list,type);
		this.context3=c;
		this.pageList2 = list;
		this.handler=handler;
		int margin=dpToPx(c, 20);
		// The cast needs the context to be an Activity; any other Context type throws
		// ClassCastException here.
		itemHeight=((Activity)c).getWindowManager().getDefaultDisplay().getWidth()-margin;
		// Integer math: with a 1080px width at density 3, the margin is 60, so (1080 - 60) * 300 /
		// 710 = 430.
		itemHeight=itemHeight*300/710;//根据图片比例
		topMargin=dpToPx(c, 10);
	}
	
	@Override
	public int getCount() {
		return pageList2.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the DateTheme; to get the theme, read
		// pageList2.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DateThemeHolder holder = null;
		final DateTheme theme=pageList2.get(position);
		if (convertView==null) {
			holder = new DateThemeHolder();
			convertView= LayoutInflater.from(context3).inflate(R.layout.yh_date_theme_items,null);
			holder.itemLayout=(RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
			holder.backgroundImage=(SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
			holder.maxText=(TextView) convertView.findViewById(R.id.date_theme_max_tx);
			holder.newImage=(ImageView) convertView.findViewById(R.id.date_theme_new_img);
			holder.hotImage=(ImageView) convertView.findViewById(R.id.date_theme_hot_img);
			holder.minText=(TextView) convertView.findViewById(R.id.date_theme_min_tx);
			convertView.setTag(holder);
			
		} else {
			holder = (DateThemeHolder) convertView.getTag();
		}
		
		// A new LayoutParams is made on every bind, so a recycled view moved away from position 0
		// loses the top margin.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		if(position==0){
			lp.topMargin=topMargin;
		}
		holder.itemLayout.setLayoutParams(lp);
		holder.backgroundImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(theme.getImageUrl())));
		holder.maxText.setVisibility(View.GONE);
		holder.minText.setText(StringDecryptor.decrypt("")+theme.getDescription());
		holder.newImage.setVisibility(theme.isNew()?View.VISIBLE:View.GONE);
		holder.hotImage.setVisibility(theme.isHot()?View.VISIBLE:View.GONE);
		
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position goes in arg2 (arg1 is 0), and the theme captured at bind time goes in
				// obj.
				handler.obtainMessage(666, 0,position,theme).sendToTarget();
			}
		});
		
		return convertView;
	}
	
	class DateThemeHolder{
		public RelativeLayout itemLayout;
		public SimpleDraweeView backgroundImage;
		public TextView maxText;
		public TextView minText;
		public ImageView newImage;
		public ImageView hotImage;
		
	}
	
	/**
	 * Rounds to the nearest pixel: 20dp at density 3 gives (int)(60 + 0.5) = 60, and 1dp at
	 * density 1.5 gives (int)(1.5 + 0.5) = 2.
	 */
	public int dpToPx(Context ctx, float dp) {
		final float de = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * de + 0.5f);
	}

	@Override
	public String getItemKey(DateTheme item) {
		// The theme id as a decimal string is the item key.
		return item.getId() + "";
	}

	@Override
	public String getCacheKeyName() {
		return this.getPageList().cacheKey;
	}

	@Override
	public String getIdentifier() {
		return StringDecryptor.decrypt("");
	}
	
}
