/*
 * Shows a full-width gift panel anchored to the bottom of the screen. The constructor inflates the
 * layout, sets the window to match the width, wrap the height and sit at the bottom, then calls
 * initViews to find the controls and size the gift list. No click handling is set here; the list,
 * texts and buttons are public so the code that shows the dialog fills and wires them.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

/**
 * 礼物Dialog界面
 */
public class GiftsDialog extends Dialog {
    private Context context;
    private ArrayList<Goods> goods;
    private LayoutInflater inflater;

    private int gridHeight;

    //控件定义
    public HorizontalListView giftList;
    public TextView rechargeText;
    public TextView balanceText;
    public Button giveButton;
    public Button cancelButton;

    private View contentView;
    private Window window = null;

    public GiftsDialog(Context context, int theme,ArrayList<Goods> goods) {
        super(context, theme);

        this.context = context;
        this.goods = goods;

        //设置点击Dialog外部时Dialog消失
        this.setCanceledOnTouchOutside(true);
        //初始化布局填充器
        this.inflater = LayoutInflater.from(context);

        // 获取布局
        contentView = ((LayoutInflater) context
                .getSystemService(LayoutInflater.class))
                .inflate(R.layout.jm_gifts_dialog, null);
        setContentView(contentView);

        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Together with the wrap-content height this makes the dialog a bottom panel; unlike most
        // dialogs here, a tap outside it closes it.
        window.setGravity(Gravity.BOTTOM);

        //控件初始化
        initViews();
    }

    /**
     * 控件初始化
     */
    void initViews(){
        //算出礼物列表的高度
        gridHeight = MyApplication.deviceInfo.screenWidth/3;
        giftList = (HorizontalListView) contentView.findViewById(R.id.jm_gifts_hlv);
        // The horizontal gift list is made one third of the screen width tall; for example 1080 px
        // wide gives 360 px, and integer division drops any remainder.
        giftList.getLayoutParams().height = gridHeight;

        rechargeText = (TextView) contentView.findViewById(R.id.jm_gifts_recharge_tx);
        balanceText = (TextView) contentView.findViewById(R.id.jm_gifts_balance_tx);
        giveButton = (Button) contentView.findViewById(R.id.jm_gifts_give_btn);
        cancelButton = (Button) contentView.findViewById(R.id.jm_gifts_cancle_btn);

    }

}
