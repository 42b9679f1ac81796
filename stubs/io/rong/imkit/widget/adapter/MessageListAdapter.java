/*
 * Stand-in for RongCloud IMKit's MessageListAdapter (no registry serves it): the rows of the
 * conversation screen, each made and filled by the template registered for its message type
 * (a message type without one shows an empty row).
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UIMessage> list = new ArrayList<UIMessage>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /** Takes a UIMessage (Object, so that a subclass's add(Object) overrides it). */
    public void add(Object item) {
        list.add((UIMessage) item);
    }

    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IContainerItemProvider.MessageProvider provider = template(list.get(position));
        View view = provider == null ? new TextView(context) : provider.newView(context, parent);
        bindView(view, position, list.get(position));
        return view;
    }

    protected void bindView(View v, int position, UIMessage data) {
        IContainerItemProvider.MessageProvider provider = template(data);
        if (provider != null) {
            provider.bindView(v, position, data.getContent(), data);
        }
    }

    private IContainerItemProvider.MessageProvider template(UIMessage data) {
        return RongContext.getInstance().getMessageTemplate(data.getContent().getClass());
    }
}
