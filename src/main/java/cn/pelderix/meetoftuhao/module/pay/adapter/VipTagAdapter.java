/*
 * Lists purchasable VIP plans, each row showing its type, description, unit price and a buy button
 * priced with an optional cash coupon. The coupon is shared adapter state: setCoupon stores it and
 * redraws, and getView subtracts its amount from every row's price and shows a coupon badge while
 * it is set. Labels are chosen from the plan's showType, labelText and labelType, and tapping a
 * row sends its position to the handler as message 123.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

 /**
 * Description : 开通vip的adapter.
 */
public class VipTagAdapter extends BaseAdapter {
    private List<VipTag> tags;
    /**
     * Coupon applied to all rows; null means no discount and no badge.
     */
    private UserCashCoupon coupon;
    private Context context;
    private Handler handler;

    public VipTagAdapter(Context context, List<VipTag> tags, Handler handler) {
        this.context = context;
        this.tags = tags;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VipTagHolder holder;
        if (convertView == null) {
            holder = new VipTagHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_tag_item, null);
            holder.univalentText = (TextView) convertView.findViewById(R.id.vip_tag_item_univalent_tx);
            holder.buyButton = (Button) convertView.findViewById(R.id.vip_tag_item_buy_btn);
            holder.vipTypeDescText = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_type_desc);
            holder.vipDescText = (TextView) convertView.findViewById(R.id.vip_tag_item_vip_desc);
            holder.labelOneImage = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_one_img);
            holder.labelTwoImage = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_two_img);
            holder.labelThreeText = (TextView) convertView.findViewById(R.id.vip_tag_item_label_three_tv);
            holder.youhuiImage = (ImageView) convertView.findViewById(R.id.vip_tag_item_label_youhui_img);
            holder.buyText = (TextView) convertView.findViewById(R.id.vip_tag_item_buy_tx);
            convertView.setTag(holder);
        } else {
            holder = (VipTagHolder) convertView.getTag();
        }
        VipTag vipTag = tags.get(position);
        holder.vipTypeDescText.setText(vipTag.getTypeDesc());
        holder.vipDescText.setText(vipTag.getDesc());
        holder.univalentText.setText(vipTag.getUnivalent());
        // A new DecimalFormat is built per bind from the decrypted pattern and used for both the
        // discounted and the full price.
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
        if (this.coupon != null) {
            // The discounted price is clamped at zero: a price of 30 with a coupon of 50 gives
            // -20, shown as 0.
            double couPrice = vipTag.getPrice() - this.coupon.getAmount();
            holder.buyButton.setText(StringDecryptor.decrypt("") + df.format(couPrice > 0 ? couPrice : 0));
        } else {
            holder.buyButton.setText(StringDecryptor.decrypt("") + df.format(vipTag.getPrice()));
        }
        // showType 0 hides all labels and the buy text; every label's visibility is set on each
        // branch, since rows are recycled.
        if (vipTag.getShowType() == 0) {
            holder.labelOneImage.setVisibility(View.GONE);
            holder.labelTwoImage.setVisibility(View.GONE);
            holder.labelThreeText.setVisibility(View.GONE);
            holder.buyText.setVisibility(View.GONE);
        } else {
            holder.buyText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(vipTag.getBuyText())) {
                holder.buyText.setText(vipTag.getBuyText());
            } else {
                holder.buyText.setText(StringDecryptor.decrypt(""));
            }
            // A non-empty label text replaces both image labels with a text label.
            if (!TextUtils.isEmpty(vipTag.getLabelText())) {
                holder.labelOneImage.setVisibility(View.GONE);
                holder.labelTwoImage.setVisibility(View.GONE);
                holder.labelThreeText.setVisibility(View.VISIBLE);
                holder.labelThreeText.setText(vipTag.getLabelText());
            } else {
                holder.labelTwoImage.setVisibility(View.VISIBLE);
                holder.labelThreeText.setVisibility(View.GONE);
                // labelType 1 shows both image labels and replaces the description set above with
                // a formatted string holding calculateRandomNum's value; 3 swaps in the calculate
                // image; any other value shows only the second label image.
                if (vipTag.getLabelType() == 1) {
                    holder.labelOneImage.setVisibility(View.VISIBLE);
                    holder.labelOneImage.setImageResource(R.drawable.vip_label_1);
                    holder.labelTwoImage.setImageResource(R.drawable.vip_label_2);
                    holder.vipDescText.setText(CommonUtils.getFormattedString(context,
                            new String[]{calculateRandomNum()}, R.string.buy_vip_random_num));
                } else if (vipTag.getLabelType() == 3) {
                    holder.labelOneImage.setVisibility(View.GONE);
                    holder.labelTwoImage.setImageResource(R.drawable.vip_label_calculate);
                } else {
                    holder.labelOneImage.setVisibility(View.GONE);
                    holder.labelTwoImage.setImageResource(R.drawable.vip_label_2);
                }
            }
        }
        if (this.coupon != null) {
            holder.youhuiImage.setVisibility(View.VISIBLE);
        } else {
            holder.youhuiImage.setVisibility(View.GONE);
        }
        // The listener is rebound on each call so a recycled row reports its current position;
        // position is final so the listener can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(123, position).sendToTarget();
            }
        });
        return convertView;
    }

     /**
      * 根据当前小时计算展示的数字，最小为5
      * @return String
      */
    private String calculateRandomNum() {
        // Scales the hours left in the day onto 0 to 50 and rounds: hour 0 gives 50, hour 12 gives
        // 25, hour 22 gives round(4.17)=4, raised to 5, and hour 23 gives round(2.08)=2, also
        // raised to 5.
        String random = "";
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        long num = Math.round(50.0 * (24 - hour) / 24);
        random = num >= 5 ? "" + num : "" + 5;
        return random;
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

    public UserCashCoupon getCoupon() {
        return coupon;
    }

    /**
     * notifyDataSetChanged re-runs getView so every buy price and the coupon badge reflect the new
     * coupon, or its removal when null is passed.
     */
    public void setCoupon(UserCashCoupon coupon) {
        this.coupon = coupon;
        notifyDataSetChanged();
    }

    class VipTagHolder {
        private TextView univalentText;//单价
        private Button buyButton;//购买按钮
        private TextView vipTypeDescText;
        private TextView vipDescText;
        private ImageView labelOneImage;
        private ImageView labelTwoImage;
        private ImageView youhuiImage;//优惠券
        private TextView labelThreeText;
        private TextView buyText;

    }
}
