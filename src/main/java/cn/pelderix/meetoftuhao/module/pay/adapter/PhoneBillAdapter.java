/*
 * Shows rows of users who received phone credit. Each row is a single text built from the
 * vip_phone_bill_item string resource with the name and phone as format arguments. The list
 * reference is kept as passed, so changes to it appear after the owner notifies the adapter.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

/**
 * Description : 获得话费的用户滚动列表的adapter.
 */
public class PhoneBillAdapter extends BaseAdapter {
    private Context context;
    private List<PhoneBillName> names;

    public PhoneBillAdapter(Context context, List<PhoneBillName> names, Handler handler) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_phone_bill_item, null);
        }
        // getString formats the resource like String.format, so its placeholders must take the
        // name first and the phone second.
        PhoneBillName name = names.get(position);
        ((TextView) convertView.findViewById(R.id.vip_phone_bill_item_tx)).setText(
                context.getString(R.string.vip_phone_bill_item, name.getName(), name.getPhone()));
        return convertView;
    }
}
