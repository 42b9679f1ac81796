/*
 * Stand-in for RongCloud IMKit's ConversationFragment (no registry serves it): a support Fragment
 * listing the kept messages of the conversation its URI names (the URI the app builds: last path
 * segment the type, first query value the target id), oldest first, refreshed when the store
 * changes. Showing them marks them read. A tap goes to the app's ConversationBehaviorListener, then
 * to the row's template. Below the rows, an input bar sends what is typed as a text message.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Uri uri;
    private MessageListAdapter adapter;

    private final DataSetObserver storeObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            load();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    /** The adapter of the rows; a subclass may give its own. */
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /** Nothing of the screen takes the back key (the input bar has no panel to close). */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen is built in code as a plain list plus a text field and a send button;
        // RongCloud's fragment inflates its own layout with the full input extension bar,
        // including emoji and plugin panels.
        ListView listView = new ListView(getActivity());
        adapter = onResolveAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        final EditText input = new EditText(getActivity());
        input.setId(android.R.id.edit);
        ImageButton send = new ImageButton(getActivity());
        send.setId(android.R.id.button1);
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.length() > 0) {
                    RongIM.getInstance().sendMessage(type(), uri.getQueryParameter(StringDecryptor.decrypt("")),
                            TextMessage.obtain(input.getText().toString()), null, null,
                            new RongIMClient.SendMessageCallback() {
                                @Override
                                public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
                                }
                            }, null);
                    input.setText(null);
                }
            }
        });
        LinearLayout bar = new LinearLayout(getActivity());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        return root;
    }

    private Conversation.ConversationType type() {
        return Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().registerMessageObserver(storeObserver);
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().unregisterMessageObserver(storeObserver);
    }

    private void load() {
        Conversation.ConversationType type = type();
        String targetId = uri.getQueryParameter(StringDecryptor.decrypt(""));
        // Every kept message is loaded at once, with no count limit and no paging; RongCloud's
        // fragment loads history page by page as the user scrolls up.
        RongIM.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        adapter.clear();
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            adapter.add(new UIMessage(messages.get(i)));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        RongIM.getInstance().clearMessagesUnreadStatus(type, targetId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIMessage data = (UIMessage) adapter.getItem(position);
        RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
        if (listener != null && listener.onMessageClick(getActivity(), view, data.getMessage())) {
            return;
        }
        IContainerItemProvider.MessageProvider provider =
                RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
        if (provider != null) {
            provider.onItemClick(view, position, data.getContent(), data);
        }
    }
}
