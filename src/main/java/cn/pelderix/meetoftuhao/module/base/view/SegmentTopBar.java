/*
 * Holds references to the views of a segmented header found inside a given root view. These are
 * the left, center and right areas, two pairs of segment radio buttons, an unread image, a
 * SegmentControl, and a left icon-and-text button. It attaches no listeners and its onClick does
 * nothing, so callers wire behaviour and visibility through the public fields.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.view.SegmentControl;

import frame.base.BaseViewController;

/**
 * 带分段控能的Header。
 */
public class SegmentTopBar extends BaseViewController {

    /**
     * 最外层。
     */
    public View rootView;

    /**
     * The outer layout of the header, found by id inside rootView.
     */
    public RelativeLayout segmentRoot;

    /**
     * The left container, looked up together with leftImage and finishText.
     */
    public LinearLayout leftLayout;

    /**
     * 右侧
     */
    public LinearLayout rightLayout;

    /**
     * 左侧图片
     */
    public ImageView leftImage;

    /**
     * 取消
     */
    public TextView finishText;

    /**
     * 中间
     */
    public LinearLayout centerLayout;

    /**
     * 分段按钮组
     */
    public RadioGroup segmentGroup;

    /**
     * 分段按钮包含红点
     */
    public LinearLayout redLayout;

    /**
     * 分段第一个按钮
     */
    public RadioButton firstRadio;

    /**
     * 分段第二个按钮
     */
    public RadioButton secondRadio;

    /**
     * 带红点分段第一个按钮
     */
    public RadioButton redFirstRadio;

    /**
     * 带红点分段第二个按钮
     */
    public RadioButton redSecondRadio;

    /**
     * 分段未读消息。
     */
    public ImageView unreadImage;

    /**
     * 分段选择按钮。
     */
    public SegmentControl segmentControl;

    /**
     * 右侧图片按钮
     */
    public ImageView rightImage;

    /**
     * 左侧带文本按钮
     */
    public LinearLayout leftImageTextLayout;

    /**
     * 左侧图片
     */
    public ImageView leftImageIcon;

    /**
     * 左侧文本
     */
    public TextView leftImageText;

    /**
     * All lookups run in the constructor, so the fields are ready once it returns. An id missing
     * from root leaves its field null, since findViewById returns null.
     */
    public SegmentTopBar(Context context, View root) {
        super(context);
        this.rootView = root;
        initViews();

    }

    /**
     * Each lookup searches the whole tree under rootView, so each id should appear only once in
     * it, or the first match is used.
     */
    void initViews() {
        // 左侧
        segmentRoot = (RelativeLayout) rootView.findViewById(R.id.top_segment_rl);
        leftLayout = (LinearLayout) rootView.findViewById(R.id.top_segment_left_ll);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.top_segment_right_ll);
        leftImage = (ImageView) rootView.findViewById(R.id.top_segment_left_iv);
        finishText = (TextView) rootView.findViewById(R.id.top_segment_finish_tx);
        // 中间
        centerLayout = (LinearLayout) rootView.findViewById(R.id.top_segment_centen_ly);
        segmentGroup = (RadioGroup) rootView.findViewById(R.id.top_center_segment_radiogroup);
        redLayout = (LinearLayout) rootView.findViewById(R.id.top_center_segment_withred_ll);
        firstRadio = (RadioButton) rootView.findViewById(R.id.top_center_segment_first_rb);
        secondRadio = (RadioButton) rootView.findViewById(R.id.top_center_segment_second_rb);
        redFirstRadio = (RadioButton) rootView.findViewById(R.id.top_center_segment_red_first_rb);
        redSecondRadio = (RadioButton) rootView.findViewById(R.id.top_center_segment_red_second_rb);
        unreadImage = (ImageView) rootView.findViewById(R.id.top_center_segment_unread_img);
        // Cast to the app's SegmentControl, so this id must belong to that view class or the cast
        // throws.
        segmentControl = (SegmentControl) rootView.findViewById(R.id.top_center_segment_control);
        // 右侧
        rightImage = (ImageView) rootView.findViewById(R.id.top_segment_right_img);// 右侧的按钮

        // 左侧带文本按钮
        leftImageTextLayout = (LinearLayout) rootView.findViewById(R.id.top_segment_left_img_text_ll);
        leftImageIcon = (ImageView) rootView.findViewById(R.id.top_segment_left_img);
        leftImageText = (TextView) rootView.findViewById(R.id.top_segment_left_img_tx);

    }

    /**
     * Empty, and initViews gives no view this controller as its listener, so nothing reaches it
     * from here.
     */
    @Override
    public void onClick(View v) {
    }
}
