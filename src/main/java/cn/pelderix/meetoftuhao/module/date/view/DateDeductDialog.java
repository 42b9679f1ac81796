/*
 * Inflates the deduct-payment layout and exposes its views as public fields, with no behaviour of
 * its own. Callers fill in the texts, toggle the deduction box, show the lack-of-balance tip and
 * wire the confirm action. The views' tags serve as the state for whether to deduct and what
 * confirm does.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 同意约会的付费框：可用星币抵扣，余额不足时提示充值
 */
public class DateDeductDialog extends Dialog {

    /**
     * 抵扣说明
     */
    public TextView deductibleDescTx;

    /**
     * 非会员应付数量
     */
    public TextView novipNumTx;

    /**
     * 抵扣勾选框，tag记录是否抵扣
     */
    public ImageView deductionBoxImg;

    /**
     * 实付数量
     */
    public TextView payAmountTx;

    /**
     * 余额不足提示
     */
    public View lackTipView;

    /**
     * 确认（付款或充值，tag区分）
     */
    public TextView confirmTx;

    public DateDeductDialog(Context context, int theme) {
        super(context, theme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_deduct_dialog, null);
        setContentView(contentView);
        deductibleDescTx = (TextView) contentView.findViewById(R.id.date_deduct_desc_tx);
        novipNumTx = (TextView) contentView.findViewById(R.id.date_deduct_novip_num_tx);
        deductionBoxImg = (ImageView) contentView.findViewById(R.id.date_deduct_box_img);
        // The box's tag starts as the StringDecryptor string. Callers read and replace this tag to
        // track whether deduction is chosen, so any code comparing the tag must use the same
        // string for the unchecked state.
        deductionBoxImg.setTag(StringDecryptor.decrypt(""));
        payAmountTx = (TextView) contentView.findViewById(R.id.date_deduct_pay_amount_tx);
        lackTipView = contentView.findViewById(R.id.date_deduct_lack_tip_tx);
        confirmTx = (TextView) contentView.findViewById(R.id.date_deduct_confirm_tx);
    }
}
