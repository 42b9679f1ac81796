/*
 * Shows users from a paged list with an avatar, a nickname and a follow-state button. Button taps
 * are passed to the handler, and row taps open a home page. The button label and message code come
 * from getRealNameStatus: 1 gives 226, 2 gives 228 and any other value 227, each sent with the
 * user as obj. A row tap opens MeHomeActivity for the current user; for anyone else it stores the
 * user's id in preferences and opens OthersHomeActivity.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.storage.PrefsHelper;

/**
 * 我的关注与粉丝：按关注状态（0 未关注，1 已关注，2 互相关注）显示按钮，
 * 取消关注（226）、关注（227）、取消互相关注（228）；点条目看主页
 */
public class UserListAdapter extends PageListAdapter<User> {

    private Handler handler;

    public UserListAdapter(Context context, PageList<User> pageList, Handler handler, String cacheKey) {
        super(context, pageList, cacheKey);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_list_item, null);
        }
        final User user = getPageItem(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.user_list_item_avatar_img))
                .setImageURI(Uri.parse(CommonUtils.filterPrefix(user.getAvatar())));
        ((TextView) convertView.findViewById(R.id.user_list_item_name_tx)).setText(user.getNickname());

        Button followButton = (Button) convertView.findViewById(R.id.user_list_item_action_btn);
        // Final so the click listener can capture the code chosen for this row.
        final int what;
        switch (user.getRealNameStatus()) {
            case 1:
                followButton.setText(R.string.user_list_following);
                what = 226;
                break;
            case 2:
                followButton.setText(R.string.user_list_mutual);
                what = 228;
                break;
            default:
                followButton.setText(R.string.user_list_follow);
                what = 227;
                break;
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(what, user).sendToTarget();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The ids are compared as long values, so equal ids match even when the Long
                // objects differ.
                if (user.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                    intent.setClass(context, MeHomeActivity.class);
                } else {
                    // The intent carries no extras; the target user's id goes to preferences
                    // instead.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), user.getUserId().longValue());
                    intent.setClass(context, OthersHomeActivity.class);
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public String getCacheKeyName() {
        return getPageList().cacheKey;
    }

    @Override
    public String getItemKey(User item) {
        return item.getUserId() + "";
    }

    @Override
    public String getIdentifier() {
        return StringDecryptor.decrypt("");
    }
}
