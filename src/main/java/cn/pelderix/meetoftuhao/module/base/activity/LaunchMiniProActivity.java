/*
 * Offers to open a WeChat mini program, choosing between two layouts from a stored count and the
 * passed user. onCreate bumps a stored counter, reports it, reads a User extra, binds the views
 * and fills them. A launch or pro tap records a click and, when a stored flag and the app config
 * allow it, sends a level-up request with code 301. The JSON reply supplies the app id, user name
 * and path handed to the WeChat OpenSDK. Refusing, a failed request or a declined check closes the
 * screen.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.net.upload.HttpResponse;
import frame.storage.PrefsHelper;

import org.json.JSONObject;

public class LaunchMiniProActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout rootLayout;
    private Button launchButton;//启动小程序
    private RelativeLayout proLayout;
    private TextView nickText;//昵称
    private TextView contentText;
    private ImageButton proButton;
    private ImageButton refuseButton;//直接拒绝
    private SimpleDraweeView portraitView;//用户头像
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_launch_mini_pro_layout);
        // Reads a stored int, adds one and writes it back. The count read on the next line is
        // passed to Analytics.
        PrefsHelper.putInt(StringDecryptor.decrypt(""), PrefsHelper.getInt(StringDecryptor.decrypt("")) + 1);
        Analytics.trackMiniProgramShow(PrefsHelper.getInt(StringDecryptor.decrypt("")));
        // May be null. refreshViews then skips the nickname and avatar and always shows
        // rootLayout.
        user = (User)getIntent().getSerializableExtra(StringDecryptor.decrypt(""));
        checkDate();
        refreshViews();
    }

    private void checkDate()
    {
        rootLayout = (RelativeLayout)findViewById(R.id.yh_launch_mini_pro_rl);
        launchButton = (Button)findViewById(R.id.yh_launch_mini_pro_btn);
        proLayout = (RelativeLayout)findViewById(R.id.yh_launch_mini_pro_pro_rl);
        nickText = (TextView)findViewById(R.id.yh_launch_mini_pro_nick_tv);
        contentText = (TextView)findViewById(R.id.yh_launch_mini_pro_content_tv);
        proButton = (ImageButton)findViewById(R.id.yh_launch_mini_pro_pro_btn);
        refuseButton = (ImageButton)findViewById(R.id.yh_launch_mini_pro_refuse_btn);
        portraitView = (SimpleDraweeView)findViewById(R.id.yh_launch_mini_pro_portrait_sdv);
        launchButton.setOnClickListener(this);
        proButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    private void refreshViews()
    {
        if(user != null)
        {
            nickText.setText(user.getNickname());
            portraitView.setImageURI(CommonUtils.filterPrefix(user.getAvatar()));
        }
        // proLayout is shown only when a user exists and the stored int read here is anything but
        // 1. For a count of exactly 1, or with no user, rootLayout is shown instead.
        if(PrefsHelper.getInt(StringDecryptor.decrypt("")) != 1 && user != null)
        {
            rootLayout.setVisibility(View.GONE);
            proLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            rootLayout.setVisibility(View.VISIBLE);
            proLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        // Both launch buttons share one path: a click event carrying the stored count, then
        // launchOrFinish.
        case R.id.yh_launch_mini_pro_btn:
        case R.id.yh_launch_mini_pro_pro_btn:
            Analytics.trackMiniProgramClick(PrefsHelper.getInt(StringDecryptor.decrypt("")));
            launchOrFinish();
            break;
        case R.id.yh_launch_mini_pro_refuse_btn:
            finish();
            break;
        }
    }

    private void launchOrFinish()
    {
        // The request goes out only while a stored boolean is false and
        // MyApplication.isConfigFlagSet() is true. Otherwise the tap just closes the screen.
        if(!PrefsHelper.getBoolean(StringDecryptor.decrypt("")) && MyApplication.isConfigFlagSet())
        {
            // Request code 301 routes the reply to the matching case in onJsonResponse. The pay
            // channel comes from PayActivity1 for the value 2, and the scene comes from the user
            // config.
            RequestFactory.buildLevelUpRequest(PayActivity1.getPayChannelCode(2), 0, MyApplication.userConfig.getPayScene()).execute(getActivityInstance(), 301, StringDecryptor.decrypt(""));
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onRequestFailed(int requestCode)
    {
        super.onRequestFailed(requestCode);
        // Any failed request closes the screen, so it never stays open waiting on a reply.
        finish();
    }

    @Override
    public void onJsonResponse(HttpResponse httpResponse, int requestCode)
    {
        super.onJsonResponse(httpResponse, requestCode);
        dismissProgressDialog();
        JSONObject json = httpResponse.getJson();
        switch(requestCode)
        {
        case 301:
            // optInt returns 0 when the key is absent, so a reply with no error code is taken as
            // success.
            int errorCode = json.optInt(StringDecryptor.decrypt(""));
            switch(errorCode)
            {
            case 0://返回成功，拉起微信小程序
                String appId = json.optString(StringDecryptor.decrypt(""));
                String userName = json.optString(StringDecryptor.decrypt(""));
                String path = json.optString(StringDecryptor.decrypt(""));
                // appId and userName must both be non-empty. An empty path is passed through as it
                // is.
                if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userName))
                {
                    IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName;//填小程序原始ID
                    req.path = path;
                    // 0 is the SDK's release mini program type.
                    req.miniprogramType = 0;
                    api.sendReq(req);
                    Analytics.trackMiniProgramLaunch(PrefsHelper.getInt(StringDecryptor.decrypt("")));
                    // After sendReq, the launch is recorded and a stored boolean is set to true.
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                }
                // Finishes on every error-code-0 reply, including one where appId or userName was
                // empty and nothing was launched.
                finish();
                break;
            }
            break;
        }
    }

}
