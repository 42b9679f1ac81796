/*
 * Lists brand names in the shared mall grid item and, on a tap, opens MallDetailActivity for that
 * brand. The target is handed over as a JumpMall of type 2, stored through
 * MyApplication.setJumpMall just before the activity starts rather than as an intent extra.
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
import cn.pelderix.meetoftuhao.bean.BrandItem;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城首页的品牌，点击进入该品牌的商品列表（类型2）
 */
public class BrandAdapter extends BaseAdapter {

	private Context context;
	private List<BrandItem> brands;

	public BrandAdapter(Context context, List<BrandItem> brands) {
		this.context = context;
		this.brands = brands;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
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
		// The click listener is rebuilt on every call, so a recycled row opens the brand now at
		// this position, not the one it first showed.
		final BrandItem brand = brands.get(position);
		((TextView) convertView.findViewById(R.id.mall_grid_item_name_tx)).setText(brand.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpMall jumpMall = new JumpMall();
				// The brand id is a string. Long.parseLong throws NumberFormatException on the tap
				// if it is not a plain decimal long, before anything is stored.
				jumpMall.id = Long.parseLong(brand.getId());
				jumpMall.name = brand.getName();
				jumpMall.type = 2;
				MyApplication.setJumpMall(jumpMall);
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
