/*
 * Binds each AppointmentOrder in a paged list to a row of yh_date_createdatelist_item, and reuses
 * the inflated views through a DateListHolder kept in the view's tag. Each bind styles the row by
 * the order's sequence value (0, 2 or 3), which sets the status icon set, the status block's top
 * margin, the status text color and which action button shows. It then fills the time, address and
 * theme text in the same way for every row. The adapter changes no data itself: each tap or long
 * press posts a Message with a fixed what code and the order to the Handler given at construction,
 * and the owner of that Handler acts on it.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.utils.DateFormatter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DateListAdapter2 extends PageListAdapter<AppointmentOrder> {

    /**
     * Receives every row action as a Message (what 33, 36, 37, 50, 51 or 52); the adapter never
     * handles an action itself.
     */
    private Handler handler;
    private Context context2;
    private LayoutInflater inflater;
    /**
     * Width in pixels, read once in the constructor and not updated afterwards; it caps the theme
     * text width in each row.
     */
    int screenWidth;

    public DateListAdapter2(Handler handler, Context ctx, PageList<AppointmentOrder> pageList) {
        super(ctx, pageList);
        this.handler = handler;
        this.context2 = ctx;
        inflater = LayoutInflater.from(ctx);

        // The class-based getSystemService overload needs API 23 or later.
        WindowManager windowManager = (WindowManager) ctx.getSystemService(WindowManager.class);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        DateListHolder holder = null;

        // 判断convertView是否为空
        if (convertView == null) {

            // Inflated with no parent, so the findViewById lookups below run only for new rows;
            // recycled rows get them back from the tag.
            convertView = inflater.inflate(R.layout.yh_date_createdatelist_item, null);
            holder = new DateListHolder();
            holder.outerLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_outer_rl);

            holder.dateStatusLayout = (LinearLayout) convertView.findViewById(R.id.yh_createDateList_item_date_status_Ly);
            holder.dateStatusImage = (ImageView) convertView.findViewById(R.id.yh_createDateList_item_date_status_img);
            holder.dateStatusText = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_status_tx);

            holder.themeText = (TextView) convertView.findViewById(R.id.createDateList_item_theme_tx);
            holder.timeText = (TextView) convertView.findViewById(R.id.createDateList_item_time_tx);
            holder.addressText = (TextView) convertView.findViewById(R.id.createDateList_item_address_tx);
            holder.buttonText = (TextView) convertView.findViewById(R.id.createDateList_item_btn_Tx);
            holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_btn_rl);
            holder.msgText = (TextView) convertView.findViewById(R.id.createDateList_item_msg_Tx);
            convertView.setTag(holder);
        } else {

            holder = (DateListHolder) convertView.getTag();
        }

        // Reset on every bind because a status-1 row (yellow) or a sequence-3 row (parsed color)
        // changes this color, and a recycled view would otherwise keep it.
        holder.dateStatusText.setTextColor(context2.getResources().getColor(R.color.subject_color));

        RelativeLayout.LayoutParams params = null;

        // Sequence 0 uses the selected icon set and a 20dp top margin for the status block;
        // sequences 2 and 3 use the pressed icons with 34dp and 48dp. For any other sequence none
        // of these branches runs, and the status, button and message views keep the state left by
        // the row this view last showed.
        if (getPageItem(position).getSequence() == 0) {
            // When the decrypted text is empty the background becomes transparent; otherwise
            // Color.parseColor must accept it or it throws IllegalArgumentException.
            holder.outerLayout.setBackgroundColor(StringDecryptor.decrypt("").isEmpty() ? Color.TRANSPARENT : Color.parseColor(StringDecryptor.decrypt("")));

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
            holder.dateStatusLayout.setLayoutParams(params);
            // The icon is looked up by the appointment's type, and the value found is used as a
            // drawable resource id.
            holder.dateStatusImage.setImageResource(MyApplication.selectedCategoryIcons.get(getPageItem(position).getAppointment().getType()));

            // Status 1 gets its own label and yellow text; every other status gets the other label
            // with the color reset above.
            if (getPageItem(position).getAppointment().getStatus() == 1) {
                holder.dateStatusText.setText(StringDecryptor.decrypt(""));
                holder.dateStatusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
            } else
                holder.dateStatusText.setText(StringDecryptor.decrypt(""));

            // Hidden first, so that only a positive payType makes the message visible below.
            holder.msgText.setVisibility(View.GONE);

            if (getPageItem(position).getPayType() > 0) {
                holder.msgText.setVisibility(View.VISIBLE);
                // The pay type number itself becomes the text; for example, payType 2 shows "2".
                holder.msgText.setText("" + getPageItem(position).getPayType());
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.buttonText.setText(StringDecryptor.decrypt(""));
                holder.buttonText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.buttonText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
                holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order is fetched again by position when the tap happens, not
                        // captured at bind time, so the message carries whatever item is at that
                        // position then.
                        handler.obtainMessage(33, getPageItem(position)).sendToTarget();
                    }
                });
            } else {
                holder.buttonLayout.setVisibility(View.GONE);
                holder.msgText.setVisibility(View.GONE);

            }
            //长按
            holder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    handler.obtainMessage(37, getPageItem(position)).sendToTarget();
                    return true;
                }
            });


        } else if (getPageItem(position).getSequence() == 2) {
            holder.outerLayout.setBackgroundColor(StringDecryptor.decrypt("").isEmpty() ? Color.TRANSPARENT : Color.parseColor(StringDecryptor.decrypt("")));
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
            holder.dateStatusLayout.setLayoutParams(params);
            holder.dateStatusImage.setImageResource(MyApplication.pressedCategoryIcons.get(getPageItem(position).getAppointment().getType()));

            holder.dateStatusText.setText(StringDecryptor.decrypt(""));
            holder.buttonLayout.setVisibility(View.VISIBLE);

            holder.msgText.setVisibility(View.GONE);
            // A couponId of exactly 1 hides the button. Any other value shows it and wires it to
            // post message 51.
            if (getPageItem(position).getCouponId() == 1) {
                holder.buttonLayout.setVisibility(View.GONE);
            } else {
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.buttonText.setText(StringDecryptor.decrypt(""));
                holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
                holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(51, getPageItem(position)).sendToTarget();
                    }
                });
            }
        } else if (getPageItem(position).getSequence() == 3) {
            holder.outerLayout.setBackgroundColor(StringDecryptor.decrypt("").isEmpty() ? Color.TRANSPARENT : Color.parseColor(StringDecryptor.decrypt("")));
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
            holder.dateStatusLayout.setLayoutParams(params);
            holder.dateStatusImage.setImageResource(MyApplication.pressedCategoryIcons.get(getPageItem(position).getAppointment().getType()));
            // If the decrypted color text is empty, the current color (subject_color, set above)
            // stays.
            holder.dateStatusText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.dateStatusText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));

            holder.dateStatusText.setText(StringDecryptor.decrypt(""));
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.buttonText.setText(StringDecryptor.decrypt(""));
            holder.buttonText.setTextColor(context2.getResources().getColor(R.color.subject_color));
            holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
            holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    // Unlike 33 and 51, message 52 also carries the row position in arg1.
                    handler.obtainMessage(52, position, 0, getPageItem(position)).sendToTarget();
                }
            });
            holder.msgText.setVisibility(View.GONE);
        }


        // Every row first formats the appointment's date time this way; the time slot below then
        // picks what is added to it.
        String date = DateFormatter.formatWithWeekday(getPageItem(position).getAppointment().getDateTime(), StringDecryptor.decrypt(""), null);
        // Slots 1 to 5 each add their own suffix to the formatted date. Slot 0 formats the date
        // again with a third argument and uses that result alone. Any other slot leaves timeText
        // as it was on a recycled view.
        if (getPageItem(position).getAppointment().getTimeSlot() == 1) {
            holder.timeText.setText(date + StringDecryptor.decrypt(""));
        } else if (getPageItem(position).getAppointment().getTimeSlot() == 2) {
            holder.timeText.setText(date + StringDecryptor.decrypt(""));
        } else if (getPageItem(position).getAppointment().getTimeSlot() == 3) {
            holder.timeText.setText(date + StringDecryptor.decrypt(""));
        } else if (getPageItem(position).getAppointment().getTimeSlot() == 4) {
            holder.timeText.setText(date + StringDecryptor.decrypt(""));
        } else if (getPageItem(position).getAppointment().getTimeSlot() == 5) {
            holder.timeText.setText(date + StringDecryptor.decrypt(""));
        } else if (getPageItem(position).getAppointment().getTimeSlot() == 0) {
            date = DateFormatter.formatWithWeekday(getPageItem(position).getAppointment().getDateTime(), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

            holder.timeText.setText(date);
        }

        // A non-zero themeId gives the address a background drawable; for 0,
        // setBackgroundResource(0) removes the background. Each branch sets its own text color.
        if (getPageItem(position).getAppointment().getThemeId() != 0) {
            holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            holder.addressText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.addressText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
        } else {
            holder.addressText.setBackgroundResource(0);
            holder.addressText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.addressText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
        }
        holder.addressText.setText(getPageItem(position).getAppointment().getAddress());


        holder.themeText.setText(getPageItem(position).getAppointment().getTheme());
        // Leaves 195dp for the other views in the row. On a 1080px-wide screen where 195dp is
        // 585px, the theme text is capped at 495px.
        holder.themeText.setMaxWidth(screenWidth - MyApplication.deviceInfo.dpToPx(195));


        holder.outerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row posts 36 with the order at this position.
                handler.obtainMessage(36, getPageItem(position)).sendToTarget();
            }
        });

        holder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Sequences 0 and 3 post 50. Returning false means the long press is not reported
                // as handled, so when the finger lifts the row's click listener can still fire and
                // post 36 as well.
                if (getPageItem(position).getSequence() == 0 || getPageItem(position).getSequence() == 3)
                    handler.obtainMessage(50, getPageItem(position)).sendToTarget();
                return false;
            }
        });

        return convertView;
    }

    @Override
    public String getItemKey(AppointmentOrder item) {
        // Orders give no per-item key.
        return null;
    }

    @Override
    public String getCacheKeyName() {
        // The cache key comes from the page list that was passed to the superclass.
        return getPageList().cacheKey;
    }

    @Override
    public String getIdentifier() {
        return StringDecryptor.decrypt("");
    }


    /**
     * Caches one row's child views so that getView does not look them up again on reuse.
     */
    public class DateListHolder {
        RelativeLayout outerLayout;

        RelativeLayout buttonLayout;
        TextView themeText;
        TextView timeText;
        TextView addressText;
        TextView buttonText;
        LinearLayout dateStatusLayout;
        ImageView dateStatusImage;
        TextView dateStatusText;
        TextView msgText;
    }
}
