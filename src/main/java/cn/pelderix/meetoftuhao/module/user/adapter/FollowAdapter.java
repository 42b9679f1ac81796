/*
 * Lists followed users so one can be picked as a recipient, on top of the paged-list base adapter.
 * A row tap first stores the user in selectedIds and then sends message 111 with that user, so the
 * handler can read either one. Items are keyed by user id for the base class.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 选择关注的人（分享或赠送给谁）：点击条目记下所选用户并发消息111
 */
public class FollowAdapter extends PageListAdapter<User>
{

	private Handler handler;

	/**
	 * 选中的用户
	 */
	public User selectedIds;

	public FollowAdapter(Context context, PageList<User> pageList, Handler handler)
	{
		super(context, pageList);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_list_item, null);
			// Hidden only when a row is first inflated. Every row this adapter recycles was
			// created here, so it already has the button hidden.
			convertView.findViewById(R.id.user_list_item_action_btn).setVisibility(View.GONE);
		}
		final User user = getPageItem(position);
		((SimpleDraweeView) convertView.findViewById(R.id.user_list_item_avatar_img))
				.setImageURI(Uri.parse(CommonUtils.filterPrefix(user.getAvatar())));
		((TextView) convertView.findViewById(R.id.user_list_item_name_tx)).setText(user.getNickname());
		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Holds the last user tapped, or null until the first tap.
				selectedIds = user;
				handler.obtainMessage(111, user).sendToTarget();
			}
		});
		return convertView;
	}

	@Override
	public String getCacheKeyName()
	{
		return getPageList().cacheKey;
	}

	@Override
	public String getItemKey(User item)
	{
		// The user id as text is the item key; for example, id 42 gives "42".
		return item.getUserId() + "";
	}

	@Override
	public String getIdentifier()
	{
		return StringDecryptor.decrypt("");
	}
}
