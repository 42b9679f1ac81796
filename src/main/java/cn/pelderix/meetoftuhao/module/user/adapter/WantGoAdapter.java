/*
 * Binds places, each with an image, a name and an address, to list rows and reports a row tap to
 * the handler as message 111. The position goes in arg2, arg1 is always 0, and no object is
 * attached.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 想去的地方，点击条目发消息111（arg2 为位置）
 */
public class WantGoAdapter extends BaseAdapter {

	private Context context;
	private Vector<WantGo> list;
	private Handler handler;

	public WantGoAdapter(Context context, Vector<WantGo> list, Handler handler) {
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	public void setList(Vector<WantGo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout params of the item's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_wantgo_item, null);
		}
		WantGo wantGo = list.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.user_wantgo_item_img))
				.setImageURI(Uri.parse(CommonUtils.filterPrefix(wantGo.getImageUrl())));
		((TextView) convertView.findViewById(R.id.user_wantgo_item_name_tx)).setText(wantGo.getName());
		((TextView) convertView.findViewById(R.id.user_wantgo_item_address_tx)).setText(wantGo.getAddress());
		// Set again on every bind so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, 0, position).sendToTarget();
			}
		});
		return convertView;
	}
}
