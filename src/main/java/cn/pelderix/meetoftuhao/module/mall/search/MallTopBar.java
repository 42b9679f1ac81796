/*
 * Binds the mall header's views out of a supplied root view and switches between the normal title
 * bar and a search bar. This controller is the click listener, and onClick dispatches by view id.
 * Tapping search hides the base layout, shows the search layout and opens the keyboard after a
 * short delay. Cancel closes the keyboard and restores the base layout.
 */
package cn.pelderix.meetoftuhao.module.mall.search;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.BaseViewController;

public class MallTopBar extends BaseViewController {

    public LinearLayout backLayout;
    public Button backButton;
    public Button searchButton;
    public Button cancelButton;
    public RelativeLayout baseLayout;
    public RelativeLayout searchLayout;
    public LinearLayout confirmLayout;
    public TextView titleText;
    public EditText searchEdit;

    public Context context;
    public View rootView;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this controller, normally the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * mWrap must contain all of these ids. If one of the five clickable views is missing,
     * findViewById returns null and the setOnClickListener calls below throw.
     */
    public MallTopBar(Context context, View mWrap) {
        super(context);
        this.context = context;
        rootView = mWrap;
        backLayout = (LinearLayout) mWrap.findViewById(R.id.mall_top_back_ly);
        backButton = (Button) mWrap.findViewById(R.id.mall_top_back_btn);
        searchButton = (Button) mWrap.findViewById(R.id.mall_top_search_btn);
        cancelButton = (Button) mWrap.findViewById(R.id.mall_top_cancel_btn);
        baseLayout = (RelativeLayout) mWrap.findViewById(R.id.mall_top_base_rl);
        searchLayout = (RelativeLayout) mWrap.findViewById(R.id.mall_top_search_rl);
        confirmLayout = (LinearLayout) mWrap.findViewById(R.id.mall_top_confirm_ly);
        titleText = (TextView) mWrap.findViewById(R.id.mall_top_title_tx);
        searchEdit = (EditText) mWrap.findViewById(R.id.mall_top_search_et);

        confirmLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back layout and the back button both lead to the base class's goBack.
            case R.id.mall_top_back_ly:
            case R.id.mall_top_back_btn:
                goBack();
                break;
            case R.id.mall_top_search_btn:
                // The search layout is made visible before showKeyboard, so the edit field can
                // take focus.
                searchLayout.setVisibility(View.VISIBLE);
                baseLayout.setVisibility(View.GONE);
                showKeyboard();
                break;
            case R.id.mall_top_cancel_btn:
                // Uses searchEdit's window token, so the keyboard is closed while the field is
                // still attached, before its layout is hidden.
                hideKeyboard();
                searchLayout.setVisibility(View.GONE);
                baseLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showKeyboard() {
        searchEdit.requestFocus();
        // The 100 ms delay gives the newly shown field time to gain focus before the input method
        // is asked to appear.
        handler.postDelayed(new Runnable() {
            public void run() {
                // getSystemService(Class) requires API level 23 or higher.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(InputMethodManager.class);
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Package-private, so other classes in this package can close the keyboard without changing
     * the layouts.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(InputMethodManager.class);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
}
