/*
 * Displays a title and body text supplied by the launching intent, with a back area that closes
 * the page. onCreate inflates the layout, checkDate looks up the three views, and setupContent
 * then fills them. This order matters because setupContent uses the views that checkDate binds.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 关闭布局
     */
    private LinearLayout terms_service_back_ly;
    /**
     * 标题内容
     */
    private TextView terms_service_title_tv;
    /**
     * 服务条款
     */
    private TextView terms_service_content_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_service_main);

        checkDate();


        setupContent();

    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void checkDate() {
        terms_service_back_ly = (LinearLayout) findViewById(R.id.terms_service_back_ly);
        terms_service_title_tv = (TextView) findViewById(R.id.terms_service_title_tv);
        terms_service_content_tv = (TextView) findViewById(R.id.terms_service_content_tv);
    }

    private void setupContent() {
        terms_service_back_ly.setOnClickListener(this);
        String title = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        String content = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // Null or empty extras leave the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            terms_service_title_tv.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            terms_service_content_tv.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so every other id falls to the
        // no-op default.
        switch (v.getId()) {
            case R.id.terms_service_back_ly:
                finish();
                break;

            default:
                break;
        }

    }
}
