package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.BaseViewController;

/**
 * 通用header：左侧返回区、标题、右侧图标区和“完成”文字。点击事件由页面自己设置。
 */
public class TopBarView extends BaseViewController {

    /**
     * 最外层view。
     */
    public View rootView;

    /**
     * 左侧返回区
     */
    public View leftLayout;

    /**
     * 标题
     */
    public TextView titleText;

    /**
     * 右侧区域（含图标区和完成文字）
     */
    public View rightView;

    /**
     * 右侧图标区
     */
    public View rightLayout;
    public ImageView rightImage;

    /**
     * 完成
     */
    public TextView finishText;

    public TopBarView(Activity activity, View root) {
        super(activity);
        this.rootView = root;
        this.leftLayout = root.findViewById(R.id.top_main_left_ll);
        this.titleText = (TextView) root.findViewById(R.id.top_main_title_tx);
        this.rightView = root.findViewById(R.id.top_main_right_rl);
        this.rightLayout = root.findViewById(R.id.top_main_right_ll);
        this.rightImage = (ImageView) root.findViewById(R.id.top_main_right_img);
        this.finishText = (TextView) root.findViewById(R.id.top_main_finish_tx);
        root.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
    }
}
