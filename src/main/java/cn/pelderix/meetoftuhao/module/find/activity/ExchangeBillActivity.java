/*
 * Lets the user enter a number and submit it to redeem coins: the back button closes the screen,
 * the submit button checks the input and sends request 100, and onJsonResponse handles replies for
 * that request code only. The text is trimmed and must be non-empty and pass CommonUtils.isIdCard
 * before a loading indicator appears and the request goes out; otherwise a toast is shown. On
 * error code 0 the screen passes a value from the reply to MyApplication.updateLocation and
 * closes, while codes 4 and 5 show a CoinPopDialog with different pictures.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;

import org.json.JSONObject;

public class ExchangeBillActivity extends BaseActivity implements View.OnClickListener{
    private TextView backBtn; // 返回按钮
    private TextView submitBtn; // 提交按钮
    private EditText phoneEdit; // 手机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_bill);
        checkDate();
    }

    /**
     * Looks up the three views and makes this activity the click handler for back and submit; the
     * edit field needs no listener because it is only read on submit. Must run after
     * setContentView, or findViewById returns null.
     */
    private void checkDate(){
        backBtn = (TextView) findViewById(R.id.exchange_bill_back_btn);
        phoneEdit = (EditText) findViewById(R.id.exchange_bill_phone_et);
        submitBtn = (TextView) findViewById(R.id.exchange_bill_submit_btn);

        backBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.exchange_bill_back_btn:
                finish();
            break;
            case R.id.exchange_bill_submit_btn:
                // Trimming makes input of only spaces count as empty, and leading or trailing
                // spaces never reach isIdCard or the request.
                String card = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(card)){
                    showToast(StringDecryptor.decrypt(""));
                }else{
                    if (CommonUtils.isIdCard(card)){
                        // The loading indicator stays up until onJsonResponse calls
                        // dismissProgressDialog.
                        showLoading(null);
                        RequestFactory.buildHotRequest(card).execute(getActivityInstance(),100,StringDecryptor.decrypt(""));
                    }else{
                        showToast(StringDecryptor.decrypt(""));
                    }
                }

            break;
            default:
            break;
        }
    }

    @Override
    public void onJsonResponse(HttpResponse response, int requestCode) {

        // The indicator is dismissed before the request code is checked, so it closes for every
        // reply.
        dismissProgressDialog();
        JSONObject json = response.getJson();
        // optInt returns 0 when the key is missing, so a reply without this field takes the
        // success branch.
        int error = json.optInt(StringDecryptor.decrypt(""));
        if (requestCode == 100){
            switch (error){
                case 0:
                    showToast(json.optString(StringDecryptor.decrypt("")));
                    // optDouble gives NaN when the key is missing; the screen finishes only on
                    // this branch, so any other code keeps the input for another try.
                    MyApplication.updateLocation(null,json.optDouble(StringDecryptor.decrypt("")));
                    finish();
                break;
                case 4:
                    CoinPopDialog popDialog1 = new CoinPopDialog(this);
                    popDialog1.setContent(R.drawable.coin_pop_pic3,StringDecryptor.decrypt("")).show();
                break;
                case 5:
                    CoinPopDialog popDialog2 = new CoinPopDialog(this);
                    popDialog2.setContent(R.drawable.coin_pop_pic2,StringDecryptor.decrypt("")).show();
                break;
                default:
                    showToast(json.optString(StringDecryptor.decrypt("")));
                break;
            }
        }
    }
}
