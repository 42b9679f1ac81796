/*
 * List adapter for a popup of text rows that reports row clicks to a Handler instead of a listener
 * interface. getView reuses convertView through a ViewHolder tag and attaches a fresh click
 * listener per row. A click sends a message to the handler carrying the row position.
 */
package cn.pelderix.meetoftuhao.module.popup;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;

public class PopupItemAdapter extends BaseAdapter{

    private Context context;
    private Handler handler;

    /**
     * Holds the caller's list itself, so later changes to that list show up once the adapter is
     * refreshed.
     */
    private ArrayList<String> items;

    public PopupItemAdapter() {

    }

    public PopupItemAdapter(Context context, Handler handler, List<String> list){
        this.context = context;
        this.handler = handler;
        // The cast throws ClassCastException unless the caller passes an ArrayList.
        this.items = (ArrayList<String>) list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.yh_tradingmarket_blackmarket_pop_item, null);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.yh_market_main_pop_item_tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(items.get(position));
        // Replaced on every bind, because a recycled view would otherwise keep the position of the
        // row it showed before.
        convertView.setOnClickListener(new ItemClickListener(position));

        return convertView;
    }

    class ItemClickListener implements View.OnClickListener{
        private int position;

        public ItemClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View view) {
            // Sends what=443 with the row position in arg1 and 0 in arg2; the handler's owner must
            // check for 443 to tell these clicks from its other messages.
            handler.obtainMessage(443, position, 0).sendToTarget();

            Logger.log(StringDecryptor.decrypt(""), position+"");
        }
    }

    class ViewHolder {
        public TextView textView;
    }
}
