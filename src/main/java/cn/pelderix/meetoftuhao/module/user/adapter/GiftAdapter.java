/*
 * Shows goods from a paged list with an image, a name and a quantity, plus a sell checkbox, a use
 * button and a give button. Which controls appear depends on isOwnGoods and on
 * MyApplication.previousUser. Checked goods collect in selectedGoods, which the screen reads
 * through getSelectedGoods. The buttons only post messages with the row position to the handler.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.storage.PrefsHelper;

/**
 * 背包和礼物列表。自己的物品可以戴上（662）、脱下（661），勾选后出售；
 * 有赠送对象（来自对方的主页或会话）时可以送出（663，obj 为对方，arg2 为数量）。arg1 为物品位置
 */
public class GiftAdapter extends PageListAdapter<Goods> {

	private Handler handler;
	/**
	 * Kept across rebinds and setData calls; each checkbox is restored from it by contains.
	 */
	private PageList<Goods> selectedGoods = new PageList<Goods>();

	public GiftAdapter(Context context, PageList<Goods> pageList, Handler handler) {
		super(context, pageList);
		this.handler = handler;
	}

	public void setData(PageList<Goods> pageList) {
		setPageList(pageList);
		notifyDataSetChanged();
	}

	/**
	 * 勾选要出售的物品
	 */
	public PageList<Goods> getSelectedGoods() {
		return selectedGoods;
	}

	// 礼物页看的可能是别人的礼物
	private boolean isOwnGoods() {
		// Outside GiftActivity the goods always count as the user's own. Inside it, a user id
		// stored in preferences must equal the current user's id.
		return !(context instanceof GiftActivity)
				|| PrefsHelper.getLong(StringDecryptor.decrypt("")) == MyApplication.currentUser.getUserId().longValue();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_gift_item, null);
		}
		final Goods goods = getPageItem(position);
		((SimpleDraweeView) convertView.findViewById(R.id.user_gift_item_img))
				.setImageURI(Uri.parse(CommonUtils.filterPrefix(goods.getImageUrl())));
		((TextView) convertView.findViewById(R.id.user_gift_item_name_tx)).setText(goods.getName());
		((TextView) convertView.findViewById(R.id.user_gift_item_count_tx))
				.setText(context.getString(R.string.user_gift_count, goods.getQuantity()));
		CheckBox sellCheck = (CheckBox) convertView.findViewById(R.id.user_gift_item_sell_cb);
		Button useButton = (Button) convertView.findViewById(R.id.user_gift_item_use_btn);
		Button giveButton = (Button) convertView.findViewById(R.id.user_gift_item_give_btn);

		boolean own = isOwnGoods();
		// The old listener is removed first, so restoring the checked state on a recycled row does
		// not add or remove goods through the previous row's listener.
		sellCheck.setOnCheckedChangeListener(null);
		sellCheck.setVisibility(own ? View.VISIBLE : View.GONE);
		sellCheck.setChecked(selectedGoods.getList().contains(goods));
		sellCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selectedGoods.getList().add(goods);
				} else {
					selectedGoods.remove(goods);
				}
			}
		});

		useButton.setVisibility(own ? View.VISIBLE : View.GONE);
		useButton.setText(goods.getStatus() == 1 ? R.string.user_gift_take_off : R.string.user_gift_use);
		useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 1 sends 661 and shows the take-off label; any other status sends 662.
				// arg1 carries the position and arg2 is 0.
				handler.obtainMessage(goods.getStatus() == 1 ? 661 : 662, position, 0).sendToTarget();
			}
		});

		// Giving needs the user's own goods and a non-null previousUser; otherwise the button is
		// gone.
		giveButton.setVisibility(own && MyApplication.previousUser != null ? View.VISIBLE : View.GONE);
		giveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg2 sets the quantity to 1, and obj is the recipient as read at tap time.
				handler.obtainMessage(663, position, 1, MyApplication.previousUser).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getCacheKeyName() {
		return getPageList().cacheKey;
	}

	@Override
	public String getItemKey(Goods item) {
		return item.getId() + "";
	}

	@Override
	public String getIdentifier() {
		return StringDecryptor.decrypt("");
	}
}
