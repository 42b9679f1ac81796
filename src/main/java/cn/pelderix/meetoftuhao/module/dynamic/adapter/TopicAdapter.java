/*
 * Shows Topic objects by their formatted name, and posts the tapped Topic to the handler as obj.
 * setData swaps the list and redraws.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;

import java.util.List;

/**
 * 话题列表，点击条目发消息100
 */
public class TopicAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, because getCount calls size() on it directly.
     */
    private List<Topic> topics;
    private Handler handler;

    public TopicAdapter(Context context, List<Topic> topics, Handler handler) {
        this.context = context;
        this.topics = topics;
        this.handler = handler;
    }

    public void setData(List<Topic> topics) {
        // Keeps the caller's list itself, so later changes to that list show up at the next
        // notifyDataSetChanged.
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
        }
        final Topic topic = topics.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_topic_item_tx);
        // The topic name fills the dynamic_topic_name format string.
        nameText.setText(context.getString(R.string.dynamic_topic_name, topic.getName()));
        // Set on the whole row and rebuilt on every bind, so a recycled row posts its current
        // topic.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(100, topic).sendToTarget();
            }
        });
        return convertView;
    }
}
