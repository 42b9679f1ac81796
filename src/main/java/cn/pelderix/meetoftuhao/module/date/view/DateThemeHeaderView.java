/*
 * Builds the header for a theme detail list and reports taps to the owning Handler instead of
 * acting on them. A tap on the fav text posts 10, a tap on an avatar posts 11 and a tap on the
 * count posts 12. The handler side then calls back: bindThemeData once data arrives, setFavState
 * and setFavCount after a toggle, and refreshFavUser to add or drop its own avatar. Each avatar is
 * tagged with its user id so it can be found again for removal.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 约会主题详情的列表头：主题图、标题、收藏按钮、感兴趣的人（头像和人数）。
 * 收藏点击发msg 10（obj为目标收藏状态），头像点击发msg 11（obj为User），查看全部发msg 12。
 */
public class DateThemeHeaderView {

    private static final int FAVED_COLOR = 0xFFFF5A5F;
    private static final int NORMAL_COLOR = 0xFF666666;

    public View rootView;
    public SimpleDraweeView themeImage;
    public ViewGroup userContainer;

    /**
     * 收藏（感兴趣）人数
     */
    public long favCount;

    private Activity activity;
    private Handler handler;
    private TextView titleText;
    private TextView favText;
    private TextView countText;
    /**
     * A value of 1 means faved; any other value is treated as not faved. It changes only through
     * setFavState, and the fav click reads it to request the opposite state.
     */
    private Integer favState = 0;
    private int avatarSize;

    public DateThemeHeaderView(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Avatar width and height in pixels for 36 dp. A quarter of this is used as the gap after
        // each avatar.
        avatarSize = MyApplication.deviceInfo.dpToPx(36);

        rootView = LayoutInflater.from(activity).inflate(R.layout.yh_date_theme_detail_header, null);
        themeImage = (SimpleDraweeView) rootView.findViewById(R.id.theme_header_img);
        userContainer = (ViewGroup) rootView.findViewById(R.id.theme_header_users_ll);
        titleText = (TextView) rootView.findViewById(R.id.theme_header_title_tx);
        favText = (TextView) rootView.findViewById(R.id.theme_header_fav_tx);
        countText = (TextView) rootView.findViewById(R.id.theme_header_count_tx);

        favText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries the target state, not the current one: with favState 1 it
                // carries 0, otherwise 1. The header does not change its own look here; it waits
                // for setFavState to be called.
                DateThemeHeaderView.this.handler.obtainMessage(10, Integer.valueOf(favState.intValue() == 1 ? 0 : 1)).sendToTarget();
            }
        });
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 12 carries no payload.
                DateThemeHeaderView.this.handler.obtainMessage(12).sendToTarget();
            }
        });
    }

    /**
     * 绑定主题的标题、感兴趣的人和收藏状态
     */
    public void bindThemeData(String title, List<User> users, boolean faved, long userCount) {
        titleText.setText(title);
        // Avatars are added on top of whatever the container already holds and are not cleared
        // first, so binding a second time keeps the earlier avatars too. users must not be null.
        for (int i = 0; i < users.size(); i++) {
            addUser(users.get(i), i);
        }
        // The public favCount keeps the total for later updates; here it is only passed on to the
        // count text.
        favCount = userCount;
        setFavCount(favCount);
        setFavState(Integer.valueOf(faved ? 1 : 0));
    }

    /**
     * 收藏或取消后，加入或移除自己的头像
     */
    public void refreshFavUser(Integer favState, User me, int index) {
        // With state 1, the user's avatar is inserted at index. Otherwise the avatar tagged with
        // that user id is looked up and removed, and nothing happens if it is not present.
        if (favState.intValue() == 1) {
            addUser(me, index);
        } else {
            View avatar = userContainer.findViewWithTag(me.getUserId());
            if (avatar != null) {
                userContainer.removeView(avatar);
            }
        }
    }

    public void setFavCount(long count) {
        // The count is shown followed by the StringDecryptor suffix.
        countText.setText(count + StringDecryptor.decrypt(""));
    }

    public void setFavState(Integer favState) {
        // The state is stored before the UI changes, so the next tap on favText computes its
        // target from this value.
        this.favState = favState;
        if (favState.intValue() == 1) {
            favText.setText(StringDecryptor.decrypt(""));
            favText.setTextColor(FAVED_COLOR);
        } else {
            favText.setText(StringDecryptor.decrypt(""));
            favText.setTextColor(NORMAL_COLOR);
        }
    }

    private void addUser(final User user, int index) {
        SimpleDraweeView avatar = new SimpleDraweeView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        // The right margin is a quarter of the avatar size. For example, if dpToPx(36) gives 108
        // px, the gap is 27 px.
        params.rightMargin = avatarSize / 4;
        avatar.setLayoutParams(params);
        // The avatar URL goes through CommonUtils.filterPrefix before Uri.parse.
        avatar.setImageURI(Uri.parse(CommonUtils.filterPrefix(user.getAvatar())));
        // The user id tag is what refreshFavUser searches for with findViewWithTag.
        avatar.setTag(user.getUserId());
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(11, user).sendToTarget();
            }
        });
        // index is clamped to the child count, so an index past the end appends. For example,
        // index 5 with 3 avatars inserts at position 3.
        userContainer.addView(avatar, Math.min(index, userContainer.getChildCount()));
    }
}
