/*
 * Hosts a WebView whose address joins decrypted parts, the current user id and a stored string
 * with its last character trimmed off. CityWebViewClient screens each navigation: URLs with one
 * decrypted prefix go to an activity through an intent, URLs that shouldOpenExternal accepts are
 * parsed as intent URIs and launched, and all other URLs load inside the WebView. The back key
 * steps back through the WebView history before the host sees it. onDestroy hides the WebView and
 * destroys it later on the UI thread.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class CityDateWebFragment extends BaseFragment {
    private WebView webView;

    /**
     * sectionNumber is ignored, so every instance is built the same way.
     */
    public static CityDateWebFragment newInstance(int sectionNumber) {
        CityDateWebFragment fragment = new CityDateWebFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_vip_city_date, container, false);
        webView = (WebView) rootView.findViewById(R.id.fragment_vip_city_date_wb);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        // Below KitKat, automatic image loading starts off and is switched on by onPageFinished
        // once a page has finished loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        // The URL is built as decrypted part, then current user id, then decrypted part, then the
        // stored string after trimSuffix.
        String url = StringDecryptor.decrypt("") + MyApplication.getCurrentUserId()
                + StringDecryptor.decrypt("") + trimSuffix(MyApplication.getStoredStringH());
        webView.loadUrl(url);
        webView.setWebViewClient(new CityWebViewClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back is consumed only on key-down and only while the WebView has history.
                // Otherwise the method returns false, so the host handles back as usual.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();//返回上个页面
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Zoom controls are turned back on and the view is hidden. Destruction then waits for
            // the zoom-controls timeout, which is printed first.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            System.out.println(StringDecryptor.decrypt("") + timeout);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on a timer thread, so destroy is posted to the UI thread. If
                    // the activity is already gone when the timer fires, destroy is skipped.
                    if (getActivity() != null)
                        getActivity()
                                .runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.destroy();
                                    }
                                });
                }
            }, timeout);
        }
        super.onDestroy();
    }

    private String trimSuffix(String str) {
        // Null or empty input comes back unchanged. A string ending with the decrypted suffix
        // loses exactly its last character.
        if (!TextUtils.isEmpty(str) && str.endsWith(StringDecryptor.decrypt(""))) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }
    private class CityWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView arg0, String url) {

            // A matching URL starts an intent with a decrypted action and the URL as data.
            // Returning true stops the WebView from loading it.
            if (url.startsWith(StringDecryptor.decrypt(""))) {
                Intent intent = new Intent();
                intent.setAction(StringDecryptor.decrypt(""));
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
                return true;
            }
            if(shouldOpenExternal(url)){
                try {
                    // The URL is parsed as an intent-scheme URI and gets an added category. Its
                    // component and selector are cleared, so it resolves only through action,
                    // category and data.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(StringDecryptor.decrypt(""));
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
          return super.shouldOverrideUrlLoading(arg0,url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns images back on after a load; this matters only for the pre-KitKat starting
            // state.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
    }

    public boolean shouldOpenExternal(String url){
        // Returns true if the URL contains either of two decrypted markers. Above API 23 it also
        // returns true when a third marker appears together with one of two more. Everything else
        // returns false.
        if(url.contains(StringDecryptor.decrypt("")) || url.contains(StringDecryptor.decrypt("")))
            return true;
        else if(Build.VERSION.SDK_INT>23 && url.contains(StringDecryptor.decrypt("")))
            if(url.contains(StringDecryptor.decrypt("")) || url.contains(StringDecryptor.decrypt("")))
                return true;
        return false;
    }
}
