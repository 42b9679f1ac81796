/*
 * Shows a full-screen set of date-type choices and reports the one the user taps. The constructor
 * inflates the layout, sizes the window, creates one shared TypeClickListener and then calls
 * initViews, which looks up each of the twelve option layouts and attaches that listener to it.
 * When an option is tapped, the listener maps the view id to a fixed integer code, passes a string
 * from StringDecryptor and that code to the OnTypeSelectedListener, and dismisses the dialog. The
 * caller must register that listener through setOnTypeSelectedListener before any option is
 * tapped, because onClick calls it directly.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 创建约会时的约会类型选择Dialog界面
 */
public class CreateDateTypeDialog extends Dialog {
    /**
     * 自定义Dialog监听器
     */
    private OnTypeSelectedListener typeListener;

    //控件定义
    private LinearLayout movieLayout;
    private LinearLayout ktvLayout;
    private LinearLayout sportLayout;
    private LinearLayout diningLayout;
    private LinearLayout showLayout;
    private LinearLayout goplayLayout;
    private LinearLayout streetLayout;
    private LinearLayout holidayLayout;
    private LinearLayout barLayout;
    private LinearLayout cosmetologyLayout;
    private LinearLayout riskLayout;
    private LinearLayout otherLayout;

    /**
     * Root view of the inflated layout; initViews searches it for every option layout, so it must
     * be assigned before initViews runs.
     */
    private View contentView;
    //点击事件
    private TypeClickListener clickListener;
    private Window window = null;

    /**
     * The theme goes straight to Dialog; a tap outside the dialog does not close it, while picking
     * an option dismisses it.
     */
    public CreateDateTypeDialog(Context context, int theme) {
        super(context, theme);

        //设置点击Dialog外部时Dialog不消失
        this.setCanceledOnTouchOutside(false);

        // 获取自定义Dialog布局
        contentView = ((LayoutInflater) context
                .getSystemService(LayoutInflater.class))
                .inflate(R.layout.yh_date_createdate_type, null);

        setContentView(contentView);
        window = getWindow();
        // Must follow setContentView; stretches the window to fill the screen in both directions
        // instead of wrapping its content.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //控件监听的初始化
        clickListener = new TypeClickListener();
        //控件初始化
        initViews();
    }

    /**
     * 控件的初始化
     */
    void initViews() {
        //酒吧
        barLayout = (LinearLayout) contentView.findViewById(R.id.createdate_type_bar_ly);
        // Every option gets the one shared clickListener, which tells the options apart by view
        // id; the constructor creates it before calling initViews, so none of these calls receives
        // null.
        barLayout.setOnClickListener(clickListener);
        //ktv
        ktvLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_ktv_ly);
        ktvLayout.setOnClickListener(clickListener);
        //电影
        movieLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_movie_ly);
        movieLayout.setOnClickListener(clickListener);
        //运动
        sportLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_sport_ly);
        sportLayout.setOnClickListener(clickListener);
        //餐饮
        diningLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_dining_ly);
        diningLayout.setOnClickListener(clickListener);
        //演出
        showLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_show_ly);
        showLayout.setOnClickListener(clickListener);
        //哥陪玩
        goplayLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_goplay_ly);
        goplayLayout.setOnClickListener(clickListener);
        //逛街
        streetLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_goStreet_ly);
        streetLayout.setOnClickListener(clickListener);
        //旅游
        holidayLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_haliday_ly);
        holidayLayout.setOnClickListener(clickListener);
        //美容
        cosmetologyLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_cosmetology_ly);
        cosmetologyLayout.setOnClickListener(clickListener);
        //冒险
        riskLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_risk_ly);
        riskLayout.setOnClickListener(clickListener);
        //其他
        otherLayout = (LinearLayout) contentView
                .findViewById(R.id.createdate_type_other_ly);
        otherLayout.setOnClickListener(clickListener);

    }

    /**
     * 控件点击事件设置类
     */
    public class TypeClickListener implements android.view.View.OnClickListener {

        /**
         * Every matched branch reports first and then dismisses; a view id not listed falls to
         * default and does nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each case passes a decrypted string and a fixed code, for example 1 for the
                // dining layout and 2 for the movie layout; the codes are not consecutive, the
                // twelve cases using 0, 1, 2, 3, 4, 6, 9 and 13 to 17.
                case R.id.createdate_type_dining_ly://餐饮
                    typeListener.onSelected(StringDecryptor.decrypt(""), 1);
                    // The listener is called before dismiss, so the callback runs while the dialog
                    // is still showing.
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_movie_ly://电影
                    typeListener.onSelected(StringDecryptor.decrypt(""), 2);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_goStreet_ly://逛街
                    typeListener.onSelected(StringDecryptor.decrypt(""), 13);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_goplay_ly://哥陪玩
                    typeListener.onSelected(StringDecryptor.decrypt(""), 14);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_ktv_ly://ktv
                    typeListener.onSelected(StringDecryptor.decrypt(""), 3);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_sport_ly://运动
                    typeListener.onSelected(StringDecryptor.decrypt(""), 4);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_bar_ly://酒吧
                    typeListener.onSelected(StringDecryptor.decrypt(""), 6);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_haliday_ly://旅游
                    typeListener.onSelected(StringDecryptor.decrypt(""), 15);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_show_ly://演出
                    typeListener.onSelected(StringDecryptor.decrypt(""), 9);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_cosmetology_ly://美容
                    typeListener.onSelected(StringDecryptor.decrypt(""), 16);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_risk_ly://冒险
                    typeListener.onSelected(StringDecryptor.decrypt(""), 17);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                case R.id.createdate_type_other_ly://其他
                    // The other option reports code 0, the lowest code used here.
                    typeListener.onSelected(StringDecryptor.decrypt(""), 0);
                    CreateDateTypeDialog.this.dismiss();
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnTypeSelectedListener(OnTypeSelectedListener typeListener) {
        this.typeListener = typeListener;
    }

    /**
     * 约会类型选择监听接口
     */
    public interface OnTypeSelectedListener {
        /**
         * Receives the decrypted string and the integer code of the tapped option; the code is
         * autoboxed from a literal, so it is never null.
         */
        public abstract void onSelected(String name, Integer type);
    }
}
