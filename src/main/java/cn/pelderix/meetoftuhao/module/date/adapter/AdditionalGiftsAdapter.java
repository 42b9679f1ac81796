/*
 * Binds a list of Goods into item views, each a third of the screen wide, showing the name, the
 * image and a price whose suffix and color depend on which price field is used. At most one item
 * is highlighted. A click toggles selectedPosition, which redraws the list through
 * notifyDataSetChanged. It then posts message 12 to the handler, with the new position (or -1) as
 * arg1 and the clicked Goods as obj.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.storage.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdditionalGiftsAdapter extends BaseAdapter{

    /**
     * Index into goods of the highlighted item; -1 means nothing is selected, which is also the
     * starting state.
     */
    private int selectedPosition = -1;
    /**
     * Pixel width given to every item layout; integer division, so a 1080-pixel screen gives 360.
     */
    private int itemWidth;
    private List<Goods> goods;
    private Handler handler;
    public AdditionalGiftsAdapter(Context mContext, Handler mHandler, ArrayList<Goods> giftses) {
        this.goods = giftses;
        this.handler = mHandler;
        // three items share the screen width
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + itemWidth);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id comes straight from the Goods at that position, so position must be within goods.
        return goods.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and sized only once; a recycled view reuses its holder from the tag,
        // so only the binding below runs on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_additional_gifts_item, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.additional_gifts_item_rl);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            holder.itemLayout.setLayoutParams(params);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_additional_gifts_item_img);
            holder.commodityName = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
            holder.coinNum = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Goods item = goods.get(position);
        String flag;
        String price;
        int color;
        // A nonzero price takes precedence; only when it is 0 is the fcoin price shown, with its
        // own suffix and color.
        if(item.getPrice() != 0){
            flag = StringDecryptor.decrypt("");
            price = CommonUtils.formatDecimal(item.getPrice());
            // When the decrypted color string is empty, the view keeps its current text color
            // instead of calling parseColor.
            color = StringDecryptor.decrypt("").isEmpty() ? holder.coinNum.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt(""));
        }else{
            flag = StringDecryptor.decrypt("");
            price = CommonUtils.formatDecimal(item.getFcoinPrice());
            color = StringDecryptor.decrypt("").isEmpty() ? holder.coinNum.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt(""));
        }
        holder.commodityName.setText(item.getName());
        holder.coinNum.setTextColor(color);
        holder.coinNum.setText(price + flag);
        // The background is also reset in the else branch because a recycled view may still carry
        // the highlight from another position.
        if(selectedPosition == position){
            holder.itemLayout.setBackgroundResource(R.drawable.gift_select_box);
        }else{
            holder.itemLayout.setBackgroundResource(0);
        }
        holder.image.setImageURI(Uri.parse(CommonUtils.filterPrefix(item.getImageUrl())));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicking the selected item again clears the selection
                setSelectedPosition(position == selectedPosition?-1:position);
                // Runs after setSelectedPosition, so arg1 carries the updated value, which is -1
                // when the selected item is clicked again.
                handler.obtainMessage(12, selectedPosition, 0, item).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Redraws only on a real change, so a call with the current value skips notifyDataSetChanged.
     */
    private void setSelectedPosition(int position) {
        if(position != selectedPosition){
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the child views looked up once per inflated row and is stored as that row's tag.
     */
    static class ViewHolder {
        RelativeLayout itemLayout;
        SimpleDraweeView image;
        TextView commodityName;
        TextView coinNum;


    }
}
