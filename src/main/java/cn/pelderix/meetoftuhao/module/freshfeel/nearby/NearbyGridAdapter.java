/*
 * Lays out a paged list of User records as a grid, with three cells per adapter row, so row r
 * holds the users at indexes 3r, 3r+1 and 3r+2. For each cell getView fills in the avatar, VIP
 * label, online marker, sex icon, age and a scaled distance. It then picks an action button whose
 * look and numeric event code depend on the user's fields and on whether calling is enabled. Taps
 * are not handled here: each cell body and each button gets an ItemClickListener that posts a
 * Message to the Handler given to the constructor. The three button-state fields are shared
 * scratch values that getView writes and then copies into listeners as it builds them.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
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
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

/**
 * Extends the paging base adapter, which supplies pageList, context and getPageItem, the source of
 * the users shown below.
 */
public class NearbyGridAdapter extends PageListAdapter<User> {

    /**
     * Receives every click Message built by ItemClickListener; whoever owns this handler decides
     * what each event code does.
     */
    private Handler handler;
    /**
     * Side length in pixels of each square cell, computed once in the constructor so that every
     * row uses the same size.
     */
    private int itemWidth;

    /**
     * Event code last chosen for a left-column button. getView reassigns it before building each
     * listener, so its value between calls has no meaning. The codes written below are 0, 32, 33,
     * 34 and 41.
     */
    private int leftButtonState = 0;
    private int centerButtonState = 0;
    private int rightButtonState = 0;

    /**
     * The handler is stored for click dispatch; onClick calls it without a check, so a null
     * handler would throw on the first tap.
     */
    public NearbyGridAdapter(Context context, PageList<User> pageList, String cacheKey, Handler handler) {
        super(context, pageList, cacheKey);
        this.context = context;
        this.handler = handler;
        // Reads the screen size from the application-wide device info, so that info must exist
        // before this adapter is built.
        ScreenInfo screenInfo = MyApplication.deviceInfo;
        // Splits the screen width, less 20dp of spacing, into three equal cells. If the width is
        // 1080 px and dpToPx(20) gives 60, each cell is (1080 - 60) / 3 = 340 px square. Integer
        // division drops any remainder.
        itemWidth = (screenInfo.screenWidth - screenInfo.dpToPx(20)) / 3;
    }

    @Override
    public String getIdentifier() {
        // The identifier is produced at run time by StringDecryptor rather than written as literal
        // text.
        return StringDecryptor.decrypt("");
    }

    @Override
    public String getItemKey(User item) {
        // Keys an item by its user id turned into a string, so two records with the same id share
        // one key.
        return "" + item.getUserId();
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows of three: 7 users give (7 + 2) / 3 = 3 rows, 6 give 2, and an
        // empty list gives 0, so getView is never asked for a row.
        int rows = (pageList.size() + 2) / 3;
        return rows;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not a User; a caller that needs the users must compute 3 *
        // position and read the page list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    /**
     * Builds or rebinds one row of three cells. The left cell is always filled; the centre and
     * right cells are filled only when the list has a user at that index.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        // First use of a row view: inflate the layout, look up every child once and keep them in a
        // holder attached as the tag, so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_nearby_girdview_item,
                    null);
            holder.leftItem = convertView.findViewById(R.id.nearby_gird_leftRl);
            holder.centerItem = convertView.findViewById(R.id.nearby_gird_centerRl);
            holder.rightItem = convertView.findViewById(R.id.nearby_gird_rightRl);
            holder.leftAvatar = convertView.findViewById(R.id.nearby_gird_left_Img);
            holder.centerAvatar = convertView.findViewById(R.id.nearby_gird_center_Img);
            holder.rightAvatar = convertView.findViewById(R.id.nearby_gird_right_Img);
            // Forces each cell container to an itemWidth by itemWidth square; the params type
            // assumes the cell's parent in the layout is a LinearLayout.
            holder.leftItem.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

            holder.centerItem.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

            holder.rightItem.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

            // Column wrappers, toggled below to hide the centre or right cell when a short last
            // row has no user for it.
            holder.leftLayout = convertView.findViewById(R.id.nearby_gird_leftLl);
            holder.centerLayout = convertView.findViewById(R.id.nearby_gird_centerLl);
            holder.rightLayout = convertView.findViewById(R.id.nearby_gird_rightLl);

            holder.leftVip = convertView.findViewById(R.id.nearby_gird_vip_left_Img);
            holder.leftOnline = convertView.findViewById(R.id.nearby_gird_online_left_Img);
            holder.leftSex = convertView.findViewById(R.id.nearby_gird_sex_left_Img);
            holder.leftAge = convertView.findViewById(R.id.nearby_gird_age_left_tx);
            holder.leftDistance = convertView.findViewById(R.id.nearby_gird_distance_left_tx);


            holder.centerVip = convertView.findViewById(R.id.nearby_gird_vip_center_Img);
            holder.centerOnline = convertView.findViewById(R.id.nearby_gird_online_center_Img);
            holder.centerSex = convertView.findViewById(R.id.nearby_gird_sex_center_Img);
            holder.centerAge = convertView.findViewById(R.id.nearby_gird_age_center_tx);
            holder.centerDistance = convertView.findViewById(R.id.nearby_gird_distance_center_tx);


            holder.rightVip = convertView.findViewById(R.id.nearby_gird_vip_right_Img);
            holder.rightOnline = convertView.findViewById(R.id.nearby_gird_online_right_Img);
            holder.rightSex = convertView.findViewById(R.id.nearby_gird_sex_right_Img);
            holder.rightAge = convertView.findViewById(R.id.nearby_gird_age_right_tx);
            holder.rightDistance = convertView.findViewById(R.id.nearby_gird_distance_right_tx);

            // Button container, icon and label for each column, restyled below from each user's
            // status.
            holder.leftBtnLayout = convertView.findViewById(R.id.nearby_gird_left_btn_ll);
            holder.rightBtnLayout = convertView.findViewById(R.id.nearby_gird_right_btn_ll);
            holder.centerBtnLayout = convertView.findViewById(R.id.nearby_gird_center_btn_ll);

            holder.leftBtnIcon = convertView.findViewById(R.id.yh_nearby_gird_left_btn_iv);
            holder.rightBtnIcon = convertView.findViewById(R.id.yh_nearby_gird_right_btn_iv);
            holder.centerBtnIcon = convertView.findViewById(R.id.yh_nearby_gird_center_btn_iv);

            holder.leftBtnText = convertView.findViewById(R.id.yh_nearby_gird_left_btn_tv);
            holder.rightBtnText = convertView.findViewById(R.id.yh_nearby_gird_right_btn_tv);
            holder.centerBtnText = convertView.findViewById(R.id.yh_nearby_gird_center_btn_tv);

            // The tag must be set here because the else branch casts it back to GridViewHolder
            // when the view is recycled.
            convertView.setTag(holder);
        } else {
            // Recycled row: fetch the holder saved in the tag; the binding below overwrites the
            // content of the cells that are shown.
            holder = (GridViewHolder) convertView.getTag();
        }

        // First user index of this row: row 4 starts at index 12 and covers 12, 13 and 14.
        int startpos = position * 3;
        // The left cell has no bounds check because getCount only reports rows whose first index
        // lies inside the list.
        final User leftUser = getPageItem(startpos);
        // The avatar address passes through CommonUtils.filterPrefix before it is parsed into the
        // Uri the image view loads.
        holder.leftAvatar.setImageURI(Uri.parse(CommonUtils
                .filterPrefix(leftUser.getAvatar())));
        // The VIP label is shown only when getHeight returns a non-null value above zero; null,
        // zero or negative hides it.
        Integer leftHeight = leftUser.getHeight();
        if (leftHeight != null && leftHeight > 0) {
            holder.leftVip.setVisibility(View.VISIBLE);
            holder.leftVip
                    .setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            holder.leftVip.setVisibility(View.GONE);
        }
        // Online status is compared as an object: 1 shows the online icon, 2 shows the offline
        // icon and any other value hides the marker. A null status throws here because equals is
        // called on it.
        if (leftUser.getOnlineStatus().equals(1)) {
            holder.leftOnline.setVisibility(View.VISIBLE);
            holder.leftOnline.setImageResource(R.drawable.icon_online);
        } else if(leftUser.getOnlineStatus().equals(2)) {
            holder.leftOnline.setVisibility(View.VISIBLE);
            holder.leftOnline.setImageResource(R.drawable.icon_offline);
        } else {
            holder.leftOnline.setVisibility(View.GONE);
        }
        // Only a sex value of 0 selects the woman icon; every other value shows the man icon.
        if (leftUser.getSex() == 0) {
            holder.leftSex.setImageResource(R.drawable.icon_sex_woman); // woman
        } else {
            holder.leftSex.setImageResource(R.drawable.icon_sex_man); // man
        }
        // Age is concatenated into a String so that setText does not take the int as a resource
        // id.
        holder.leftAge.setText(leftUser.getAge() + "");
        // One formatter is built per getView call and reused for the centre and right distances;
        // its pattern comes from StringDecryptor.
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
        // Distance is divided by 1000 before formatting, so 2350 becomes 2.35; getDistance must
        // not return null, or the call to doubleValue throws.
        double temp = leftUser.getDistance().doubleValue()/1000;
        // The formatted number is followed by a suffix that StringDecryptor also produces.
        holder.leftDistance.setText(df.format(temp)+StringDecryptor.decrypt(""));

        // Tapping the cell body always sends event code 35 with this user's list index.
        holder.leftItem.setOnClickListener(new ItemClickListener(35, startpos, 0,
                leftUser));

        // The button is chosen in this order: a positive last-online time first, then a positive
        // verify status, then verify status 0 with exactly one photo, and anything else falls to
        // the last branch. In every branch, calling enabled plus MyApplication.hasPositiveStatus()
        // gives the yellow voice button with code 41. The branches therefore differ only in their
        // fallback codes: 32, 33, 0 and 34.
        if (leftUser.getLastOnlineTime() != null
                && leftUser.getLastOnlineTime() > 0) {
            if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                holder.leftBtnLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                // When the decrypted colour string is empty the text keeps its current colour;
                // otherwise Color.parseColor parses it. The same pattern repeats for each coloured
                // button below.
                holder.leftBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.leftBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                holder.leftBtnIcon.setVisibility(View.VISIBLE);
                holder.leftBtnText.setText(StringDecryptor.decrypt(""));
                holder.leftBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                // Code 41: the voice-call button, reached whenever calling is enabled and the
                // status check passes.
                leftButtonState = 41;
            } else {
                holder.leftBtnLayout
                        .setBackgroundResource(R.drawable.yh_date_theme_interest_light_red_bg);
                holder.leftBtnText.setText(StringDecryptor.decrypt(""));
                holder.leftBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.leftBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                holder.leftBtnIcon.setImageResource(R.drawable.icon_data_small);
                holder.leftBtnIcon.setVisibility(View.VISIBLE);
                // Code 32: the user has a positive last-online time but calling is off; light red
                // background with a small icon.
                leftButtonState = 32;
            }
        } else {
            // Reached only when the last-online time is null, zero or negative.
            if (leftUser.getVerifyStatus() > 0) {
                // 被认证
                if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                    holder.leftBtnLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.leftBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.leftBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                    holder.leftBtnIcon.setVisibility(View.VISIBLE);
                    holder.leftBtnText.setText(StringDecryptor.decrypt(""));
                    holder.leftBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    leftButtonState = 41;
                } else {
                    holder.leftBtnLayout.setBackgroundResource(R.drawable.nearby_btn_talk);
                    holder.leftBtnText.setText(StringDecryptor.decrypt(""));
                    holder.leftBtnText.setTextColor(context.getResources().getColor(R.color.subject_color));
                    holder.leftBtnIcon.setVisibility(View.GONE);
                    // Code 33: a verified user while calling is off; talk background,
                    // subject-colour text and no icon.
                    leftButtonState = 33;
                }
            } else {
                // Reached only when verify status is 0 or below; a negative status fails this test
                // and lands in the last else.
                if (leftUser.getVerifyStatus() == 0
                        && leftUser.getPhotoCount() == 1) {
                    // 认证状态为0
                    if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                        holder.leftBtnLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                        holder.leftBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.leftBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                        holder.leftBtnIcon.setVisibility(View.VISIBLE);
                        holder.leftBtnText.setText(StringDecryptor.decrypt(""));
                        holder.leftBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                        leftButtonState = 41;
                    } else {
                        // Code 0 case: the background is a plain colour, transparent when the
                        // decrypted string is empty. The text turns gray and the icon is hidden,
                        // so the button looks inactive, though a tap still posts event 0.
                        holder.leftBtnLayout
                                .setBackgroundColor(StringDecryptor.decrypt("").isEmpty() ? Color.TRANSPARENT : Color.parseColor(StringDecryptor.decrypt("")));
                        holder.leftBtnText.setText(StringDecryptor.decrypt(""));
                        holder.leftBtnText.setTextColor(context.getResources()
                                .getColor(R.color.font_gray));
                        holder.leftBtnIcon.setVisibility(View.GONE);
                        leftButtonState = 0;
                    }
                } else {
                    // Background, text colour and icon visibility are set before the calling check
                    // because both outcomes share them; only the label, the icon image and the
                    // code differ.
                    holder.leftBtnLayout
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.leftBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.leftBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                    holder.leftBtnIcon.setVisibility(View.VISIBLE);
                    if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                        holder.leftBtnText.setText(StringDecryptor.decrypt(""));
                        holder.leftBtnIcon
                                .setImageResource(R.drawable.icon_voice_commun);
                        leftButtonState = 41;
                    } else {
                        holder.leftBtnText.setText(StringDecryptor.decrypt(""));
                        holder.leftBtnIcon
                                .setImageResource(R.drawable.icon_greet_yellow);
                        // Code 34: greeting icon on a yellow background, used for each user the
                        // earlier tests did not match while calling is off.
                        leftButtonState = 34;
                    }
                }
            }
        }

        // The listener copies leftButtonState now, so it keeps this user's code even though later
        // rows overwrite the field.
        holder.leftBtnLayout.setOnClickListener(new ItemClickListener(leftButtonState, startpos, 0,
                leftUser));


        // The last row may be short. With 7 users, row 2 starts at 6, and 6 + 1 >= 7 hides the
        // centre cell. INVISIBLE keeps the cell's space, so the left cell keeps its width and
        // place.
        if (startpos + 1 >= pageList.size()) {
            holder.centerLayout.setVisibility(View.INVISIBLE);
        } else {
            // Must be set back to VISIBLE because this recycled view may have been hidden for a
            // short last row.
            holder.centerLayout.setVisibility(View.VISIBLE);

            // List index of the centre user, sent as arg1 by both of its listeners.
            int pos = startpos + 1;
            // Same binding rules as the left cell, applied to index startpos + 1.
            final User centerUser = getPageItem(startpos + 1);
            holder.centerAvatar.setImageURI(Uri.parse(CommonUtils.filterPrefix(centerUser.getAvatar())));
            Integer centerHeight =  centerUser.getHeight();
            if (centerHeight != null && centerHeight > 0) {
                holder.centerVip.setVisibility(View.VISIBLE);
                holder.centerVip
                        .setBackgroundResource(R.drawable.vip_label_vip);
            } else {
                holder.centerVip.setVisibility(View.GONE);
            }
            if (centerUser.getOnlineStatus().equals(1)) {
                holder.centerOnline.setVisibility(View.VISIBLE);
                holder.centerOnline.setImageResource(R.drawable.icon_online);
            } else if(centerUser.getOnlineStatus().equals(2)) {
                holder.centerOnline.setVisibility(View.VISIBLE);
                holder.centerOnline.setImageResource(R.drawable.icon_offline);
            } else {
                holder.centerOnline.setVisibility(View.GONE);
            }
            if (centerUser.getSex() == 0) {
                holder.centerSex
                        .setImageResource(R.drawable.icon_sex_woman); // woman
            } else {
                holder.centerSex.setImageResource(R.drawable.icon_sex_man); // man
            }
            holder.centerAge.setText(centerUser.getAge() + "");
            // Reuses the formatter made for the left cell, with the same divide-by-1000 scaling
            // and decrypted suffix.
            holder.centerDistance.setText(df.format(centerUser.getDistance().doubleValue()/1000)+StringDecryptor.decrypt(""));
            // pos is used rather than startpos, so the Message's arg1 points at this user and not
            // at the row's first user.
            holder.centerItem.setOnClickListener(new ItemClickListener(35, pos, 0,
                    centerUser));


            // Same decision order and event codes as the left column, stored in centerButtonState.
            if (centerUser.getLastOnlineTime() != null
                    && centerUser.getLastOnlineTime() > 0) {
                if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                    holder.centerBtnLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.centerBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.centerBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                    holder.centerBtnIcon.setVisibility(View.VISIBLE);
                    holder.centerBtnText.setText(StringDecryptor.decrypt(""));
                    holder.centerBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    centerButtonState = 41;
                } else {
                    holder.centerBtnLayout
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_light_red_bg);
                    holder.centerBtnText.setText(StringDecryptor.decrypt(""));
                    holder.centerBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.centerBtnText.getCurrentTextColor() : Color
                            .parseColor(StringDecryptor.decrypt("")));
                    holder.centerBtnIcon.setImageResource(R.drawable.icon_data_small);
                    holder.centerBtnIcon.setVisibility(View.VISIBLE);
                    centerButtonState = 32;
                }
            } else {
                if (centerUser.getVerifyStatus() > 0) {
                    // 被认证
                    if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                        holder.centerBtnLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                        holder.centerBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.centerBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                        holder.centerBtnIcon.setVisibility(View.VISIBLE);
                        holder.centerBtnText.setText(StringDecryptor.decrypt(""));
                        holder.centerBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                        centerButtonState = 41;
                    } else {
                        holder.centerBtnLayout.setBackgroundResource(R.drawable.nearby_btn_talk);
                        holder.centerBtnText.setText(StringDecryptor.decrypt(""));
                        holder.centerBtnText.setTextColor(context.getResources()
                                .getColor(R.color.subject_color));
                        holder.centerBtnIcon.setVisibility(View.GONE);
                        centerButtonState = 33;
                    }
                } else {

                    if (centerUser.getVerifyStatus() == 0
                            && centerUser.getPhotoCount() == 1) {
                        // 认证状态为0
                        if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                            holder.centerBtnLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                            holder.centerBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.centerBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                            holder.centerBtnIcon.setVisibility(View.VISIBLE);
                            holder.centerBtnText.setText(StringDecryptor.decrypt(""));
                            holder.centerBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                            centerButtonState = 41;
                        } else {
                            holder.centerBtnLayout
                                    .setBackgroundColor(StringDecryptor.decrypt("").isEmpty() ? Color.TRANSPARENT : Color.parseColor(StringDecryptor.decrypt("")));
                            holder.centerBtnText.setText(StringDecryptor.decrypt(""));
                            holder.centerBtnText.setTextColor(context
                                    .getResources().getColor(R.color.font_gray));
                            holder.centerBtnIcon.setVisibility(View.GONE);
                            centerButtonState = 0;
                        }

                    } else {
                        holder.centerBtnLayout
                                .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                        holder.centerBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.centerBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                        holder.centerBtnIcon.setVisibility(View.VISIBLE);
                        if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                            holder.centerBtnText.setText(StringDecryptor.decrypt(""));
                            holder.centerBtnIcon
                                    .setImageResource(R.drawable.icon_voice_commun);
                            centerButtonState = 41;
                        } else {
                            holder.centerBtnText.setText(StringDecryptor.decrypt(""));
                            holder.centerBtnIcon
                                    .setImageResource(R.drawable.icon_greet_yellow);
                            centerButtonState = 34;
                        }

                    }
                }
            }
            // Built right after centerButtonState is set, so the listener carries the code chosen
            // for this user.
            holder.centerBtnLayout.setOnClickListener(new ItemClickListener(centerButtonState, pos, 0,
                    centerUser));
        }

        // The right cell needs two more users after startpos. With 8 users, row 2 (start 6) shows
        // the centre cell at 7 but hides the right one, because 6 + 2 >= 8.
        if (startpos + 2 >= pageList.size()) {

            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {

            // Reset to VISIBLE for the same reason as the centre cell: a recycled view may have
            // been hidden earlier.
            holder.rightLayout.setVisibility(View.VISIBLE);

            // List index of the right user, sent as arg1 by both of its listeners.
            int pos = startpos + 2;

            final User rightUser = getPageItem(startpos + 2);
            holder.rightAvatar.setImageURI(Uri.parse(CommonUtils
                    .filterPrefix(rightUser.getAvatar())));
            Integer rightHeight = rightUser.getHeight();
            if (rightHeight != null && rightHeight > 0) {
                holder.rightVip.setVisibility(View.VISIBLE);
                holder.rightVip
                        .setBackgroundResource(R.drawable.vip_label_vip);
            } else {
                holder.rightVip.setVisibility(View.GONE);
            }
            if (rightUser.getOnlineStatus().equals(1)) {
                holder.rightOnline.setVisibility(View.VISIBLE);
                holder.rightOnline.setImageResource(R.drawable.icon_online);
            } else if (rightUser.getOnlineStatus().equals(2)) {
                holder.rightOnline.setVisibility(View.VISIBLE);
                holder.rightOnline.setImageResource(R.drawable.icon_offline);
            } else {
                holder.rightOnline.setVisibility(View.GONE);
            }
            if (rightUser.getSex() == 0) {
                holder.rightSex
                        .setImageResource(R.drawable.icon_sex_woman); // woman
            } else {
                holder.rightSex
                        .setImageResource(R.drawable.icon_sex_man); // man
            }
            holder.rightAge.setText(rightUser.getAge() + "");
            // Same divide-by-1000 scaling, formatter and suffix as the other two cells.
            holder.rightDistance.setText(df.format(rightUser.getDistance().doubleValue()/1000)+StringDecryptor.decrypt(""));
            holder.rightItem.setOnClickListener(new ItemClickListener(35, pos, 0,
                    rightUser));


            // Same decision order and event codes as the left and centre columns, stored in
            // rightButtonState.
            if (rightUser.getLastOnlineTime() != null
                    && rightUser.getLastOnlineTime() > 0) {
                if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                    holder.rightBtnLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                    holder.rightBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.rightBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                    holder.rightBtnIcon.setVisibility(View.VISIBLE);
                    holder.rightBtnText.setText(StringDecryptor.decrypt(""));
                    holder.rightBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                    rightButtonState = 41;
                } else {
                    holder.rightBtnLayout
                            .setBackgroundResource(R.drawable.yh_date_theme_interest_light_red_bg);
                    holder.rightBtnText.setText(StringDecryptor.decrypt(""));
                    holder.rightBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.rightBtnText.getCurrentTextColor() : Color
                            .parseColor(StringDecryptor.decrypt("")));
                    holder.rightBtnIcon.setImageResource(R.drawable.icon_data_small);
                    holder.rightBtnIcon.setVisibility(View.VISIBLE);
                    rightButtonState = 32;
                }
            } else {
                if (rightUser.getVerifyStatus() > 0) {
                    // 被认证
                    if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                        holder.rightBtnLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                        holder.rightBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.rightBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                        holder.rightBtnIcon.setVisibility(View.VISIBLE);
                        holder.rightBtnText.setText(StringDecryptor.decrypt(""));
                        holder.rightBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                        rightButtonState = 41;
                    } else {
                        holder.rightBtnLayout.setBackgroundResource(R.drawable.nearby_btn_talk);
                        holder.rightBtnText.setText(StringDecryptor.decrypt(""));
                        holder.rightBtnText.setTextColor(context.getResources()
                                .getColor(R.color.subject_color));
                        holder.rightBtnIcon.setVisibility(View.GONE);
                        rightButtonState = 33;
                    }
                } else {

                    if (rightUser.getVerifyStatus() == 0
                            && rightUser.getPhotoCount() == 1) {
                        // 认证状态为0
                        if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                            holder.rightBtnLayout.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                            holder.rightBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.rightBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                            holder.rightBtnIcon.setVisibility(View.VISIBLE);
                            holder.rightBtnText.setText(StringDecryptor.decrypt(""));
                            holder.rightBtnIcon.setImageResource(R.drawable.icon_voice_commun);
                            rightButtonState = 41;
                        } else {
                            holder.rightBtnLayout
                                    .setBackgroundColor(StringDecryptor.decrypt("").isEmpty() ? Color.TRANSPARENT : Color.parseColor(StringDecryptor.decrypt("")));
                            holder.rightBtnText.setText(StringDecryptor.decrypt(""));
                            holder.rightBtnText.setTextColor(context
                                    .getResources().getColor(R.color.font_gray));
                            holder.rightBtnIcon.setVisibility(View.GONE);
                            rightButtonState = 0;
                        }
                    } else {
                        holder.rightBtnLayout
                                .setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                        holder.rightBtnText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? holder.rightBtnText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
                        holder.rightBtnIcon.setVisibility(View.VISIBLE);
                        if(AgoraCallHelper.isCallEnabled() && MyApplication.hasPositiveStatus()){
                            holder.rightBtnText.setText(StringDecryptor.decrypt(""));
                            holder.rightBtnIcon
                                    .setImageResource(R.drawable.icon_voice_commun);
                            rightButtonState = 41;
                        } else {
                            holder.rightBtnText.setText(StringDecryptor.decrypt(""));
                            holder.rightBtnIcon
                                    .setImageResource(R.drawable.icon_greet_yellow);
                            rightButtonState = 34;
                        }
                    }


                }
            }
            // Built right after rightButtonState is set, so the listener keeps this user's code.
            holder.rightBtnLayout.setOnClickListener(new ItemClickListener(rightButtonState, pos, 0,
                    rightUser));
        }

        // The bound view is returned so the list can display it and later recycle it for another
        // row.
        return convertView;
    }

    /**
     * Holds the looked-up children of one row, so getView can rebind a recycled row without
     * searching the view tree again.
     */
    public static class GridViewHolder {
        public RelativeLayout leftItem, centerItem, rightItem;
        public SimpleDraweeView leftAvatar, centerAvatar, rightAvatar;
        public ImageView leftVip, leftOnline, leftSex;
        public TextView leftAge, leftDistance;
        public ImageView centerVip, centerOnline, centerSex;
        public TextView centerAge, centerDistance;
        public ImageView rightVip, rightOnline, rightSex;
        public TextView rightAge, rightDistance;
        public LinearLayout leftLayout, centerLayout, rightLayout;
        /**
         * The button parts are private, yet getView can still reach them because the holder is
         * nested in the adapter.
         */
        private LinearLayout leftBtnLayout, rightBtnLayout, centerBtnLayout;
        private ImageView leftBtnIcon, rightBtnIcon, centerBtnIcon;
        private TextView leftBtnText, rightBtnText, centerBtnText;
    }

    /**
     * Turns a click into a Message instead of acting on it, so the adapter needs no knowledge of
     * what each event code means.
     */
    class ItemClickListener implements android.view.View.OnClickListener {
        User user;
        /**
         * Event code sent as Message.what: 35 for a tap on a cell body, or the button code chosen
         * in getView.
         */
        int eventType = 0;
        int position;


        /**
         * Captures the code, list index and User at bind time; they stay fixed until getView sets
         * a new listener on that view.
         */
        public ItemClickListener(int eventType, int position, int cell, User user) {
            this.eventType = eventType;
            this.user = user;
            this.position = position;
        }


        @Override
        public void onClick(View v) {

            // obtainMessage fills what, arg1, arg2 and obj. sendToTarget then queues the Message
            // on the handler's thread, so the reaction runs later and not inside this callback.
            handler.obtainMessage(eventType, position, 0, user).sendToTarget();
        }
    }

    @Override
    public String getCacheKeyName() {
        // Returns the cache key stored on the current page list, not a field of this adapter.
        return getPageList().cacheKey;
    }
}
