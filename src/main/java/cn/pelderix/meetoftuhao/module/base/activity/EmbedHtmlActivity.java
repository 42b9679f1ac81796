/*
 * Shows web content in a WebView, driven by extras from the launching Intent. onCreate first reads
 * the extras (checkDate), then binds the views (initViews), then configures and loads the WebView
 * (initWebView); the later steps depend on fields set by the earlier ones. EmbedWebViewClient
 * intercepts navigation: some URLs go to another activity, some go through handleDownload, and on
 * inline-HTML pages the rest go through the Alipay SDK pay interceptor. finishOnResume connects
 * those hand-offs to onResume, which closes this screen when the user returns. JsBridge lets page
 * script show a toast or close the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.utils.AppUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import frame.analytics.Analytics;
import frame.storage.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * H5页面
 */
public class EmbedHtmlActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView titleView;
    private WebView webView;

    private String title = null;  // 标题
    private String url = null;    // 地址
    /**
     * When non-empty, url is loaded with this value sent in an extra request header, and htmlData
     * is ignored.
     */
    private String referer = null;
    /**
     * Set by the WebViewClient after handing off to another activity or to the pay flow, and
     * consumed in onResume.
     */
    private boolean finishOnResume = false;  // 是否在页面恢复时结束
    /**
     * Used only when referer is empty; when present, it takes priority over url.
     */
    private String htmlData = null;   // 网页数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_userhelp);

        checkDate();
        initViews();
        initWebView();
    }

    /**
     * Reads four string extras; any of them may be null if the caller omitted it.
     */
    private void checkDate() {
        title = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        url = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        referer = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        htmlData = getIntent().getStringExtra(StringDecryptor.decrypt(""));
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
        titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
        webView = (WebView) findViewById(R.id.webview);

        titleView.setText(title);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // Registers JsBridge under a fixed name so page script can call showToast and
        // webViewClose.
        webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt(""));
        // On API 19 and above images load straight away. Below that they stay off until
        // onPageFinished re-enables them, so text renders first.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.log("" + newProgress);
                // Closes any progress dialog once progress reaches 100, which can happen more than
                // once per page.
                if (newProgress == 100) {
                    dismissProgressDialog();
                }
            }
        });
        webView.setWebViewClient(new EmbedWebViewClient());
        // Load order: a referer means url is loaded with the header; otherwise non-empty htmlData
        // is loaded with a null base URL; otherwise url is loaded plainly. For example, an empty
        // referer with non-empty htmlData never loads url here.
        if (!TextUtils.isEmpty(referer)) {
            Map<String, String> headers = new HashMap<>();
            headers.put(StringDecryptor.decrypt(""), referer);
            webView.loadUrl(url, headers);
        } else {
            if (!TextUtils.isEmpty(htmlData)) {
                webView.getSettings().setDefaultTextEncodingName(StringDecryptor.decrypt(""));
                webView.loadDataWithBaseURL(null, htmlData, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), null);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Back first steps back through the WebView history. Only when there is no history does the
     * base class handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Tries three steps and stops at the first that applies. If the package is installed, it is
     * launched and removed from the primary list. If the APK is already in Downloads, it is opened
     * when valid or a toast is shown. Otherwise, if the network is available, the file is
     * downloaded, added to the list and tracked.
     */
    private void handleDownload(String packname, String downloadUrl) {
        if (AppUtils.isPackageInstalled(getActivityInstance(), packname)) {
            AppUtils.launchApp(getActivityInstance(), packname);
            AppUtils.removeFromPrimaryList(packname);
            return;
        }

        // The file name is the package name plus a fixed suffix, and the same name is passed to
        // downloadFile. That lets a later call find the finished download in the second step.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                packname + StringDecryptor.decrypt(""));
        if (AppUtils.fileExists(file)) {
            if (AppUtils.isApkFile(getActivityInstance(), file.getPath())) {
                AppUtils.openFileUri(getActivityInstance(), Uri.fromFile(file));
                AppUtils.addToPrimaryList(packname);
            } else {
                showToast(StringDecryptor.decrypt(""));
            }
            return;
        }

        // Without a network connection it only shows a toast, and nothing is added to the primary
        // list.
        if (NetworkUtil.isNetworkAvailable(getActivityInstance()) == false) {
            showToast(StringDecryptor.decrypt(""));
            return;
        }

        AppUtils.downloadFile(getActivityInstance(), downloadUrl, file.getName());
        AppUtils.addToPrimaryList(packname);
        Analytics.trackDownload(packname);
        showToast(StringDecryptor.decrypt(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen on return from an activity this one started. finish() does not stop
        // execution, so the flag is still reset.
        if (finishOnResume) {
            finish();
            finishOnResume = false;
        }
    }

    /**
     * Turns zoom controls on and hides the view. It then destroys the WebView on the UI thread
     * only after ViewConfiguration's zoom-controls timeout, in milliseconds, has passed on a
     * Timer. The webView field stays set until that delayed task runs.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);

            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Logger.log(StringDecryptor.decrypt("") + timeout);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.destroy();
                            webView = null;
                        }
                    });
                }
            }, timeout);
        }
        super.onDestroy();
    }

    /**
     * Methods are invoked from page script. showToast ignores null or empty messages, and
     * webViewClose finishes the activity.
     */
    class JsBridge {
        @JavascriptInterface
        public void showToast(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(getActivityInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void webViewClose() {
            finish();
        }
    }

    private class EmbedWebViewClient extends WebViewClient {

        /**
         * Returns true, meaning the URL was handled here, for every branch except the final
         * fallback, which defers to the base WebViewClient.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            boolean handled = true;
            if (url.startsWith(StringDecryptor.decrypt(""))) {
                Intent intent = new Intent();
                intent.setAction(StringDecryptor.decrypt(""));
                intent.setData(Uri.parse(url));
                EmbedHtmlActivity.this.startActivity(intent);
                finishOnResume = true;
            } else if (url.endsWith(StringDecryptor.decrypt(""))) {
                // The package name comes from an Intent extra. When it is present the URL is
                // treated as a managed download; otherwise the URL is handed to another activity.
                String packname = getIntent().getStringExtra(StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(packname)) {
                    handleDownload(packname, url);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(StringDecryptor.decrypt(""));
                    intent.setData(Uri.parse(url));
                    EmbedHtmlActivity.this.startActivity(intent);
                }
            } else {
                // Only pages loaded from inline HTML offer URLs to the pay interceptor. If the
                // interceptor does not take the URL, the WebView loads it itself, and either way
                // the screen closes on return.
                if (!TextUtils.isEmpty(htmlData)) {
                    PayTask alipay = new PayTask(EmbedHtmlActivity.this);
                    boolean leadPay = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // The pay result's return URL is loaded on the UI thread, and only
                                // when it is non-empty.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });
                    if (!leadPay) {
                        view.loadUrl(url);
                    }
                    finishOnResume = true;
                } else {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
            }
            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-enables image loading that was deferred on API levels below 19.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
    }
}
