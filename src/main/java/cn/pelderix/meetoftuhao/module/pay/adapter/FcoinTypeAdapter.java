/*
 * Lists the coin recharge packages from a PayTag list and marks one row as chosen. getView builds
 * each row from the tag's name, price and optional discount, and paints the row at
 * selectedPosition with the pressed background and every other row with the normal one. Callers
 * change the choice through setSelectedPosition, which redraws the list.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

/**
 * Description : 选择充值金币类型的adapter.
 */
public class FcoinTypeAdapter extends BaseAdapter {
    private Context context;
    private List<PayTag> tags;
    /**
     * Index of the highlighted row; it starts at 0, so the first package shows as chosen until
     * setSelectedPosition is called.
     */
    private int selectedPosition;

    public FcoinTypeAdapter(Context context, List<PayTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FcoinTypeHolder holder;
        // 每次都重新创建条目视图
        if (true) {
            holder = new FcoinTypeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_quick_pay_fcoin_type_layout, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_type_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_price_tv);
            holder.discountText = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_discount_tv);
            convertView.setTag(holder);
        } else {
            holder = (FcoinTypeHolder) convertView.getTag();
        }
        PayTag tag = tags.get(position);
        holder.titleText.setText(tag.getName() + StringDecryptor.decrypt(""));
        holder.priceText.setText(tag.getPrice() + StringDecryptor.decrypt(""));
        // A missing discount yields blank text rather than the decorations that would otherwise
        // surround it.
        if (!TextUtils.isEmpty(tag.getDiscount())) {
            holder.discountText.setText(StringDecryptor.decrypt("") + tag.getDiscount() + StringDecryptor.decrypt(""));
        } else {
            holder.discountText.setText("");
        }
        // Both branches set a background, so each row reflects the current selection whenever it
        // is drawn.
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_press);
        } else {
            convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_normal);
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        // notifyDataSetChanged makes the list call getView again, which is what moves the pressed
        // background to the new row.
        this.selectedPosition = selectedPosition;
        super.notifyDataSetChanged();
    }

    class FcoinTypeHolder {
        private TextView titleText;
        private TextView priceText;
        private TextView discountText;
    }
}
