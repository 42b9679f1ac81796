/*
 * Shows a mall goods list as rows of two square cells; row p holds goods 2p on the left and 2p+1
 * on the right. getCount rounds the goods count up to whole rows, and getView fills both cells,
 * hiding the right cell when the list has an odd length. Tapping a cell's image or bottom area
 * posts message 111 to the handler given at construction, with that cell's Goods as the message
 * object. The host handles the message there. formatPrice renders the coin and other-coin prices,
 * and refresh clears every item's checked flag before redrawing.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.storage.Logger;

import java.text.DecimalFormat;
import java.util.Iterator;

/**
 * The TargetApi annotation marks the class for API level 8 (FROYO) and up.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class GoodsAdapter extends PageListAdapter<Goods> {
    private Context mContext;
    private Handler handler;
    /**
     * Cell side in pixels, computed once in the constructor and applied to both cells on every
     * bind.
     */
    private int itemSize;

    /**
     * The handler must not be null, because every cell tap sends a message through it.
     * MyApplication.deviceInfo must already be set here.
     */
    public GoodsAdapter(Context context, PageList<Goods> pageList, Handler handler) {
        super(context, pageList);
        this.mContext = context;
        this.handler = handler;
        ScreenInfo screenInfo = MyApplication.deviceInfo;
        int dimen = screenInfo.dpToPx(24);
        // Half the screen width minus 24dp in pixels. On a 1080px-wide screen where dpToPx(24)
        // returns 72, each cell is 540 - 72 = 468px square.
        itemSize = screenInfo.screenWidth / 2 - dimen;
        Logger.log("", StringDecryptor.decrypt("") + itemSize);
    }

    @Override
    public int getCount() {
        // Integer division rounds up to whole rows: 5 goods give 3 rows, 4 give 2, and 0 give 0.
        return (pageList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position itself rather than a Goods, because a row holds two items;
        // callers of getItem get an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds row position to goods 2*position on the left and 2*position+1 on the right; the left
     * one always exists because getCount rounds up.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A view is inflated only when none is recycled; the holder stored with setTag is reused
        // after that.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yh_mall_detail_item, null);
            holder.leftBottomLl = (LinearLayout) convertView.findViewById(R.id.detail_item_left_bottom_ll);
            holder.leftLy = (LinearLayout) convertView.findViewById(R.id.detail_item_left_ly);
            holder.leftRl = (RelativeLayout) convertView.findViewById(R.id.detail_item_left_rl);
            holder.leftHornImg = (ImageView) convertView.findViewById(R.id.detail_item_left_horn_img);
            holder.leftImg = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_left_img);
            holder.leftTagImg = (ImageView) convertView.findViewById(R.id.detail_item_left_tag_img);
            holder.leftNameTx = (TextView) convertView.findViewById(R.id.detail_item_left_name_text);
            holder.leftFcoinLy = (LinearLayout) convertView.findViewById(R.id.detail_item_left_fcoin_ly);
            holder.leftFcoinTx = (TextView) convertView.findViewById(R.id.detail_item_left_fcoin_tx);
            holder.leftCoinLy = (LinearLayout) convertView.findViewById(R.id.detail_item_left_coin_ly);
            holder.leftCoinTx = (TextView) convertView.findViewById(R.id.detail_item_left_coin_tx);
            holder.rightLy = (LinearLayout) convertView.findViewById(R.id.detail_item_right_ly);
            holder.rightBottomLl = (LinearLayout) convertView.findViewById(R.id.detail_item_right_bottom_ll);
            holder.rightRl = (RelativeLayout) convertView.findViewById(R.id.detail_item_right_rl);
            holder.rightHornImg = (ImageView) convertView.findViewById(R.id.detail_item_right_horn_img);
            holder.rightImg = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_right_img);
            holder.rightTagImg = (ImageView) convertView.findViewById(R.id.detail_item_right_tag_img);
            holder.rightNameTx = (TextView) convertView.findViewById(R.id.detail_item_right_name_text);
            holder.rightFcoinLy = (LinearLayout) convertView.findViewById(R.id.detail_item_right_fcoin_ly);
            holder.rightFcoinTx = (TextView) convertView.findViewById(R.id.detail_item_right_fcoin_tx);
            holder.rightCoinLy = (LinearLayout) convertView.findViewById(R.id.detail_item_right_coin_ly);
            holder.rightCoinTx = (TextView) convertView.findViewById(R.id.detail_item_right_coin_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The left item is declared final so that both click listeners capture this bind's goods,
        // not a later one from a recycled row.
        final Goods goods = getPageItem(position * 2);
        // Layout params are set on every bind so that both cells stay itemSize square, whatever
        // the inflated layout says.
        holder.leftRl.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        holder.rightRl.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        holder.leftNameTx.setText(goods.getName() + "");
        // Both price rows are hidden first and then shown only for non-zero prices, so a recycled
        // row never keeps the last item's prices.
        holder.leftCoinLy.setVisibility(View.GONE);
        holder.leftFcoinLy.setVisibility(View.GONE);
        holder.leftImg.setImageURI(Uri.parse(CommonUtils.filterPrefix(goods.getImageUrl())));
        // The bottom area and the image both post message 111 with the same goods, so either tap
        // gives the handler the same result.
        holder.leftBottomLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(111, goods).sendToTarget();
            }
        });
        holder.leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(111, goods).sendToTarget();
            }
        });
        // A goods with both prices non-zero shows both rows; with both prices zero, neither row
        // shows.
        if (goods.getPrice() != 0) {//金币
            holder.leftCoinLy.setVisibility(View.VISIBLE);
            holder.leftCoinTx.setText(formatPrice(goods.getPrice()) + StringDecryptor.decrypt(""));
        }

        if (goods.getFcoinPrice() != 0) {
            holder.leftFcoinLy.setVisibility(View.VISIBLE);
            holder.leftFcoinTx.setText(formatPrice(goods.getFcoinPrice()) + StringDecryptor.decrypt(""));
        }
        // Goods for both sexes carry no horn icon
        if (goods.getManFlag() != 0 && goods.getWomanFlag() != 0) {
            holder.leftHornImg.setVisibility(View.GONE);
        } else {
            // A goods with only the man flag set shows the man icon, one with only the woman flag
            // set shows the woman icon, and one with neither shows no horn.
            if (goods.getManFlag() != 0) {//添加标签
                holder.leftHornImg.setVisibility(View.VISIBLE);
                holder.leftHornImg.setImageResource(R.drawable.icon_sex_mall_man);
            } else if (goods.getWomanFlag() != 0) {//添加标签
                holder.leftHornImg.setVisibility(View.VISIBLE);
                holder.leftHornImg.setImageResource(R.drawable.icon_sex_mall_woman);
            } else {
                holder.leftHornImg.setVisibility(View.GONE);
            }
        }
        // The tag icon is made visible before the switch; cases 1 and default hide it again, and a
        // null tag type hides it too.
        if (goods.getTagType() != null) {
            holder.leftTagImg.setVisibility(View.VISIBLE);
            String s = StringDecryptor.decrypt("");
            // These log calls only write to the log and do not change the view.
            Logger.log(s, StringDecryptor.decrypt(""));
            // Tag types 0 and 2 to 7 each pick an icon; type 1 and any unknown value show no tag.
            switch (goods.getTagType()) {
                case 0: {//上架
                    String s3 = StringDecryptor.decrypt("");
                    Logger.log(s3, StringDecryptor.decrypt(""));
                    holder.leftTagImg.setImageResource(R.drawable.goods_icon_shelves);
                    break;
                }
                case 1: {
                    String s3 = StringDecryptor.decrypt("");
                    Logger.log(s3, StringDecryptor.decrypt(""));
                    holder.leftTagImg.setVisibility(View.GONE);
                    break;
                }
                case 2:
                    //爆款
                    holder.leftTagImg.setImageResource(R.drawable.goods_icon_detonation);
                    break;
                case 3://火热
                    holder.leftTagImg.setImageResource(R.drawable.goods_icon_hot);
                    break;
                case 4:
                    //限量
                    holder.leftTagImg.setImageResource(R.drawable.goods_icon_limit);
                    break;
                case 5:
                    //新品
                    holder.leftTagImg.setImageResource(R.drawable.goods_icon_new);
                    break;
                case 6:
                    //特价
                    holder.leftTagImg.setImageResource(R.drawable.goods_icon_promotion);
                    break;
                case 7:
                    //下架
                    holder.leftTagImg.setImageResource(R.drawable.goods_icon_out);
                    break;
                default:
                    holder.leftTagImg.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.leftTagImg.setVisibility(View.GONE);
        }
        //第二个
        int i = position * 2 + 1;
        // When the goods count is odd, the last row has no right item: with 5 goods, row 2 has
        // left index 4 and right index 5, which is past the end. The right cell is hidden and the
        // method returns early, so its listeners and image keep their old, now hidden, values.
        if (i >= pageList.size()) {
            holder.rightLy.setVisibility(View.GONE);
            return convertView;
        } else {
            holder.rightLy.setVisibility(View.VISIBLE);
            // The right item is read directly from pageList, while the left one goes through
            // getPageItem.
            final Goods rightGoods = pageList.get(i);
            if (rightGoods.getTagType() != null) {
                holder.rightTagImg.setVisibility(View.VISIBLE);
                switch (rightGoods.getTagType()) {
                    case 0://上架
                        holder.rightTagImg.setImageResource(R.drawable.goods_icon_shelves);
                        break;
                    case 1:
                        holder.rightTagImg.setVisibility(View.GONE);
                        break;
                    case 2://爆款
                        holder.rightTagImg.setImageResource(R.drawable.goods_icon_detonation);
                        break;
                    case 3//火热
                            :
                        holder.rightTagImg.setImageResource(R.drawable.goods_icon_hot);
                        break;
                    case 4://限量
                        holder.rightTagImg.setImageResource(R.drawable.goods_icon_limit);
                        break;
                    case 5:
                        holder.rightTagImg.setImageResource(R.drawable.goods_icon_new);
                        break;
                    case 6:
                        //特价
                        holder.rightTagImg.setImageResource(R.drawable.goods_icon_promotion);
                        break;
                    case 7:
                        //下架
                        holder.rightTagImg.setImageResource(R.drawable.goods_icon_out);
                        break;
                    default:
                        holder.rightTagImg.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.rightTagImg.setVisibility(View.GONE);
            }

            holder.rightNameTx.setText(rightGoods.getName() + "");
            // The right cell resets its price rows before showing them, for the same reason as the
            // left cell.
            holder.rightCoinLy.setVisibility(View.GONE);
            holder.rightFcoinLy.setVisibility(View.GONE);

            if (rightGoods.getPrice() != 0) {//金币
                holder.rightCoinLy.setVisibility(View.VISIBLE);
                holder.rightCoinTx.setText(formatPrice(rightGoods.getPrice()) + StringDecryptor.decrypt(""));
            }

            if (rightGoods.getFcoinPrice() != 0) {
                holder.rightFcoinLy.setVisibility(View.VISIBLE);
                holder.rightFcoinTx.setText(formatPrice(rightGoods.getFcoinPrice()) + StringDecryptor.decrypt(""));
            }
            if (rightGoods.getManFlag() != 0 && rightGoods.getWomanFlag() != 0) {
                holder.rightHornImg.setVisibility(View.GONE);
            } else {
                if (rightGoods.getManFlag() != 0) {//添加标签
                    holder.rightHornImg.setVisibility(View.VISIBLE);
                    holder.rightHornImg.setImageResource(R.drawable.icon_sex_mall_man);
                } else if (rightGoods.getWomanFlag() != 0) {//添加标签
                    holder.rightHornImg.setVisibility(View.VISIBLE);
                    holder.rightHornImg.setImageResource(R.drawable.icon_sex_mall_woman);
                } else {
                    holder.rightHornImg.setVisibility(View.GONE);
                }
            }
            // The right item is also final, so its listeners post this bind's rightGoods.
            holder.rightBottomLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(111, rightGoods).sendToTarget();
                }
            });
            holder.rightImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(111, rightGoods).sendToTarget();
                }
            });
            // The right image is set last, after its listeners, only for rows that have a right
            // item.
            holder.rightImg.setImageURI(Uri.parse(CommonUtils.filterPrefix(rightGoods.getImageUrl())));
            return convertView;
        }
    }

    /**
     * Sets checked to false on every item in the page list; it does not redraw by itself.
     */
    public void clearChecked() {
        Iterator<Goods> iterator = pageList.getList().iterator();
        while (iterator.hasNext()) {
            Goods item = iterator.next();
            item.checked = false;
        }
    }

    /**
     * Clears the checks before notifyDataSetChanged, so the redraw sees every item unchecked.
     */
    public void refresh() {
        clearChecked();
        notifyDataSetChanged();
    }

    /**
     * Holds the views for both cells of one row, so a recycled row skips findViewById.
     */
    class ViewHolder {
        LinearLayout leftLy, leftBottomLl, leftFcoinLy, leftCoinLy;
        RelativeLayout leftRl;
        ImageView leftHornImg;
        ImageView leftTagImg;
        TextView leftNameTx, leftFcoinTx, leftCoinTx;
        SimpleDraweeView leftImg;
        LinearLayout rightLy;
        LinearLayout rightFcoinLy, rightCoinLy, rightBottomLl;
        ImageView rightHornImg, rightTagImg;
        RelativeLayout rightRl;
        TextView rightNameTx, rightFcoinTx, rightCoinTx;
        SimpleDraweeView rightImg;
    }

    /**
     * Values from 10000 up are divided by 10000, and Java's default double-to-string is added
     * before the suffix: 25000 gives "2.5" and 10000 gives "1.0". Smaller values go through the
     * DecimalFormat pattern instead.
     */
    public String formatPrice(double dPrice) {
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
        new DecimalFormat(StringDecryptor.decrypt(""));
        if (dPrice >= 10000) {
            return dPrice / 10000 + StringDecryptor.decrypt("");
        } else {
            return df.format(dPrice);
        }
    }

    @Override
    public String getCacheKeyName() {
        // The cache key comes from the page list.
        return getPageList().cacheKey;
    }

    @Override
    public String getIdentifier() {
        // Returns a fixed identifier for this adapter, the same on every call.
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getItemKey(Goods item) {
        // Items are keyed by goods id as a string, e.g. id 7 gives "7".
        return item.getId() + "";
    }
}
