/*
 * The default header controller. It looks up the left and right buttons, a right image, the centre
 * title and the right text in a root view, and makes that root visible. updateContent then toggles
 * the left button and the title.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.BaseViewController;

/**
 * 默认的header。
 */
public class TopDefaultBar extends BaseViewController {

    /**
     * 最外层view。
     */
    public View rootView;

    /**
     * 左按钮：可选
     */
    public Button leftButton;

    /**
     * 右按钮
     */
    public Button rightButton;
    public ImageView rightImage;

    /**
     * 中间文本。
     */
    public TextView centerText;

    /**
     * 右
     */
    public TextView rightText;

    public TopDefaultBar(Context context, View root) {
        super(context);
        this.rootView = root;
        this.leftButton = (Button) rootView.findViewById(R.id.top_default_left_btn);
        this.rightButton = (Button) rootView.findViewById(R.id.top_default_right_btn);
        this.rightImage = (ImageView) rootView.findViewById(R.id.top_default_right_img);
        this.centerText = (TextView) rootView.findViewById(R.id.top_default_center_tx);
        this.rightText = (TextView) rootView.findViewById(R.id.top_default_rightTx);
        // Made visible here, so creating the controller is enough to show the header.
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Empty, and no view here is given this controller as its listener.
     */
    @Override
    public void onClick(View v) {
    }


    /**
     * leftResId is an Integer so that null can stand for no left button.
     */
    public void updateContent(Integer leftResId, String centerText) {
        // Both views are hidden first, so a null argument hides its view. For example,
        // updateContent(null, "Title") hides the left button and shows only the title. The
        // right-side views are left untouched.
        leftButton.setVisibility(View.GONE);
        this.centerText.setVisibility(View.GONE);
        if (leftResId != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setBackgroundResource(leftResId);
        }

        if (centerText != null) {
            this.centerText.setVisibility(View.VISIBLE);
            this.centerText.setText(centerText);
        }

    }
}
