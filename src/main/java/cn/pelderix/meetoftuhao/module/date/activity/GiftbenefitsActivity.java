/*
 * Shows a web page in a WebView: the URL comes from an intent extra, a loading dialog stays up
 * until the page reports 100 percent progress, and followed links load in the same view. The back
 * key steps back through the WebView's history and closes the activity when there is none left.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.storage.Logger;

public class GiftbenefitsActivity extends BaseActivity{
	private TextView titleView;
	private LinearLayout backLayout;
	private WebView webView;
	private String url ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra(StringDecryptor.decrypt(""));
		setContentView(R.layout.yh_setting_userhelp);
		checkDate();
	}
	
	/**初始化网页及返回按钮*/
	void checkDate(){
		titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
		titleView.setText(StringDecryptor.decrypt(""));
		// The WebChromeClient below dismisses this dialog when progress reaches 100.
		showLoadingDialog(null);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        WebSettings settings = webView.getSettings();
        // A wide viewport with overview mode lays the page out at its own width and zooms out to
        // fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                Logger.log(StringDecryptor.decrypt(""), progress+"");
				if (100 == progress) {
					dismissProgressDialog();
				}
            }
        });
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		// shouldOverrideUrlLoading loads each followed link in this view and returns true, so
		// links stay inside the activity instead of opening elsewhere.
		webView.setWebViewClient(new UrlOverrideClient());
		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	private class UrlOverrideClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through page history first and finishes once none is left; other keys return
		// false and are not consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){   //表示按返回键时的操作
    		 webView.goBack();   //后退
    		 return true;   
    	} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
    	return false;
	}
}
