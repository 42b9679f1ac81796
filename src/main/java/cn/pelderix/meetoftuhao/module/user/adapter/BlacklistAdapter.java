/*
 * Binds a list of users to rows with an avatar, a nickname and a more button, and reports taps to
 * the owning screen through a Handler instead of acting itself. An avatar tap sends 110 with the
 * user; a tap on the row or on the button sends 1111 with the user.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 黑名单列表：点头像看主页（110），点条目或更多弹出取消拉黑（1111）
 */
public class BlacklistAdapter extends BaseAdapter
{

	private Context context;
	private Handler handler;
	/**
	 * Public, and replaced through setItems; getCount treats a null list as zero rows.
	 */
	public Vector<User> items;

	public BlacklistAdapter(Context context, Vector<User> items, Handler handler)
	{
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	public void setItems(Vector<User> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// Inflated without a parent, so the layout params of the item's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_list_item, null);
		}
		final User user = items.get(position);
		SimpleDraweeView avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.user_list_item_avatar_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.user_list_item_name_tx);
		Button moreButton = (Button) convertView.findViewById(R.id.user_list_item_action_btn);

		avatarImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(user.getAvatar())));
		nameText.setText(user.getNickname());
		moreButton.setText(R.string.user_list_more);

		// Listeners are set again on every bind because rows are recycled, and each listener must
		// capture the user at this position.
		avatarImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				handler.obtainMessage(110, user).sendToTarget();
			}
		});
		View.OnClickListener moreListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				handler.obtainMessage(1111, user).sendToTarget();
			}
		};
		// The row and the button share one listener, so both send the same message.
		convertView.setOnClickListener(moreListener);
		moreButton.setOnClickListener(moreListener);
		return convertView;
	}
}
