/*
 * Shows the logged-in user's package of goods in a fragment list, with a title dropdown to switch
 * category and actions to sell, toggle or send goods. The GiftAdapter and popup adapter post
 * messages to the shared handler. The handler stores the tapped goods (and target user) in fields
 * and starts a request tagged with a code. onJsonResponse later branches on that same code to
 * update goodsPage, the cached user data in MyApplication and the adapter. Selling takes two
 * steps: code 601 fetches a discount and opens a confirmation dialog, whose confirm button sends
 * the 602 sale. loadPackage rebuilds the adapter and fragment whenever the list must reload.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Discount;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.popup.PopupItemAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.GoodsPackageList;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.net.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends BaseActivity {
    /**
     * Maps a popup row index to the category id passed to loadPackage. Each entry equals its
     * index, so row 3 loads category 3; an index past 12 throws.
     */
    private int[] categoryIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private GiftAdapter adapter;
    private GoodsPackageList goodsPackageList;
    private ListView gridView;
    /**
     * Last full page parsed from a 444 response; refreshGoodsList filters it into the adapter, and
     * 662 updates statuses in it.
     */
    private PageList<Goods> goodsPage = new PageList<Goods>();
    /**
     * 0 shows every goods; any other value keeps only goods whose type equals it.
     */
    private int filterId = 0;
    private LinearLayout titleLayout;
    private LinearLayout returnLayout;
    private ImageView titleArrow;
    private TextView titleText;
    private PopupWindow popupWindow;
    private View popupView;
    private Button sellButton;
    private User targetUser;
    private Goods selectedGoods;
    private ScreenInfo screenInfo;

    /**
     * Rebuilt each time the popup opens; onDismiss reads the title text from it by selectedIndex.
     */
    private List<String> packageNames;
    private int selectedCategory = 0;
    /**
     * -1 means no popup row has been chosen; handler case 443 sets it from the tapped row.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a current user id the navigator is called and the activity finishes before any
        // layout, views or adapter are created.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivityInstance(), getClass());
            finish();
        } else {
            setContentView(R.layout.yh_user_package);
            screenInfo = MyApplication.deviceInfo;
            initViews();
            gridView = (ListView) findViewById(R.id.package_gridview);
            // The adapter gets the handler so its item actions come back as messages.
            adapter = new GiftAdapter(getActivityInstance(), goodsPage, handler);
            gridView.setAdapter(adapter);
            selectedCategory = 0;
            loadPackage(selectedCategory);
        }
    }

    private void initViews() {
        returnLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);
        titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
        titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
        titleText.setText(StringDecryptor.decrypt(""));
        titleArrow = (ImageView) findViewById(R.id.package_black_main_title_img);
        titleArrow.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createPopup reuses one PopupWindow and rebinds its list on every open; the arrow
                // flips up here and back down in onDismiss.
                PopupWindow pw = createPopup();
                pw.showAsDropDown(titleLayout);
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
            }
        });

        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sellButton = (Button) findViewById(R.id.package_sell_btn);
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sale starts only with at least one selected goods, and request 601 asks for
                // the discount first; the sale itself is sent after the dialog built in
                // onJsonResponse.
                if (adapter.getSelectedGoods().size() > 0) {
                    showLoadingDialog(null);
                    RequestFactory.requestSellDiscount().execute(getActivityInstance(), 601, StringDecryptor.decrypt(""));
                } else {
                    showToast(StringDecryptor.decrypt(""));
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes onResume read its extra from the newest intent rather than
        // the one that first started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The new-gift flag is cleared every time the screen becomes visible.
        MyApplication.configHolder.setNewGift(false);
        // When the intent carries a goods id, the first selected entry with that id is removed
        // before the list and fragment refresh. A non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        String goodsId = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        if (!TextUtils.isEmpty(goodsId)) {
            long gid = Long.parseLong(goodsId);
            for (int i = 0; i < adapter.getSelectedGoods().getList().size(); i++) {
                if (gid == adapter.getSelectedGoods().getList().get(i).getId()) {
                    adapter.getSelectedGoods().remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            goodsPackageList.refresh();
        }
    }

    protected void loadPackage(int categoryId) {
        adapter = new GiftAdapter(getActivityInstance(), goodsPage, handler); // 组装物品列表数据Adapter，绑定数据adapter对象，绑定事件handler对象
        // Each call creates a new fragment bound to the new adapter, the current user id and the
        // category; replace drops the previous fragment from the container.
        goodsPackageList = new GoodsPackageList(adapter, MyApplication.getCurrentUserId(), categoryId);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.package_listview_rl, goodsPackageList);
        // Allowing state loss lets the swap run even when called after state was saved, such as
        // from a late response, at the cost of the change possibly not surviving a restore.
        fm.commitAllowingStateLoss();
    }

    @Override
    public void onJsonResponse(HttpResponse response, int requestCode) {
        // The loading dialog is dismissed first for every response, whatever its code.
        dismissProgressDialog();
        JSONObject o = response.getJson();
        // A non-zero status shows the server message and skips all code-specific handling,
        // including the credit update at the end.
        if (o.optInt(StringDecryptor.decrypt("")) != 0) {
            showToast("" + o.optString(StringDecryptor.decrypt("")));
        } else {
            if (requestCode == 444) {
                PageList<Goods> goodsPage2 = ResponseParser.parseGoodsPage2(o);
                ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<>();
                // goodsMap keeps only status-1 goods keyed by type, so if two share a type the
                // later one in the list wins. The map is saved with the user data.
                for (Goods goods : goodsPage2.getList()) {
                    if (goods.getStatus() == 1) {
                        goodsMap.put(goods.getType(), goods);
                    }
                }
                MyApplication.currentUser.setGoodsMap(goodsMap);
                MyApplication.saveUserData();

                this.goodsPage = goodsPage2;
                refreshGoodsList();
            } else if (requestCode == 601) {
                Discount discount = ResponseParser.parseDiscount(response.getJson());
                // The shown amount is the total minus the floored discounted total. Example:
                // prices 30 and 20 give orig 50; with rate 0.85, floor(42.5) is 42, so gained is
                // 8.
                double orig = 0;
                for (Goods goods : adapter.getSelectedGoods().getList()) {
                    orig += goods.getPrice();
                }
                double gained = (orig - Math.floor(discount.getRate() * orig));
                final ConfirmDialog dialog = new ConfirmDialog(this, R.style.Dialog);
                String desc1 = StringDecryptor.decrypt("");
                String desc2 = StringDecryptor.decrypt("");
                dialog.messageView.setText(desc1 + new DecimalFormat(StringDecryptor.decrypt("")).format(gained) + desc2);
                // Confirm sells the same selected list with code 602; cancel only closes the
                // dialog and leaves the selection as it was.
                dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showLoadingDialog(null);
                        RequestFactory.sellGoods(adapter.getSelectedGoods().getList()).execute(getActivityInstance(), 602, StringDecryptor.decrypt(""));
                    }
                });
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (requestCode == 602) {
                // A double from the response is both shown and passed to updateLocation. Then the
                // data is saved, and the current category reloads, replacing the adapter and
                // fragment.
                showToast(StringDecryptor.decrypt("") + CommonUtils.formatDecimal(o.optDouble(StringDecryptor.decrypt(""))) + StringDecryptor.decrypt(""));
                MyApplication.updateLocation(null, o.optDouble(StringDecryptor.decrypt("")));
                MyApplication.saveUserData();
                loadPackage(selectedCategory);
            } else {
                // Any code other than 444, 601 or 602 lands here, so the credit update after the
                // inner branches runs for every such code, including unknown ones.
                if (requestCode == 661) {
                    // Marks the goods status 0 and drops its type from the cached goodsMap.
                    selectedGoods.setStatus(0);
                    MyApplication.currentUser.goodsMap.remove(selectedGoods.getType());
                    refreshGoodsList();
                    showToast(StringDecryptor.decrypt(""));
                } else if (requestCode == 662) {
                    // Activating a goods stores it under its type and sets status 0 on every other
                    // goods of that type in goodsPage. Example: two type-3 goods with ids 7 and 9;
                    // activating 9 turns 7 off, so at most one per type stays active.
                    selectedGoods.setStatus(1);
                    MyApplication.currentUser.goodsMap.put(selectedGoods.getType(), selectedGoods);
                    for (int i = 0; i < goodsPage.size(); i++) {
                        if (selectedGoods.getType() == goodsPage.get(i).getType()) {
                            if (selectedGoods.getId() == goodsPage.get(i).getId()) {
                                continue;
                            } else {
                                goodsPage.get(i).setStatus(0);
                            }
                        }
                    }
                    refreshGoodsList();
                    showToast(StringDecryptor.decrypt(""));
                } else if (requestCode == 663) {
                    // The goods is appended to the shared MyApplication.goodsList only when the
                    // target user's id equals previousUser's id; the list is created lazily as a
                    // Vector.
                    if (targetUser != null && MyApplication.previousUser != null
                            && targetUser.getUserId().longValue() == MyApplication.previousUser.getUserId().longValue()) {
                        if (MyApplication.goodsList == null) {
                            MyApplication.goodsList = new Vector<>();
                        }
                        MyApplication.goodsList.add(selectedGoods);
                    }
                    showToast(StringDecryptor.decrypt(""));
                    // The message id and timestamp from the response go into the chat message's
                    // extra JSON.
                    long messageId = o.optLong(StringDecryptor.decrypt(""));
                    long timestamp = o.optLong(StringDecryptor.decrypt(""));
                    sendGoodsMessage(messageId, timestamp);
                    // Removes the first selected entry with the same id; if none matches,
                    // goodsIndex stays -1 and nothing is removed.
                    int goodsIndex = -1;
                    for (int j = 0; j < adapter.getSelectedGoods().getList().size(); j++) {
                        if (adapter.getSelectedGoods().get(j).getId() == selectedGoods.getId()) {
                            goodsIndex = j;
                            break;
                        }
                    }
                    if (goodsIndex != -1) {
                        adapter.getSelectedGoods().remove(goodsIndex);
                    }
                    refreshGoodsList();
                    goodsPackageList.refresh();
                }
                // optInt yields 0 when the field is absent, so only a positive value replaces the
                // credit and saves the user data.
                int weight = o.optInt(StringDecryptor.decrypt(""));
                if (weight > 0) {
                    MyApplication.currentUser.setCredit(weight);
                    MyApplication.saveUserData();
                }
            }
        }
    }

    /**
     * Builds a rich message from selectedGoods with the JSON extra. It is sent only when RongIM
     * reports CONNECTED and targetUser is set; otherwise the method does nothing.
     */
    protected void sendGoodsMessage(long msgId, long timestamp) {
        String messageExtra = buildMessageExtra(selectedGoods, msgId, timestamp);
        String content = StringDecryptor.decrypt("");
        RichContentMessage msgContent = RichContentMessage.obtain(selectedGoods.getName(), content, selectedGoods.getImageUrl());
        msgContent.setExtra(messageExtra);
        if (RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && targetUser != null) {
            // The private conversation's target id is the user id written as a decimal string.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUser.getUserId().longValue() + "", msgContent, "", "", new RongIMClient.SendMessageCallback() {

                @Override
                public void onSuccess(Object o) {
                    // The success object is cast to Integer; handleSendResult ignores the code and
                    // only shows a toast.
                    handleSendResult((Integer) o);
                }

                public void handleSendResult(Integer code) {
                    showToast(StringDecryptor.decrypt(""));
                }

                @Override
                public void onError(Integer o, RongIMClient.ErrorCode errorCode) {
                    showToast(StringDecryptor.decrypt(""));
                }

            }, null);
        }
    }

    /**
     * Collects the sender's nickname, the message id, the timestamp and the goods' name, detail
     * and image URL into one JSON string.
     */
    private String buildMessageExtra(Goods goods, long msgId, long timestamp) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            obj.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getNickname());
            obj.put(StringDecryptor.decrypt(""), msgId);
            obj.put(StringDecryptor.decrypt(""), timestamp);
            obj.put(StringDecryptor.decrypt(""), goods.getName());
            obj.put(StringDecryptor.decrypt(""), goods.getDetail());
            obj.put(StringDecryptor.decrypt(""), goods.getImageUrl());
            // Currency type 1 puts the price under the first price key and 0 under the second; any
            // other type swaps them, so exactly one key holds the price.
            if (goods.getCurrencyType() == 1) {
                obj.put(StringDecryptor.decrypt(""), goods.getPrice());
                obj.put(StringDecryptor.decrypt(""), 0);
            } else {
                obj.put(StringDecryptor.decrypt(""), 0);
                obj.put(StringDecryptor.decrypt(""), goods.getPrice());
            }
        } catch (JSONException e) {
            // On JSONException the trace is printed and whatever was already put is still
            // returned.
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Created during activity construction on the main thread, so messages from the adapters run
     * on the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 is the popup row. It is mapped through categoryIds, and dismissing the
                // popup triggers onDismiss to update the title before the category reloads.
                case 443:
                    selectedIndex = msg.arg1;
                    selectedCategory = categoryIds[selectedIndex];
                    popupWindow.dismiss();
                    loadPackage(selectedCategory);
                    break;
                case 661:
                    // arg1 is a position in the adapter; selectedGoods is kept so the 661 response
                    // can update that same goods.
                    selectedGoods = adapter.getPageItem(msg.arg1);
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildCountRequest(Long.valueOf(selectedGoods.getId()), 1)
                            .execute(getActivityInstance(), 661, StringDecryptor.decrypt(""));
                    break;
                case 662:
                    selectedGoods = adapter.getPageItem(msg.arg1);
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildCountRequest(Long.valueOf(selectedGoods.getId()), 0)
                            .execute(getActivityInstance(), 662, StringDecryptor.decrypt(""));
                    break;
                case 663:
                    selectedGoods = adapter.getPageItem(msg.arg1);
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    // msg.obj carries the target User; arg2 is passed through to
                    // buildAmountRequest together with the goods id and the target user's id.
                    targetUser = (User) msg.obj;
                    RequestFactory.buildAmountRequest(Long.valueOf(selectedGoods.getId()), msg.arg2, targetUser.getUserId())
                            .execute(getActivityInstance(), 663, StringDecryptor.decrypt(""));
                    break;
                default:
                    break;
            }
        }
    };

    private PopupWindow createPopup() {
        if (popupWindow == null) {
            popupView = LayoutInflater.from(getActivityInstance()).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
            // -2 is WRAP_CONTENT for both sizes; the window is focusable, and setting a background
            // lets touches outside dismiss it.
            popupWindow = new PopupWindow(popupView, -2, -2, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        List<String> dataSet = buildPopupItems();
        ListView lv = (ListView) popupView.findViewById(R.id.yh_market_main_pop_lv);
        lv.setAdapter(new PopupItemAdapter(getActivityInstance(), handler, dataSet));
        // The dismiss listener is reinstalled on each open. It shows the chosen row's name, or the
        // default title while selectedIndex is -1, then points the arrow down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (selectedIndex > -1) {
                    titleText.setText(packageNames.get(selectedIndex));
                } else if (selectedIndex == -1) {
                    titleText.setText(StringDecryptor.decrypt(""));
                }
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
            }
        });
        return popupWindow;
    }

    private List<String> buildPopupItems() {
        // Copies the shared string table into a new ArrayList, so packageNames is a separate list
        // that onDismiss indexes by row.
        String[] arr = MyApplication.stringTableOne;
        packageNames = new ArrayList<String>(Arrays.asList(arr));
        return packageNames;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; for 333 the list reloads when the boolean extra is
        // true, which defaults to false when absent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 333:
                    boolean sent = data.getBooleanExtra(StringDecryptor.decrypt(""), false);
                    if (sent) {
                        loadPackage(selectedCategory);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void refreshGoodsList() {
        // Filtering builds a new PageList and leaves goodsPage untouched. Example: filterId 2 over
        // goods of types 1, 2 and 2 gives the adapter two items.
        if (filterId == 0) {
            adapter.setData(goodsPage);
        } else {
            PageList<Goods> goodsPageForSell = new PageList<Goods>();
            for (Goods goods : goodsPage.getList()) {
                if (goods.getType() == filterId) {
                    goodsPageForSell.getList().add(goods);
                }
            }
            adapter.setData(goodsPageForSell);
        }
    }
}
