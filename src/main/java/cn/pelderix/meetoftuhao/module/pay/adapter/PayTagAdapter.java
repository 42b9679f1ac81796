/*
 * Lists recharge options from a Vector of PayTag, showing name, price and an optional discount,
 * each joined with text from StringDecryptor. A tap posts message 33 to the handler with the
 * PayTag as object. setPayTags swaps in a new list and refreshes the view.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

/**
 * Description : 充值金币列表的adapter，点击条目发消息33.
 */
public class PayTagAdapter extends BaseAdapter {
    private Context context;
    private Vector<PayTag> payTags;
    private Handler handler;

    public PayTagAdapter(Context context, Vector<PayTag> payTags, Handler handler) {
        this.context = context;
        this.payTags = payTags;
        this.handler = handler;
    }

    public void setPayTags(Vector<PayTag> payTags) {
        this.payTags = payTags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as zero rows, so the adapter can be created before the data arrives and
        // filled later through setPayTags.
        return payTags == null ? 0 : payTags.size();
    }

    @Override
    public Object getItem(int position) {
        return payTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayTagHolder holder;
        if (convertView == null) {
            // Views are looked up once per new row and kept in a PayTagHolder tag, so recycled
            // rows skip findViewById.
            holder = new PayTagHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_quick_pay_fcoin_type_layout, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_type_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_price_tv);
            holder.discountText = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_discount_tv);
            convertView.setTag(holder);
        } else {
            holder = (PayTagHolder) convertView.getTag();
        }
        final PayTag tag = payTags.get(position);
        holder.titleText.setText(tag.getName() + StringDecryptor.decrypt(""));
        holder.priceText.setText(tag.getPrice() + StringDecryptor.decrypt(""));
        // The discount is cleared when absent because a recycled row could still show the discount
        // of the item it held before.
        if (!TextUtils.isEmpty(tag.getDiscount())) {
            holder.discountText.setText(StringDecryptor.decrypt("") + tag.getDiscount() + StringDecryptor.decrypt(""));
        } else {
            holder.discountText.setText("");
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each call, so the message carries the PayTag at this
                // row's current position.
                handler.obtainMessage(33, tag).sendToTarget();
            }
        });
        return convertView;
    }

    class PayTagHolder {
        private TextView titleText;
        private TextView priceText;
        private TextView discountText;
    }
}
