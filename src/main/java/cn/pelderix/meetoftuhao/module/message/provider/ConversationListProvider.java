package cn.pelderix.meetoftuhao.module.message.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * 会话列表的条目：对方头像和昵称（来自用户信息缓存）、最后一条消息摘要、未读数
 */
public class ConversationListProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

	@Override
	public View newView(Context context, ViewGroup group) {
		View view = LayoutInflater.from(context).inflate(R.layout.jm_conversation_list_item, group, false);
		ViewHolder holder = new ViewHolder();
		holder.avatarImage = (SimpleDraweeView) view.findViewById(R.id.jm_conversation_list_item_avatar_img);
		holder.nameText = (TextView) view.findViewById(R.id.jm_conversation_list_item_name_tx);
		holder.summaryText = (TextView) view.findViewById(R.id.jm_conversation_list_item_summary_tx);
		holder.unreadText = (TextView) view.findViewById(R.id.jm_conversation_list_item_unread_tx);
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View view, int position, UIConversation data) {
		ViewHolder holder = (ViewHolder) view.getTag();
		UserInfo userInfo = MyApplication.userInfoCache.get(data.getConversationTargetId());
		if (userInfo != null) {
			holder.nameText.setText(userInfo.getName());
			holder.avatarImage.setImageURI(userInfo.getPortraitUri());
		} else {
			holder.nameText.setText(data.getUIConversationTitle());
			holder.avatarImage.setImageURI((String) null);
		}

		MessageContent content = data.getMessageContent();
		IContainerItemProvider.MessageProvider template = RongContext.getInstance().getMessageTemplate(content.getClass());
		holder.summaryText.setText(template == null ? null : template.getContentSummary(content));

		int unread = data.getUnReadMessageCount();
		holder.unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		holder.unreadText.setText(String.valueOf(unread));
	}

	static class ViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		TextView summaryText;
		TextView unreadText;
	}
}
