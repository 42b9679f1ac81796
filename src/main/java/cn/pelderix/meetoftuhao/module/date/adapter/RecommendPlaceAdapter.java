/*
 * Shows recommended places in a horizontal list, with a select button on each item. The adapter
 * only reflects each place's isSelected flag; the owning page changes that flag after it receives
 * message 111. Before posting, the button tells the page through PlaceAdapterListener to ignore
 * the item click that follows.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 创建约会时推荐的地点（横向列表）。点“选择”发msg 111（arg1为位置，obj为地点），选中状态由页面切换。
 */
public class RecommendPlaceAdapter extends BaseAdapter {

	/**
	 * Message code that the page's handler must match.
	 */
	private static final int PLACE_SELECTED = 111;

	private Context context;
	private Handler handler;
	private List<RecommendPlace> places;
	private PlaceAdapterListener listener;

	public RecommendPlaceAdapter(Context context, Handler handler, List<RecommendPlace> places) {
		this.context = context;
		this.handler = handler;
		this.places = places;
		// The context must implement PlaceAdapterListener; otherwise this cast throws
		// ClassCastException when the adapter is built.
		this.listener = (PlaceAdapterListener) context;
	}

	public void setData(List<RecommendPlace> places) {
		this.places = places;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlaceHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_recommend_place_item, null);
			holder = new PlaceHolder();
			holder.picImage = (SimpleDraweeView) convertView.findViewById(R.id.recommend_place_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.recommend_place_item_name_tx);
			holder.selectText = (TextView) convertView.findViewById(R.id.recommend_place_item_select_tx);
			convertView.setTag(holder);
		} else {
			holder = (PlaceHolder) convertView.getTag();
		}
		final RecommendPlace place = places.get(position);
		holder.picImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(place.getImageUrl())));
		holder.nameText.setText(place.getName());
		// Both the selected state and the label follow isSelected, so a redraw after the page
		// flips the flag updates the button.
		holder.selectText.setSelected(place.isSelected());
		holder.selectText.setText(place.isSelected() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""));
		holder.selectText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 横向列表随后的条目点击需忽略
				listener.setScrollState(true, false);
				// arg1 is the position, arg2 is always 0, and obj is the place.
				handler.obtainMessage(PLACE_SELECTED, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	class PlaceHolder {
		SimpleDraweeView picImage;
		TextView nameText;
		TextView selectText;
	}

	/**
	 * 页面记录列表的点击/滑动状态，用于区分条目点击
	 */
	public interface PlaceAdapterListener {
		void setScrollState(boolean ignoreClick, boolean isScrolling);
	}
}
