/*
 * Backs a gift picker in which each cell shows a Goods item's image, name and price. Every cell is
 * one third of the screen wide. The adapter tracks a single selected position, the first by
 * default, and marks it with a highlight drawable. Tapping a cell selects it and sends a message
 * with what = 12 and the Goods to the supplied handler. setGifts swaps in a new list and redraws.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

	private Handler handler;
	private List<Goods> gifts;
	private int itemWidth;

	/** 当前选中的礼物 */
	private int selectedPosition = 0;

	public GiftAdapter(Context aty, Handler handler, ArrayList<Goods> gifts) {
		this.gifts = gifts;
		this.handler = handler;
		// Integer division drops the remainder: a 1080-pixel screen gives 360 and so does 1081.
		itemWidth = MyApplication.deviceInfo.screenWidth / 3;
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + itemWidth);
	}

	public int getCount() {
		return gifts.size();
	}

	/**
	 * The adapter does not hand out items here. The tapped Goods reaches the caller only as the
	 * handler message's obj.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		// Uses the Goods id, so a position outside the list throws IndexOutOfBoundsException.
		return gifts.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		// Only a newly inflated cell gets its holder and its fixed width. Recycled cells reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new GiftViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.jm_conversation_gifts_item, null);
			holder.boxLayout = ((RelativeLayout) convertView
					.findViewById(R.id.conversation_gifts_item_rl));
			// The width is set in code because inflating without a parent drops the root layout's
			// own XML params.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			holder.boxLayout.setLayoutParams(param);
			holder.image = ((SimpleDraweeView) convertView
					.findViewById(R.id.jm_conversation_gifts_item_img));
			holder.nameText = ((TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx));
			holder.priceText = ((TextView) convertView
					.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx));
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		
		final Goods good = this.gifts.get(position);

		String unit;
		String price;
		// A non-zero price is shown with the first unit. A zero price falls back to the fcoin
		// price with the second unit, so price 0 and fcoin 50 show the formatted 50 plus the
		// second unit.
		if (good.getPrice() != 0) {
			unit = StringDecryptor.decrypt("");
			price = CommonUtils.formatDecimal(good.getPrice());
		} else {
			unit = StringDecryptor.decrypt("");
			price = CommonUtils.formatDecimal(good.getFcoinPrice());
		}

		holder.nameText.setText(good.getName());
		holder.priceText.setText(price + unit);

		// Re-evaluated on every bind because cells are recycled, and resource 0 clears an old
		// highlight.
		if (selectedPosition == position) {
			holder.boxLayout
					.setBackgroundResource(R.drawable.gift_select_box);
		} else {
			holder.boxLayout.setBackgroundResource(0);
		}

		holder.image.setImageURI(Uri.parse(CommonUtils.filterPrefix(good.getImageUrl())));
		// A new listener is set on each bind so it captures this cell's current position and
		// Goods.
		holder.boxLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The selection is updated before the message is sent. sendToTarget queues the
				// message on the handler's thread.
				selectPosition(position);
				handler.obtainMessage(12, good).sendToTarget();
			}
		});
		return convertView;
	}
	
	/**
	 * Tapping the cell that is already selected does not redraw the grid.
	 */
	private void selectPosition(int position) {
		if (position != selectedPosition) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	/**
	 * selectedPosition is kept, so the same index stays highlighted in the new list, and nothing
	 * is highlighted if the new list is shorter.
	 */
	public void setGifts(ArrayList<Goods> gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	static class GiftViewHolder {
		SimpleDraweeView image;
		TextView nameText;
		TextView priceText;
		RelativeLayout boxLayout;
	}

}
