/*
 * Shows a picture and a short text in a dialog with the app's Dialog style, closed by its confirm
 * view. Callers fill it through setContent, which returns the dialog so filling and showing can be
 * chained.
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
 * 银币/兑换提示框：一张图片和一段说明
 */
public class CoinPopDialog extends Dialog {

    private ImageView picImage;
    private TextView contentText;

    public CoinPopDialog(Context context) {
        super(context, R.style.Dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.yh_find_coin_pop_dialog, null);
        setContentView(contentView);
        picImage = (ImageView) contentView.findViewById(R.id.coin_pop_img);
        contentText = (TextView) contentView.findViewById(R.id.coin_pop_content_tx);
        contentView.findViewById(R.id.coin_pop_confirm_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both views are looked up in the constructor, so this works before or after show. Example:
     * new CoinPopDialog(ctx).setContent(icon, text).show().
     */
    public CoinPopDialog setContent(int picRes, CharSequence text) {
        picImage.setImageResource(picRes);
        contentText.setText(text);
        return this;
    }
}
