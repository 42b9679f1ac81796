/*
 * Builds a sign-in result dialog from its layout and exposes each view as a public field. The
 * caller sets the days, reward and tip views directly after construction and then shows it. The
 * close view only dismisses, and nothing else is wired here.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 签到结果框：连续签到天数、获得的奖励（数量或奖励图片）和提示
 */
public class SignDialog extends Dialog {

    /**
     * 奖励区域（图标+数量）
     */
    public View rewardPanel;
    public View rewardIcon;
    public TextView rewardText;

    /**
     * 连续签到天数
     */
    public TextView daysText;

    /**
     * 奖励图片
     */
    public ImageView signImage;

    /**
     * 提示和原因
     */
    public TextView tipText;
    public TextView reasonText;

    /**
     * The theme comes first and the context second, the reverse of the Dialog constructor they are
     * passed on to.
     */
    public SignDialog(int theme, Context context) {
        super(context, theme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.yh_find_sign_dialog, null);
        setContentView(contentView);

        rewardPanel = contentView.findViewById(R.id.sign_dialog_reward_ll);
        rewardIcon = contentView.findViewById(R.id.sign_dialog_reward_img);
        rewardText = (TextView) contentView.findViewById(R.id.sign_dialog_reward_tx);
        daysText = (TextView) contentView.findViewById(R.id.sign_dialog_days_tx);
        signImage = (ImageView) contentView.findViewById(R.id.sign_dialog_sign_img);
        tipText = (TextView) contentView.findViewById(R.id.sign_dialog_tip_tx);
        reasonText = (TextView) contentView.findViewById(R.id.sign_dialog_reason_tx);
        // Dismissing only hides the window and leaves the caller's view values in place, so the
        // same instance can be shown again.
        contentView.findViewById(R.id.sign_dialog_close_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
