/*
 * Binds one row per nearby user and opens that user's profile when the row is tapped. getView
 * reuses rows through a ViewHolder kept in the view tag, and on each bind it resets every view
 * whose state depends on the user: visibility, texts and listener. A tap first stores the tapped
 * user's id in preferences, then picks a screen. A logged-out viewer goes through the login-gated
 * navigator to the home screen. Tapping one's own row opens the self profile; any other user's id
 * is also stored as a long before their profile opens. Items are keyed by user id for the base
 * adapter.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.storage.PrefsHelper;

import java.text.DecimalFormat;

public class NearbyListAdapter extends PageListAdapter<User> {
    private LayoutInflater inflater;

    public NearbyListAdapter(Context context, PageList<User> pageList) {
        super(context, pageList);
        this.inflater = LayoutInflater.from(context);
        // The listener in getView starts activities from this context, so it must be able to start
        // activities.
        this.context = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder saved
        // with setTag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_nearby_list_item, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.nearby_list_item_ll);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.nearby_listitem_userhead_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.nearby_listitem_name_text);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.nearby_listitem_vip_img);
            holder.womanAgeLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_womanage_rl);
            holder.womanAgeText = (TextView) convertView.findViewById(R.id.nearby_listitem_womanage_text);
            holder.manAgeLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_manage_rl);
            holder.manAgeText = (TextView) convertView.findViewById(R.id.nearby_listitem_manage_text);
            holder.pointText = (TextView) convertView.findViewById(R.id.nearby_listitem_piont_text);
            holder.signatureText = (TextView) convertView.findViewById(R.id.nearby_listitem_signature_text);
            holder.distanceText = (TextView) convertView.findViewById(R.id.nearby_listitem_distance_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.nearby_listitem_time_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A new listener is set on every bind because recycled rows move between positions, and
        // the captured position must match the row's current user.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                //点击以后保存点击用户的ID
                PrefsHelper.putString(StringDecryptor.decrypt(""), getPageItem(position).getUserId() + "");
                // The Intent carries no extras. The target screen gets the user id only through
                // the preference values written in this listener.
                if (MyApplication.currentUser == null) {

                    ActivityNavigator.startActivityIfLoggedIn(context, HomeActivity.class);

                } else {
                    // The ids are compared as long values, not as Long objects, so equal ids match
                    // even when the boxed objects differ.
                    if (getPageItem(position).getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                        intent.setClass(context, MeHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        // This second preference is written only for other users' profiles, before
                        // OthersHomeActivity starts.
                        PrefsHelper.putLong(StringDecryptor.decrypt(""), getPageItem(position).getUserId().longValue());
                        intent.setClass(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });
        holder.avatar.setImageURI(Uri.parse(CommonUtils.filterPrefix(getPageItem(position).getAvatar())));
        holder.nameText.setText(getPageItem(position).getNickname());
        if (null == getPageItem(position).getHeight() || getPageItem(position).getHeight() <= 0) {
            holder.vipIcon.setVisibility(View.GONE);
        } else {
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setBackgroundResource(R.drawable.vip_label_vip);
        }
        // Sex 0 uses the woman-style age badge; every other value, including 1, uses the man-style
        // badge. Both layouts get their visibility set, because a recycled row may still show the
        // other badge.
        if (getPageItem(position).getSex() == 0) {
            holder.manAgeLayout.setVisibility(View.GONE);
            holder.womanAgeLayout.setVisibility(View.VISIBLE);
            // A null age clears the text, so a recycled row does not keep the last user's age.
            if (getPageItem(position).getAge() != null) {
                holder.womanAgeText.setText(getPageItem(position).getAge() + "");
            } else {
                holder.womanAgeText.setText("");
            }
        } else {
            holder.womanAgeLayout.setVisibility(View.GONE);
            holder.manAgeLayout.setVisibility(View.VISIBLE);
            if (getPageItem(position).getAge() != null) {
                holder.manAgeText.setText(getPageItem(position).getAge() + "");
            } else {
                holder.manAgeText.setText("");
            }
        }
        // A null or zero VIP level hides the label. Any other level is used directly as an index
        // into MyApplication.stringTableTwo, so level 3 shows element 3.
        if (null == getPageItem(position).getVipLevel() || getPageItem(position).getVipLevel() == 0) {
            holder.pointText.setVisibility(View.GONE);
        } else {
            holder.pointText.setVisibility(View.VISIBLE);
            holder.pointText.setText(MyApplication.stringTableTwo[getPageItem(position).getVipLevel()]);
        }
        holder.signatureText.setText(getPageItem(position).getSignature());
        // The distance is divided by 1000 before formatting: 2350 becomes 2.35, and 500 becomes
        // 0.5, before the pattern and suffix are applied.
        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
        holder.distanceText.setText(df.format(((double) getPageItem(position).getDistance()) /
                ((double) 1000)) + StringDecryptor.decrypt(""));
        // Online status 1 and 2 each have their own text; any other value falls to the third.
        if (getPageItem(position).getOnlineStatus().equals(1)) {
            holder.timeText.setText(StringDecryptor.decrypt(""));
        } else if (getPageItem(position).getOnlineStatus().equals(2)) {
            holder.timeText.setText(StringDecryptor.decrypt(""));
        } else {
            holder.timeText.setText(StringDecryptor.decrypt(""));
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public LinearLayout itemLayout;
        public SimpleDraweeView avatar;
        public TextView nameText;
        public ImageView vipIcon;
        public RelativeLayout womanAgeLayout;
        public TextView womanAgeText;
        public RelativeLayout manAgeLayout;
        public TextView manAgeText;
        public TextView pointText;
        public TextView signatureText;
        public TextView distanceText;
        public TextView timeText;
    }

    @Override
    public String getCacheKeyName() {
        // The cache key comes from the page list itself.
        return getPageList().cacheKey;
    }

    @Override
    public String getIdentifier() {
        return StringDecryptor.decrypt("");
    }

    /**
     * Items are identified by user id as a string, e.g. id 42 gives "42".
     */
    @Override
    public String getItemKey(User item) {
        return item.getUserId() + "";
    }
}
