/*
 * Adapts a Vector of SignLog entries to sign-in day cells, choosing each cell's look from its type
 * and its place relative to the entry marked as today. getView reuses views through a ViewHolder,
 * gives each cell a height of a fifth of the screen width less padding, and picks one of four
 * looks: signed for type 1, or for type 0 today, missed before today, or upcoming after it.
 * Tapping the type 0 cell that is today sends message 442 to the handler given at construction;
 * updateData swaps the list and redraws.
 */
package cn.pelderix.meetoftuhao.module.find.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

public class SignAdapter extends BaseAdapter {

    public int viewMode = 1;
    private Context context;
    private Vector<SignLog> signLogs; // 签到记录
    /**
     * Reset and recomputed in every getView call, so it carries nothing between cells; true once
     * an entry at or before the current position is today.
     */
    private boolean signedBefore = false; // 是否已到今天
    private Handler handler;
    private int columnWidth;

    /**
     * The context must be an Activity because it is cast to read the display width; a null list
     * becomes an empty Vector so getCount returns 0.
     */
    public SignAdapter(Context context, Handler handler, Vector<SignLog> signLogs) {
        if (signLogs == null) {
            signLogs = new Vector<SignLog>();
        }
        this.context = context;
        this.signLogs = signLogs;
        this.handler = handler;

        // Column width is the screen width minus 20 dp of padding, split five ways. Example: 1080
        // px at density 3 gives padding 60 and (1080 − 60) / 5 = 204 px.
        int padding = dp2px(context, 20f);
        columnWidth = (((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth() - padding) / 5;
    }

    @Override
    @SuppressLint("ShowToast")
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.yh_find_sign_item, null);
            holder.kindImg = (ImageView) convertView
                    .findViewById(R.id.find_sign_kind_img);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.find_sign_date_tx);
            holder.backgroundLayout = (RelativeLayout) convertView
                    .findViewById(R.id.find_sign_background_rl);
            holder.signImg = (ImageView) convertView
                    .findViewById(R.id.find_sign_sign_img);
            holder.bottomImg = (ImageView) convertView
                    .findViewById(R.id.find_sign_bottom_img);

            holder.missLayout = (RelativeLayout) convertView.findViewById(R.id.find_sign_miss_rl);
            holder.missText = (TextView) convertView.findViewById(R.id.find_sign_miss_tx);

            holder.coinLayout = (LinearLayout) convertView.findViewById(R.id.find_sign_cion_rl);
            holder.coinText = (TextView) convertView.findViewById(R.id.find_sign_cion_tx);
            holder.coinImg = (ImageView) convertView.findViewById(R.id.find_sign_cion_img);

            holder.outLayout = (RelativeLayout) convertView
                    .findViewById(R.id.find_sign_out_rl);
            // Set only when a cell is first inflated; reused views keep this height, which is the
            // same for every cell.
            holder.outLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, columnWidth));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SignLog signLog = signLogs.get(position);
        // Scans every earlier entry for today, so positions after the today entry count as
        // upcoming and those before it as missed; the scan grows linearly with the position.
        signedBefore = false;
        for (int i = 0; i < position; i++) {
            if (signLogs.get(i).isToday()) {
                signedBefore = true;
            }
        }

        // Days are shown one-based: position 0 reads 1.
        holder.dateText.setText(position + 1 + "");


        // Type 1 entries get the signed look wherever today falls.
        if (signLog.getType() == 1) {
            if(signLog.isToday()){
                signedBefore = true;
            }
            holder.kindImg.setVisibility(View.VISIBLE);

            holder.coinLayout.setVisibility(View.GONE);
            holder.missLayout.setVisibility(View.GONE);
            holder.bottomImg.setVisibility(View.GONE);
            holder.signImg.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.dateText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
            holder.backgroundLayout
                    .setBackgroundResource(R.drawable.five_green_corner);

            holder.kindImg.setVisibility(View.GONE);
            holder.coinLayout.setVisibility(View.VISIBLE);
            holder.coinImg.setBackgroundResource(R.drawable.sign_icon_coin_color);
            holder.coinText.setText(signLog.getCoin() + "");

        } else {
            // For type 0, being today is checked first; otherwise the scan result separates
            // earlier days (missed) from later days (upcoming).
            if(signLog.isToday()){
                //今天
                signedBefore = true;
                holder.kindImg.setVisibility(View.VISIBLE);

                holder.coinLayout.setVisibility(View.GONE);
                holder.missLayout.setVisibility(View.GONE);
                holder.bottomImg.setVisibility(View.GONE);
                holder.signImg.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setTextColor(context.getResources().getColor(R.color.subject_color));
                holder.backgroundLayout
                        .setBackgroundResource(R.drawable.sign_bg_today);

                holder.kindImg.setVisibility(View.GONE);
                holder.coinLayout.setVisibility(View.VISIBLE);
                holder.coinImg.setBackgroundResource(R.drawable.sign_icon_coin_color);
                holder.coinText.setText(signLog.getCoin() + "");
                holder.coinText.setTextColor(context.getResources().getColor(R.color.subject_color));
            }else if(!signedBefore){
                //not sign
                holder.dateText.setVisibility(View.GONE);
                // A type 0 entry with no today entry before it is drawn as missed, showing its
                // one-based day in missText.
                holder.backgroundLayout
                        .setBackgroundResource(R.drawable.five_green_corner);

                holder.signImg.setVisibility(View.GONE);
                holder.bottomImg.setVisibility(View.GONE);

                holder.missLayout.setVisibility(View.VISIBLE);

                holder.kindImg.setVisibility(View.GONE);
                holder.missText.setText((position+1)+"");
            }else{
                //今天之后
                holder.kindImg.setVisibility(View.VISIBLE);

                holder.coinLayout.setVisibility(View.GONE);
                holder.missLayout.setVisibility(View.GONE);
                holder.bottomImg.setVisibility(View.GONE);

                holder.signImg.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.coinText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.coinText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                holder.backgroundLayout
                        .setBackgroundResource(R.drawable.five_corner);

                holder.kindImg.setVisibility(View.GONE);
                holder.coinLayout.setVisibility(View.VISIBLE);
                // Upcoming days use the pale coin icon and the plain corner background, unlike
                // today and signed days.
                holder.coinImg.setBackgroundResource(R.drawable.sign_icon_coin_shallow);

                holder.coinText.setText(signLog.getCoin() + "");
            }
        }

        // A new listener is set on every bind so the captured entry and position match the current
        // row even when the view is reused.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the type 0 entry marked today reacts; message 442 carries 0 as arg1, the
                // position as arg2 and the entry as obj.
                if (signLog.getType() == 0 && signLog.isToday()) {
                    handler.obtainMessage(442, 0, position, signLog).sendToTarget();
                }

            }
        });
        return convertView;
    }

    /**
     * Keeps the passed Vector itself rather than a copy, so later changes to it appear on the next
     * refresh.
     */
    public void updateData(Vector<SignLog> signLogs) {
        this.signLogs = signLogs;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return signLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return signLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a cell's child views so findViewById runs only when a cell is inflated.
     */
    class ViewHolder {
        public ImageView kindImg;
        public TextView dateText;
        public RelativeLayout backgroundLayout;
        public ImageView signImg;
        public ImageView bottomImg;

        public RelativeLayout missLayout;
        public TextView missText;

        public LinearLayout coinLayout;
        public TextView coinText;
        public ImageView coinImg;

        public RelativeLayout outLayout;
    }

    public int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 20 dp at density 2.625 gives
        // 52.5 + 0.5 = 53.
        return (int) (dp * scale + 0.5f);
    }
}
