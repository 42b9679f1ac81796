/*
 * Adapts a paged list of AppointmentMessage items into rows of a date list, relying on
 * PageListAdapter for item access, caching and keys. Each bind resets the recycled row's action
 * button and fills in the host's details, the cover image, schedule, price, distance, rating and
 * counters. It also splits the theme title across two or three TextViews by measuring it with
 * Paint.breakText against widths derived from the screen width. Clicks store the message and host
 * ids in preferences before opening the detail screen. An action-button click sends message 36 to
 * an optional Handler, and a non-zero theme id opens the theme detail screen.
 * MyApplication.currentUser must be non-null during binding, and the activity must be a
 * FrameActivity.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateFormatter;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.FrameActivity;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.io.Serializable;

public class PushListDateAdapter extends PageListAdapter<AppointmentMessage> implements Serializable {
    /**
     * Field initializers run after super() returns, so `context` here is whatever the
     * PageListAdapter constructor has already set.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);
    private String avatarUrl;
    /**
     * screenWidth, imageWidth and indentWidth are fixed in the constructor; the other layout
     * fields below are per-bind scratch values shared by all rows.
     */
    private int screenWidth;
    private int itemHeight;
    private int imageWidth;
    private float dateTextWidth;
    private int secondLineCharCount;
    private int indentWidth;
    /**
     * The cast throws ClassCastException unless the activity passed in is a FrameActivity.
     */
    private FrameActivity activity;
    /**
     * Stays null with the three-argument constructor, in which case button clicks send nothing.
     */
    private Handler handler;
    public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> pageList, String identifier) {
        super(activity, pageList, identifier);
        this.activity= (FrameActivity) activity;
        screenWidth= MyApplication.deviceInfo.screenWidth;
        // The division is integer and happens before the multiplication. If dpToPx(90) returns
        // 270, then 270 / 288 is 0 and imageWidth is 0; it is non-zero only once that value
        // reaches 288.
        imageWidth = MyApplication.deviceInfo.screenHeight * (MyApplication.deviceInfo.dpToPx(90) / 288);
        // Always 0, so the `+ indentWidth` terms further down add nothing.
        indentWidth=screenWidth*0;
    }
    /**
     * Same setup as the constructor above, plus the Handler that receives action-button clicks.
     */
    public PushListDateAdapter(Activity activity, PageList<AppointmentMessage> pageList, String identifier,Handler handler) {
        super(activity, pageList, identifier);
        this.activity= (FrameActivity) activity;
        screenWidth= MyApplication.deviceInfo.screenWidth;
        imageWidth = MyApplication.deviceInfo.screenHeight * (MyApplication.deviceInfo.dpToPx(90) / 288);
        indentWidth=screenWidth*0;
        this.handler=handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DateItemViewHolder holder;
        if (convertView == null) {
            convertView= inflater.inflate(R.layout.yh_date_list_item, null);
            holder=new DateItemViewHolder();
            holder.messageLayout=(LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
            holder.tagView = (TextView) convertView.findViewById(R.id.dateList_item_tag);
            holder.outerLayout=(LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
            holder.headImage=(SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
            holder.nicknameView=(TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
            holder.auditView=(TextView) convertView.findViewById(R.id.dateList_item_audit_tv);
            holder.themeOneView=(TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
            holder.themeTwoView=(TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);
            holder.timeView=(TextView) convertView.findViewById(R.id.dateList_item_time_tx);
            holder.addressView=(TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
            holder.doWhatView=(TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
            holder.goldNumView=(TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
            holder.replyNumView=(TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
            holder.sexIcon=(ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
            holder.ageView=(TextView) convertView.findViewById(R.id.dateList_item_age_tx);
            holder.vipIcon=(ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
            holder.distanceView=(TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
            holder.carIcon=(ImageView) convertView.findViewById(R.id.dateList_item_car_img);
            holder.browseNumView=(TextView) convertView.findViewById(R.id.dateList_item_browseNum);
            holder.commentsNumView=(TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
            holder.ratingBar=(RatingBar) convertView.findViewById(R.id.dateList_item_rb);
            holder.lowRatingBar=(RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
            holder.sketchBg=(LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
            holder.goldBg=(LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
            holder.videoLayout=(LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
            holder.dateImageLayout=(RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
            holder.dateImage=(SimpleDraweeView)convertView.findViewById(R.id.dateList_item_date_img);
            holder.contentView=(TextView)convertView.findViewById(R.id.dateList_item_content_tx);
            holder.contentLayout=(LinearLayout)convertView.findViewById(R.id.dateList_item_content_ll);
            holder.outerRelative=(RelativeLayout)convertView.findViewById(R.id.dateList_item_out_rl);
            holder.bottomLayout=(RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);
            holder.themeThreeView=(TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
            holder.carThreeIcon=(ImageView)convertView.findViewById(R.id.dateList_item_car_three_img);
            holder.dateButton=(LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
            holder.dateButtonText=(TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
            holder.globalLayout=(LinearLayout)convertView.findViewById(R.id.date_Theme_three_global_ll);
            RelativeLayout.LayoutParams  contentLayoutParams=new RelativeLayout.LayoutParams(imageWidth, RelativeLayout.LayoutParams.FILL_PARENT);
            convertView.setTag(holder);
        }else {
            holder=(DateItemViewHolder) convertView.getTag();
        }
        final AppointmentMessage message= getPageItem(position);
        // Visibility is reset on each bind because a recycled row may still be GONE from a
        // previous item.
        holder.dateButton.setVisibility(View.VISIBLE);
        // Hides the button on the viewer's own messages; this dereferences
        // MyApplication.currentUser, so it must be set.
        if (message.getHost().getUserId().longValue()== MyApplication.currentUser.getUserId()){
            holder.dateButton.setVisibility(View.GONE);
        }
        // Rank 1 takes precedence over age, and both are null-checked before unboxing. A null age
        // hides the button. Age 0 gets its own background, ages 1 to 6 share another, and 4 to 6
        // share one label.
        if (message.getRank()!=null&&message.getRank()==1){
            holder.dateButtonText.setText(StringDecryptor.decrypt(""));
            holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
        }else if (message.getAge()!=null){
            switch (message.getAge()){
                case 0:
                    holder.dateButtonText.setText(StringDecryptor.decrypt(""));
                    holder.dateButton.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
                    break;
                case 1:
                    holder.dateButtonText.setText(StringDecryptor.decrypt(""));
                    holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                    break;
                case 2:
                    holder.dateButtonText.setText(StringDecryptor.decrypt(""));
                    holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                    break;
                case 3:
                    holder.dateButtonText.setText(StringDecryptor.decrypt(""));
                    holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                    break;
                case 4:
                case 5:
                case 6:
                    holder.dateButtonText.setText(StringDecryptor.decrypt(""));
                    holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                    break;
            }
        }else {
            holder.dateButton.setVisibility(View.GONE);
        }
        // Posts what 36 with the boxed row position as obj.
        holder.dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                if (handler != null)
                    handler.obtainMessage(36,Integer.valueOf(position)).sendToTarget();
            }
        });
        // FLAG_ACTIVITY_CLEAR_TOP is set, and the message id, host id and a third value are passed
        // through preferences rather than intent extras.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent=new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, DetailTestActivitiy.class);
                PrefsHelper.putLong(StringDecryptor.decrypt(""), message.getId());
                PrefsHelper.putLong(StringDecryptor.decrypt(""), message.getHost().getUserId().longValue());
                PrefsHelper.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                context.startActivity(intent);
            }
        });
        // Only a count of exactly 1 shows the video marker.
        if (message.getCount() == 1){
            holder.videoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }

        final String date = message.getCoverUrl();
        // A null cover URL hides the whole image area; otherwise the URL goes through filterPrefix
        // before it is parsed.
        if (date != null){
            holder.dateImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(date)));
            holder.dateImageLayout.setVisibility(View.VISIBLE);
        } else {
            holder.dateImageLayout.setVisibility(View.GONE);
        }
        message.getFavoriteCount();
        holder.doWhatView.setText(message.getRuleText());

        // The rule text's pixel width, measured with doWhatView's own paint, decides how much room
        // the first title line gets.
        dateTextWidth=measureTextWidth(holder.doWhatView, message.getRuleText());

        // With a 1080 px screen, rule text 200 px wide and dpToPx(174) of 522, the first line gets
        // 358 px; the cast truncates any fraction.
        int firstLineAvailableWidth=(int) (screenWidth-dateTextWidth-MyApplication.deviceInfo.dpToPx(174)/* 预留作为标签和 内容部分的间距*/);
        // With a 1080 px screen and dpToPx(166) of 498, the second and third lines each get 582
        // px.
        int secondLineAvailableWidth=screenWidth-MyApplication.deviceInfo.dpToPx(166);/*166dpi是间距*/
        // Row height is fixed at 164 dp using this class's own rounding conversion, and is
        // reapplied on every bind.
        itemHeight=dpToPx(context, 164);
        holder.outerRelative.getLayoutParams().height=itemHeight;
        String category=message.getThemeDetail();
        String two_third_theme=message.getTheme();
        // A non-empty theme detail is appended after a tab, so both parts flow through the same
        // line splitting.
        if(!TextUtils.isEmpty(category)){
            two_third_theme=two_third_theme+"\t"+category;
        }

        Paint paint=holder.themeOneView.getPaint();
        // breakText with measureForwards true returns how many leading characters fit within the
        // width; those characters form line one.
        int firstLineEndIndx= paint.breakText(two_third_theme, true, firstLineAvailableWidth, null);
        String firstThemeOneLineText= two_third_theme.substring(0, firstLineEndIndx);

        String secondThirdLineText=two_third_theme.substring(firstLineEndIndx, two_third_theme.length());
        // Counts how much of the remainder fits on line two, which decides whether a third line is
        // needed.
        secondLineCharCount=paint.breakText(secondThirdLineText, true,secondLineAvailableWidth+indentWidth,null);

        // breakText never returns more than the text length, so these two branches cover every
        // case. Example: a 30-character title with 10 characters fitting on line one leaves 20; if
        // 12 of those fit, the third view gets the last 8.
        if (secondLineCharCount==secondThirdLineText.length()){
            holder.globalLayout.setVisibility(View.GONE);
            String firstThemeTwoLineText=secondThirdLineText.substring(0, secondLineCharCount);
            holder.themeTwoView.setMaxWidth(secondLineAvailableWidth);
            holder.themeOneView.setMaxWidth(firstLineAvailableWidth);
            holder.themeOneView.setText(firstThemeOneLineText);
            holder.themeTwoView.setText(firstThemeTwoLineText);

        }else if(secondLineCharCount<secondThirdLineText.length()) {
            holder.globalLayout.setVisibility(View.VISIBLE);
            // Same inputs as the first count, so this yields the same value.
            secondLineCharCount=paint.breakText(secondThirdLineText, true,secondLineAvailableWidth+indentWidth,null);
            String secondThemeTwoLineText=secondThirdLineText.substring(0, secondLineCharCount);
            String thirdThemeThreeLineText=secondThirdLineText.substring(secondLineCharCount, secondThirdLineText.length());
            holder.themeTwoView.setMaxWidth(secondLineAvailableWidth+indentWidth);
            holder.themeOneView.setMaxWidth(firstLineAvailableWidth);
            holder.themeThreeView.setMaxWidth(secondLineAvailableWidth+indentWidth);
            holder.themeOneView.setText(firstThemeOneLineText);
            holder.themeTwoView.setText(secondThemeTwoLineText);
            holder.themeThreeView.setText(thirdThemeThreeLineText);
        }


        holder.nicknameView.setText(message.getHost().getNickname());
        // Only an audit state of 1 shows the audit marker.
        holder.auditView.setVisibility(message.getAuditState() == 1 ? View.VISIBLE : View.GONE);
        int age=message.getHost().getAge();
        holder.ageView.setText(String.valueOf(age));
        // Sex 0 selects the woman drawables, and any other value selects the man drawables.
        if(message.getHost().getSex().intValue()==0){
            holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            holder.sexIcon.setImageResource(R.drawable.icon_sex_woman);
        }else {
            holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            holder.sexIcon.setImageResource(R.drawable.icon_sex_man);
        }

        if(message.getHost().getVipLevel()!=null&&message.getHost().getVipLevel()>0){
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }

        // The VIP level is used as an index into stringTableTwo, so it must lie within that
        // array's bounds; level 0 selects element 0.
        if (message.getHost().getVipLevel() != null) {
            String tags = MyApplication.stringTableTwo[message.getHost().getVipLevel()];
            holder.tagView.setText(tags);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        String formatDate = DateFormatter.formatWithWeekday(message.getDateTime(),StringDecryptor.decrypt(""),null);

        // Slots 1 to 5 append a slot-specific suffix to the weekday date. Slot 0 formats with a
        // second pattern argument instead, and any other value leaves timeView unchanged.
        if(message.getTimeSlot() == 1){
            holder.timeView.setText(formatDate + StringDecryptor.decrypt(""));
        } else if(message.getTimeSlot() == 2){
            holder.timeView.setText(formatDate + StringDecryptor.decrypt(""));
        } else if(message.getTimeSlot() == 3){
            holder.timeView.setText(formatDate + StringDecryptor.decrypt(""));
        } else if(message.getTimeSlot() == 4){
            holder.timeView.setText(formatDate + StringDecryptor.decrypt(""));
        } else if(message.getTimeSlot() == 5){
            holder.timeView.setText(formatDate + StringDecryptor.decrypt(""));
        } else if(message.getTimeSlot() == 0){
            holder.timeView.setText(DateFormatter.formatWithWeekday(message.getDateTime(),StringDecryptor.decrypt(""),StringDecryptor.decrypt("")));

        }
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + message.getThemeId());

        // The theme id selects both the address styling and whether the message area is clickable.
        // Color.parseColor throws IllegalArgumentException for any string it cannot parse, and an
        // empty string keeps the current colour.
        if (message.getThemeId()!=0) {
            holder.addressView.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            holder.addressView.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.addressView.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
            ThemeClickListener listener = new ThemeClickListener(message.getThemeId());
            holder.messageLayout.setOnClickListener(listener);
        }else {
            holder.addressView.setBackgroundResource(0);
            holder.addressView.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.addressView.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
            // The listener is cleared so a recycled row cannot keep opening an earlier item's
            // theme.
            holder.messageLayout.setOnClickListener(null);
        }
        holder.addressView.setText(message.getAddress());

        // getPrice must be non-null. A zero price hides the gold badge and uses the plain
        // backgrounds. Otherwise longValue truncates the price, so 12.9 shows as 12.
        if(message.getPrice().doubleValue()==0.0){
            holder.goldBg.setVisibility(View.GONE);
            holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.meet_tag_bg));
            holder.outerLayout.setBackgroundResource(R.drawable.appointment_top_bg);
        }else {
            String gold=String.format(activity.getResources().getString(R.string.date_goldNum), message.getPrice().longValue()+"");
            holder.goldNumView.setText(gold);
            holder.goldBg.setVisibility(View.VISIBLE);
            holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.vifrification));
            holder.outerLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
        }

        // getDistance must be non-null, because formatDistance unboxes it.
        String distance=String.format(activity.getResources().getString(R.string.sponor_distance),formatDistance(message.getHost().getDistance())) ;
        holder.distanceView.setText(distance);

        int userStar = message.getHost().getCredit();
        // A credit of 0 is shown as 1. A non-negative credit fills a 5-star bar. A negative credit
        // uses the low bar with |credit| stars, all of them filled, so -2 shows two full stars.
        if(userStar == 0) userStar = 1;

        if (userStar >= 0) {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.lowRatingBar.setVisibility(View.GONE);
            holder.ratingBar.setNumStars(5);
            holder.ratingBar.setRating(userStar);
        } else {
            holder.ratingBar.setVisibility(View.GONE);
            holder.lowRatingBar.setVisibility(View.VISIBLE);
            holder.lowRatingBar.setNumStars(Math.abs(userStar));
            holder.lowRatingBar.setRating(Math.abs(userStar));
        }

        holder.browseNumView.setText( message.getBrowseCount()+"");
        // Counts above 10 are replaced by a fixed string; 10 itself is still shown as a number.
        if(message.getReplyCount()>10){
            holder.replyNumView.setText(StringDecryptor.decrypt(""));
        }else {
            holder.replyNumView.setText(message.getReplyCount()+"");//回复数
        }
        holder.commentsNumView.setText(message.getCommentCount()+"");//评论数
        avatarUrl=CommonUtils.filterPrefix(message.getHost().getAvatar());
        holder.headImage.setImageURI(Uri.parse(avatarUrl));
        return convertView;
    }



    /**
     * Multiplies by display density and adds 0.5 before truncating, so the result rounds to the
     * nearest pixel: 164 dp at density 2.625 gives 430.5 + 0.5, which is 431.
     */
    public int dpToPx(Context context, float dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public String getCacheKeyName() {
        return getPageList().cacheKey;
    }

    @Override
    public String getIdentifier() {
        // Returns a fixed string, whatever identifier was passed to the constructor.
        return StringDecryptor.decrypt("");
    }


    /**
     * Divides by 1000 and rounds half up to two decimals: 12345 becomes 12.345, then
     * Math.round(1234.5) is 1235, and 1235 / 100.0 is 12.35.
     */
    private String formatDistance(Double distance){
        String format = String.valueOf(distance/1000);
        return String.valueOf(Math.round(Double.valueOf(format)*100)/100.0);
    }

    @Override
    public String getItemKey(AppointmentMessage item) {
        return item.getId()+"";
    }

    /**
     * Returns the text's width in pixels as the view's current paint would draw it.
     */
    public float measureTextWidth(TextView view,String item){
        Paint paint = view.getPaint();
        float dateTextWidth= paint.measureText(item);
        return dateTextWidth;
    }

    public static class DateItemViewHolder{
        public TextView themeOneView;
        public TextView themeTwoView;
        public SimpleDraweeView headImage;
        public TextView nicknameView;
        public TextView timeView;
        public TextView addressView;
        public TextView doWhatView;
        public TextView goldNumView;
        public TextView replyNumView;
        private LinearLayout messageLayout;
        private TextView auditView;
        private TextView ageView;
        private ImageView sexIcon;
        private ImageView  vipIcon;
        private TextView distanceView;
        private ImageView carIcon;
        private TextView browseNumView;
        private TextView commentsNumView;
        private LinearLayout outerLayout;
        private LinearLayout videoLayout;
        private SimpleDraweeView dateImage;
        private RelativeLayout dateImageLayout;
        public RelativeLayout outerRelative;
        private RelativeLayout bottomLayout;
        public TextView themeThreeView;
        public ImageView carThreeIcon;
        private TextView dateButtonText;
        private LinearLayout dateButton;
        public LinearLayout contentLayout;
        public TextView contentView;
        public LinearLayout globalLayout;

        private LinearLayout sketchBg ;
        private LinearLayout goldBg ;
        private RatingBar ratingBar;
        private RatingBar lowRatingBar;
        public TextView tagView;

    }

    /**
     * Holds a single theme id and opens DateThemeDetailActivity with that id as a string extra.
     */
    class ThemeClickListener implements View.OnClickListener {
        long themeId=0;
        public ThemeClickListener(long themeId) {
            this.themeId=themeId;
        }
        @Override
        public void onClick(View v) {
            ActivityNavigator.startActivityWithSerializable(context,DateThemeDetailActivity.class, StringDecryptor.decrypt(""),themeId+"");
        }
    }
}
