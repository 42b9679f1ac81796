/*
 * Lists the users interested in a theme and forwards taps to the owning page's handler. Each row
 * shows the avatar, nickname, a VIP mark and a relative time. The avatar posts message 11 and the
 * invite button posts message 12, both with that row's User as obj. A null list shows as empty.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 对主题感兴趣的人：点头像发msg 11，点“约他”发msg 12，obj均为User
 */
public class InterestAdapter extends BaseAdapter {

	private Activity activity;
	private List<Interest> interests;
	private Handler handler;

	public InterestAdapter(Activity activity, List<Interest> interests, Handler handler) {
		this.activity = activity;
		this.interests = interests;
		this.handler = handler;
	}

	public void setData(List<Interest> interests) {
		this.interests = interests;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return interests == null ? 0 : interests.size();
	}

	@Override
	public Object getItem(int position) {
		return interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InterestHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.yh_date_theme_interest_item, null);
			holder = new InterestHolder();
			holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.interest_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.interest_item_name_tx);
			holder.vipImage = (ImageView) convertView.findViewById(R.id.interest_item_vip_img);
			holder.timeText = (TextView) convertView.findViewById(R.id.interest_item_time_tx);
			holder.inviteText = (TextView) convertView.findViewById(R.id.interest_item_invite_tx);
			convertView.setTag(holder);
		} else {
			holder = (InterestHolder) convertView.getTag();
		}
		Interest interest = interests.get(position);
		final User user = interest.getUser();
		holder.avatarImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(user.getAvatar())));
		holder.nameText.setText(user.getNickname());
		// The VIP mark needs a non-null level above 0. Null or 0 hides it, and 1 or more shows it.
		holder.vipImage.setVisibility(user.getVipLevel() != null && user.getVipLevel() > 0 ? View.VISIBLE : View.GONE);
		// getRelativeTimeSpanString takes epoch milliseconds and measures from now. A createTime
		// five minutes in the past therefore reads as a phrase like five minutes ago.
		holder.timeText.setText(DateUtils.getRelativeTimeSpanString(interest.getCreateTime()));
		// The listener captures this row's user. It is set again on every bind, so a recycled row
		// sends its current user.
		holder.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		holder.inviteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, user).sendToTarget();
			}
		});
		return convertView;
	}

	class InterestHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		ImageView vipImage;
		TextView timeText;
		TextView inviteText;
	}
}
