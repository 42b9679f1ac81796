/*
 * Lists MallActivity garment categories with an icon and a name in the shared mall grid item, and
 * on a tap opens MallDetailActivity for that category. The selection is handed over as a JumpMall
 * of type 1, set through MyApplication.setJumpMall before startActivity. Category ids are already
 * longs here, so no parsing is needed.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城首页的服饰部位分类，点击进入该分类的商品列表（类型1）
 */
public class GarmentAdapter extends BaseAdapter {

	private Context context;
	private List<MallActivity.GarmentCategory> categories;

	public GarmentAdapter(Context context, List<MallActivity.GarmentCategory> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the category's own id rather than the position, so the id stays tied to the
		// category if the list order changes.
		return categories.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_grid_item, null);
		}
		final MallActivity.GarmentCategory category = categories.get(position);
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.mall_grid_item_img);
		// BrandAdapter and SpecialAdapter use the same grid layout and never set its image. This
		// adapter therefore makes the icon visible explicitly instead of relying on the layout's
		// state.
		iconImage.setVisibility(View.VISIBLE);
		iconImage.setImageResource(category.iconRes);
		((TextView) convertView.findViewById(R.id.mall_grid_item_name_tx)).setText(category.name);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpMall jumpMall = new JumpMall();
				jumpMall.id = category.id;
				jumpMall.name = category.name;
				jumpMall.type = 1;
				MyApplication.setJumpMall(jumpMall);
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}
