/*
 * Extends RongIM's ConversationFragment only to supply ChatMessageAdapter through
 * onResolveAdapter; all other behavior is inherited.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.content.Context;

import cn.pelderix.meetoftuhao.module.message.adapter.ChatMessageAdapter;

import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 私聊会话页面，消息列表用 ChatMessageAdapter（隐藏特定消息）
 */
public class ConversationFragment extends io.rong.imkit.fragment.ConversationFragment {

	@Override
	public MessageListAdapter onResolveAdapter(Context context) {
		return new ChatMessageAdapter(context);
	}
}
