/*
 * Shows an appointment card whose views are public fields for the caller to fill, and reports taps
 * back through the Handler passed in. The action button posts message 789 and leaves the dialog
 * open. A tap on the card body dismisses first and then posts 456, and the close view only
 * dismisses. Messages go through sendToTarget, so the handler's owner receives them later on the
 * handler's looper thread, not inside the click.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 附近的人发起的约会卡片：发起人信息、约会规则、时间地点。
 * 点按钮发msg 789（应约），点卡片发msg 456（查看约会详情）。
 */
public class AppointmentDialog extends Dialog {

    public TextView actionButton;
    public SimpleDraweeView avatarImage;
    public TextView nameText;
    public TextView ageText;
    public TextView distanceText;
    public TextView ruleText;
    public TextView areaText;
    public TextView timeText;
    public TextView locationText;
    public View heightTag;
    public View sexLayout;
    public ImageView sexIcon;

    /**
     * The handler is final so the click listeners can capture it. It must be non-null by the time
     * the action button or card is tapped, since both call obtainMessage on it.
     */
    public AppointmentDialog(Context context, int theme, final Handler handler) {
        super(context, theme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.yh_nearby_appointment_dialog, null);
        setContentView(contentView);

        actionButton = (TextView) contentView.findViewById(R.id.nearby_appointment_action_tx);
        avatarImage = (SimpleDraweeView) contentView.findViewById(R.id.nearby_appointment_head_img);
        nameText = (TextView) contentView.findViewById(R.id.nearby_appointment_name_tx);
        ageText = (TextView) contentView.findViewById(R.id.nearby_appointment_age_tx);
        distanceText = (TextView) contentView.findViewById(R.id.nearby_appointment_distance_tx);
        ruleText = (TextView) contentView.findViewById(R.id.nearby_appointment_rule_tx);
        areaText = (TextView) contentView.findViewById(R.id.nearby_appointment_area_tx);
        timeText = (TextView) contentView.findViewById(R.id.nearby_appointment_time_tx);
        locationText = (TextView) contentView.findViewById(R.id.nearby_appointment_location_tx);
        heightTag = contentView.findViewById(R.id.nearby_appointment_height_img);
        sexLayout = contentView.findViewById(R.id.nearby_appointment_sex_ll);
        sexIcon = (ImageView) contentView.findViewById(R.id.nearby_appointment_sex_img);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, so the card stays up after the action message and the
                // code handling 789 decides whether to close it.
                handler.obtainMessage(789).sendToTarget();
            }
        });
        contentView.findViewById(R.id.nearby_appointment_card_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the message, so the card is already closing when 456 is
                // handled.
                dismiss();
                handler.obtainMessage(456).sendToTarget();
            }
        });
        contentView.findViewById(R.id.nearby_appointment_close_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
