/*
 * Paged topic list built on PageListAdapter. Each row comes from getPageItem, shows the formatted
 * name, and a tap posts the topic to the handler. The caching hooks give the base class the page
 * list's own cacheKey field, a per-item key from the topic id, and an identifier from a decrypted
 * constant.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Topics;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

/**
 * 话题页面的分页列表，点击条目发消息666（obj 为话题，arg2 为位置）
 */
public class TopicsAdapter extends PageListAdapter<Topics> {

    private Handler handler;

    public TopicsAdapter(Context context, PageList<Topics> pageList, Handler handler, String cacheKey) {
        // cacheKey goes to the base constructor. getCacheKeyName, however, reads the key back from
        // the page list.
        super(context, pageList, cacheKey);
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topic_item, null);
        }
        final Topics topics = getPageItem(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.dynamic_topic_item_tx);
        nameText.setText(context.getString(R.string.dynamic_topic_name, topics.getName()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arg1 is always 0, and arg2 carries the row position.
                handler.obtainMessage(666, 0, position, topics).sendToTarget();
            }
        });
        return convertView;
    }

    @Override
    public String getCacheKeyName() {
        return getPageList().cacheKey;
    }

    @Override
    public String getItemKey(Topics item) {
        // The id in string form, so topics with the same id share one cache key.
        return item.getId() + "";
    }

    @Override
    public String getIdentifier() {
        // The identifier is a decrypted constant, the same for every instance.
        return StringDecryptor.decrypt("");
    }
}
