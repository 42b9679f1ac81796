/*
 * Stand-in for RongCloud IMKit's ConversationListFragment (no registry serves it): a support
 * Fragment listing the conversations RongIM computes from the kept messages, each row made by the
 * registered conversation template (else a TextView with the title), refreshed when the store
 * changes. A tap goes to the app's ConversationListBehaviorListener, else opens the conversation.
 */
package io.rong.imkit.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private List<UIConversation> conversations = new ArrayList<UIConversation>();

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IContainerItemProvider.ConversationProvider template = RongContext.getInstance().getConversationTemplate();
            if (template == null) {
                TextView view = new TextView(parent.getContext());
                view.setText(conversations.get(position).getUIConversationTitle());
                return view;
            }
            // Each call builds a new row view and never reuses convertView in this stub, while
            // IMKit's own list adapters reuse convertView when one is given.
            View view = template.newView(parent.getContext(), parent);
            template.bindView(view, position, conversations.get(position));
            return view;
        }
    };

    private final DataSetObserver storeObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            load();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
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
        conversations = RongIM.getInstance().getConversationList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = conversations.get(position);
        RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
        if (listener != null && listener.onConversationClick(getActivity(), view, conversation)) {
            return;
        }
        // A tap the listener does not take always opens a private chat in this stub, whatever the
        // conversation's type, while IMKit starts the conversation with that conversation's own
        // type.
        RongIM.getInstance().startPrivateChat(getActivity(), conversation.getConversationTargetId(),
                conversation.getUIConversationTitle());
    }
}
