/*
 * Lists special topics, which are Favorite items, by name in the shared mall grid item, and on a
 * tap opens MallDetailActivity for that topic. It follows the brand adapter step for step, except
 * that the JumpMall stored through MyApplication.setJumpMall carries type 3.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Favorite;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城首页的专题，点击进入该专题的商品列表（类型3）
 */
public class SpecialAdapter extends BaseAdapter {

	private Context context;
	private List<Favorite> specials;

	public SpecialAdapter(Context context, List<Favorite> specials) {
		this.context = context;
		this.specials = specials;
	}

	@Override
	public int getCount() {
		return specials.size();
	}

	@Override
	public Object getItem(int position) {
		return specials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_grid_item, null);
		}
		final Favorite special = specials.get(position);
		((TextView) convertView.findViewById(R.id.mall_grid_item_name_tx)).setText(special.getName());
		// The listener is set again on every getView, so a reused row opens the topic at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpMall jumpMall = new JumpMall();
				// Long.parseLong throws NumberFormatException at tap time if the topic id string
				// is not a decimal long, before any JumpMall is stored.
				jumpMall.id = Long.parseLong(special.getId());
				jumpMall.name = special.getName();
				jumpMall.type = 3;
				MyApplication.setJumpMall(jumpMall);
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
