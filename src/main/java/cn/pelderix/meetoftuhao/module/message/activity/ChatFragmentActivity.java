/*
 * Hosts a one-to-one RongIM chat in a ConversationFragment and decides which bottom panel the user
 * sees: the plain input, a buy-VIP prompt, a cover, gift, quick-reply, option, date or temporary
 * prompts. onCreate binds views, reads the target from the intent URI, picks a first state and may
 * ask the server for the conversation status (request 100). Later changes arrive through
 * onMessageExtraChanged, which posts message 11 to uiHandler. That handler reads the saved
 * conversation state and the cached MessageExtra and calls setBottomState. Server replies come
 * back in onJsonResponse by request code, save new state and often re-run that evaluation. The
 * gift, option and accept-gift panels are ViewStubs inflated on first use and tracked by flags
 * that onInflate sets.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.callback.ChatCallback;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.OptionAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.message.command.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.command.MessageRecallHelper;
import cn.pelderix.meetoftuhao.module.message.fragment.ConversationFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.listener.ClickDelayListener;
import frame.net.upload.HttpResponse;
import frame.storage.DataCache;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragmentActivity extends BaseActivity
        implements
        View.OnClickListener,
        ViewStub.OnInflateListener, AdapterView.OnItemClickListener, ChatCallback {
    /**
     * Loaded from extraCache in handler case 11 under extraKey. The option, date, temp-prompt and
     * accept-gift paths read it later and expect that load to have happened first.
     */
    private MessageExtra messageExtra;
    /**
     * 快速回复
     */
    private RelativeLayout quickReplyLayout;
    /**
     * Conversation map from ImMessageHandler.getConversationState, read again before most
     * decisions so it reflects saves made elsewhere. That call can return null, which is checked
     * at some call sites and not at others.
     */
    private ConcurrentHashMap<String, Object> chatState;
    /**
     * Result of isOneTimeOperation on the stored operation. Case 11 combines it with
     * MessageLimiter to decide whether the special-message branches run at all.
     */
    private boolean oneTimeOperation;
    /**
     * Both buttons exist only after showGifts has inflated the gift stub; they are null before
     * that.
     */
    private Button giftsCancelButton, giftsGiveButton;
    private GiftAdapter giftAdapter;
    /**
     * Parsed from the request 101 reply. Its content fills the quick-reply text, and a quick-reply
     * click sends its content and extra.
     */
    private Greet greet;
    private ViewStub acceptGiftStub;
    private Button acceptGiftCancelButton, acceptGiftAcceptButton;
    private SimpleDraweeView acceptGiftImage;
    private TextView acceptGiftCoinText, acceptGiftNameText, acceptGiftDescText;
    /**
     * Shown by handler case 12 when the selected goods cost more than the balance in their
     * currency.
     */
    private TextView giftsRechargeText;
    private TextView giftsBalanceText;
    private TextView reportText;
    private LinearLayout tipsLayout;
    private ImageView tipsCloseImage;
    private String chatTitle;// 用于记录顶部title
    private LinearLayout buyVipPromptLayout;
    private LinearLayout bottomMenuLayout;// 聊天底部工具栏
    private RelativeLayout voiceButton/* 语音 */, giftButton/* 送礼物 */;
    private PopupWindow presentPopup;// 送礼弹框
    private Present selectedPresent;// 送出去的礼物
    private int presentPopupHeight;// 礼物框高
    private TextView quickReplyContentText;
    private LinearLayout giftPromptLayout;// 礼物引导区域
    /**
     * Key of the MessageExtra that case 11 loaded. sendTextMessage and the 202 reply use it to
     * rewrite or drop that cached entry, so it must match the last evaluation.
     */
    private String extraKey;// 缓存MessageExtra的key
    /**
     * Either the goods selected in the gift panel (case 12, reply 201) or the goods attached to an
     * incoming gift (showAcceptGift, reply 204). The accept, reject and give buttons all act on
     * whatever is stored here at click time.
     */
    private Goods goods;
    /**
     * canAffordGift is set by case 12 and decides on the give click between recharging and
     * purchasing. pendingBuyVip is set when case 3 sends a greet, and it lets the later 200 reply
     * show the buy-VIP prompt once.
     */
    private boolean canAffordGift, pendingBuyVip;
    private User targetUser;// 用户实体,打电话视频用
    private PresentAdapter presentAdapter/* 礼物HorizontalListView适配器 */;
    private RelativeLayout acceptGiftMainLayout;
    private TextView optionHelloText;// 单个选项时文本
    private LinearLayout freeChatLayout;// 免费聊天区域
    /**
     * Set by the free-chat click and consumed by the next successful 200 reply, which adds one to
     * the free-chat count and clears it again.
     */
    private boolean freeChatRequested;
    private TextView freeChatPromptText;
    private RelativeLayout sayHelloBottomLayout;
    private RelativeLayout dateOperationBottomLayout;
    private LinearLayout replyDatePromptLayout;
    private LinearLayout agreeDatePromptLayout;
    private RelativeLayout commonBottomLayout;
    private LinearLayout tempPromptLayout;
    private TextView giftPromptText, buyVipPromptText, replyDatePromptText, agreeDatePromptText, tempPromptText;
    public String targetId;
    private TextView chatNameText;
    private LinearLayout backLayout;
    private ViewStub giftStub;
    private HorizontalListView giftsListView;
    private ViewStub optionGroupStub;
    private RelativeLayout optionGroupLayout;
    private LinearLayoutForListView optionListLayout;
    private RelativeLayout bottomCoverLayout;
    private DataCache<MessageExtra> extraCache;
    // ==================状态===================>>>>
    /**
     * 状态：底部封面缺省
     */
    private int stateCover = 0;
    /**
     * 状态：底部聊天键盘
     */
    private int stateChat = 1;
    /**
     * 状态：底部礼物引导
     */
    private int stateGiftPrompt = 2;
    /**
     * 状态：去VIP特权页面
     */
    private int stateBuyVip = 3;
    /**
     * 状态：快速回复
     */
    private int stateQuickReply = 4;
    /**
     * 状态：选项组
     */
    private int stateOptionGroup = 5;
    /**
     * 状态：接收礼物
     */
    private int stateAcceptGift = 6;
    /**
     * 状态：免费聊天区域
     */
    private int stateFreeChat = 7;
    /**
     * 状态：约会回复区域
     */
    private int stateReplyDate = 8;
    /**
     * 状态:约会邀约区域
     */
    private int stateAgreeDate = 9;
    /**
     * 状态:临时提示区域
     */
    private int stateTempPrompt = 10;
    /**
     * Cleared when onCreate or onNewIntent has just sent request 100, whose reply re-runs the
     * evaluation itself, so the following onResume skips a second one. onPause sets it back to
     * true.
     */
    private boolean refreshOnResume = true;
    /**
     * 聊天会话fragment
     */
    private ConversationFragment conversationFragment = null;
    /**
     * These three flags are set only in onInflate. A ViewStub can be inflated once, so the code
     * checks them to choose between inflating and setting visibility.
     */
    private boolean optionGroupInflated = false;
    private boolean giftInflated = false;
    private boolean acceptGiftInflated = false;
    /**
     * Holds one of two decrypted currency constants, written by case 12. The give click compares
     * against it to pick the pay type passed to purchaseGoods and the recharge extra.
     */
    String payCurrency = "";
    /**
     * Created as a field, so it uses the thread that builds the activity, which is the main
     * thread. Message 3 comes from the temp-prompt send, 10 from an option pick, 11 from
     * onMessageExtraChanged and 12 from gift selection. The codes 1 and 2 handed to
     * ImMessageHandler fall to the default case.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Used only in the diamond branch of case 12 as the balance when getDiamond returns
            // null.
            double defaultBalance = 0.0;
            switch (message.what) {
                // 3 is the code passed with uiHandler to ImMessageHandler.sendTextMessage by the
                // temp-prompt click. This case marks the prompt id as handled with Boolean true,
                // which the temp-prompt branch of case 11 reads to leave that prompt.
                case 3: {
                    pendingBuyVip = false;
                    chatState = ImMessageHandler.getConversationState(targetId);
                    String operation = (String) chatState.get(StringDecryptor.decrypt(""));
                    ImMessageHandler.saveConversationText(targetId, null, "" + messageExtra.getPromptId(),
                            Boolean.valueOf(true));
                    // When this holds, it saves an operation, sends a stored greet with request
                    // code 200 and sets pendingBuyVip. The 200 reply then shows either chat or the
                    // buy-VIP prompt.
                    if (!TextUtils.equals(operation, StringDecryptor.decrypt(""))
                            || !TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                        ImMessageHandler.saveConversationText(targetId, StringDecryptor.decrypt(""), null, null);
                        pendingBuyVip = true;
                        sendGreet(1, 200, null, true);
                    }
                    // State is chosen here only when no greet was sent. && binds tighter than ||,
                    // so the test reads (ready and operation A) or operation B.
                    if (!pendingBuyVip) {
                        if (MyApplication.isUserReady() && TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                || TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                            setBottomState(stateChat, null);
                            break;
                        }
                        setBottomState(stateBuyVip, MyApplication.userConfig.getChatUnlockPromptText());
                    }
                    break;
                }
                case 10: {
                    // The obj is the QuestionOption picked, posted by the single-option click or
                    // by OptionAdapter. Its text goes out with the extra's content and
                    // dealWithType 1, and the guide message is then removed.
                    QuestionOption option = (QuestionOption) message.obj;
                    sendTextMessage(option.getText(), messageExtra.getContent(), 1);
                    ImMessageHandler.removeGuideMessage(targetId);
                    // For senderType 1 the answer is also reported with request code 102, whose
                    // reply is only logged or shown as a toast.
                    if (messageExtra.getSenderType() == 1) {
                        RequestFactory.sendTemplateAnswer(targetId, option.getId(), messageExtra.getQuestionId())
                                .execute(getActivityInstance(), 102, StringDecryptor.decrypt(""));
                        Analytics.onRobotOptionAnswered();
                    }
                    break;
                }
                case 11: {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + targetId);
                    // The obj is the prefs key passed to onMessageExtraChanged; it may be empty,
                    // and then the cache lookup below is done with that key.
                    extraKey = (String) message.obj;
                    Logger.log(StringDecryptor.decrypt("") + targetId + StringDecryptor.decrypt(""),
                            "" + extraKey);
                    chatState = ImMessageHandler.getConversationState(targetId);
                    // A conversation with no saved state gets an empty map, so every flag read
                    // below is null and the null-extra branch falls to its defaults.
                    if (chatState == null) {
                        chatState = new ConcurrentHashMap<>();
                    }
                    String operation = (String) chatState.get(StringDecryptor.decrypt(""));
                    Boolean available = (Boolean) chatState.get(StringDecryptor.decrypt(""));
                    String sendType = (String) chatState.get(StringDecryptor.decrypt(""));
                    String giftState = (String) chatState.get(StringDecryptor.decrypt(""));
                    Logger.log(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt("") + operation + StringDecryptor.decrypt("")
                                    + available + StringDecryptor.decrypt("") + sendType
                                    + StringDecryptor.decrypt("") + giftState);
                    oneTimeOperation = isOneTimeOperation(operation);
                    // Created lazily on the first evaluation and reused after that.
                    if (extraCache == null) {
                        extraCache = new DataCache<>();
                    }
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + extraKey);
                    messageExtra = (MessageExtra) extraCache.get(extraKey);
                    String type;
                    if (messageExtra != null) {
                        type = messageExtra.getType();
                    } else {
                        type = null;
                    }
                    // Read as (not one-time and not above the limit) or a special extra. For
                    // example, a one-time operation with an ordinary extra skips every branch and
                    // lands on plain chat at the bottom.
                    if (!oneTimeOperation && !MessageLimiter.isNumberAboveLimit(targetId)
                            || !isOrdinaryExtra(messageExtra, type)) {
                        // With no cached extra, the panel comes only from the saved flags:
                        // available, operation, send type and gift state. Each test compares
                        // against a decrypted constant.
                        if (messageExtra == null) {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            if (available != null && available) {
                                if (TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                                    if (TextUtils.equals(sendType, StringDecryptor.decrypt(""))) {
                                        setBottomState(stateGiftPrompt, MyApplication.userConfig.getGiftPromptText());
                                        break;
                                    }
                                    if (TextUtils.equals(sendType, StringDecryptor.decrypt(""))) {
                                        if (MyApplication.isUserReady()) {
                                            setBottomState(stateChat, null);
                                            break;
                                        }
                                        setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                                    }
                                    break;
                                }
                                // Reached when available is true but the operation is not the
                                // first constant. A matching gift state shows the gift prompt
                                // before the VIP check is tried.
                                if (!TextUtils.isEmpty(giftState)
                                        && TextUtils.equals(giftState, StringDecryptor.decrypt(""))) {
                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                    setBottomState(stateGiftPrompt, MyApplication.userConfig.getGiftPromptText());
                                    break;
                                }
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                if (!MyApplication.isUserReady()
                                        && !TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                                    setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                                    break;
                                }
                                setBottomState(stateChat, null);
                                break;
                            }
                            // Reached when available is null or false. Unless the operation equals
                            // the first constant, or the user is ready and the operation equals
                            // the second, the buy-VIP prompt is shown.
                            if (!TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                    && (!MyApplication.isUserReady()
                                    || !TextUtils.equals(operation, StringDecryptor.decrypt("")))) {
                                setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                                break;
                            }
                            setBottomState(stateChat, null);
                            break;
                        }
                        // Each following branch handles one extra type, matched by comparing type
                        // with a decrypted constant. Only the first branch that matches runs.
                        if (messageExtra != null && TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            JSONObject object;
                            // A content that is not valid JSON leaves object null, so the fallback
                            // constant is saved instead of a field from it.
                            try {
                                object = new JSONObject(messageExtra.getContent());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                object = null;
                            }
                            String value = object != null
                                    && !TextUtils.isEmpty(object.optString(StringDecryptor.decrypt("")))
                                    ? object.optString(StringDecryptor.decrypt("")) : StringDecryptor.decrypt("");
                            ImMessageHandler.saveConversationState(targetId, null, value, Boolean.valueOf(false), null, null,
                                    null, null, null);
                            // An extra that still carries options shows the option group.
                            // sendTextMessage clears the options after a reply, so the next
                            // evaluation takes the chat, cover or VIP path instead.
                            if (messageExtra.getOptions() != null) {
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                setBottomState(stateOptionGroup, null);
                            } else if (MyApplication.isUserReady()) {
                                setBottomState(stateChat, null);
                            } else {
                                // This flag is written true by sendTextMessage when limit counting
                                // is on. In that case the cover is shown instead of the buy-VIP
                                // prompt.
                                Boolean limitCounted = (Boolean) chatState.get(StringDecryptor.decrypt(""));
                                if (limitCounted != null && limitCounted) {
                                    setBottomState(stateCover, null);
                                } else {
                                    setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                                }
                            }
                        } else if (messageExtra != null
                                && TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            Logger.log(StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt("") + messageExtra.getContent());
                            String dateDays;
                            // Needs both content and dateDays to be present; otherwise a constant
                            // is used. Only a dateDays equal to the constant tested at 356 reaches
                            // Integer.parseInt.
                            if (messageExtra.getContent() != null && messageExtra.getDateDays() != null) {
                                dateDays = "" + messageExtra.getDateDays().intValue();
                            } else {
                                dateDays = StringDecryptor.decrypt("");
                            }
                            if (MyApplication.isUserReady()) {
                                ImMessageHandler.saveConversationState(targetId, StringDecryptor.decrypt(""), dateDays,
                                        Boolean.valueOf(true), null, null, null, null, null);
                                setBottomState(stateChat, null);
                            } else if (TextUtils.equals(dateDays, StringDecryptor.decrypt(""))) {
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                // createDate sends request 101, and its reply picks between quick
                                // reply, chat and buy VIP.
                                createDate(Integer.parseInt(dateDays));
                            } else {
                                ImMessageHandler.saveConversationState(targetId, StringDecryptor.decrypt(""), dateDays,
                                        Boolean.valueOf(true), null, null, null, null, null);
                                sendGreet(1, 200, null, true);
                                setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                            }
                        } else if (messageExtra != null
                                && TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            // The server time decides in the 204 reply whether the gift can still
                            // be accepted, so the panel stays as it is until that reply arrives.
                            requestCheckTime();
                        } else if (messageExtra != null
                                && TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            // When the operation differs from the constant, the flag is saved
                            // first and a stored greet is sent. The panel is then chosen
                            // independently of that greet.
                            if (!TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                                ImMessageHandler.saveConversationFlags(targetId, StringDecryptor.decrypt(""), null,
                                        Boolean.valueOf(true), null);
                                sendGreet(1, 200, null, true);
                            }
                            if (!TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                    && !MyApplication.isUserReady()) {
                                setBottomState(stateBuyVip, MyApplication.userConfig.getDateUnlockPromptText());
                            } else {
                                setBottomState(stateChat, null);
                            }
                        } else if (messageExtra != null
                                && TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            // Replied takes priority. Agreed false goes through the VIP checks,
                            // agreed true shows the agree-date prompt, and a null agreed with no
                            // reply leaves the panel unchanged.
                            Boolean replied = (Boolean) chatState.get(StringDecryptor.decrypt(""));
                            Boolean agreed = (Boolean) chatState.get(StringDecryptor.decrypt(""));
                            if (replied != null && replied) {
                                if (MyApplication.isUserReady()
                                        && TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                        || TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                                    setBottomState(stateChat, null);
                                } else {
                                    setBottomState(stateBuyVip, MyApplication.userConfig.getDateUnlockPromptText());
                                }
                            } else if (agreed != null && !agreed) {
                                if (!TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                        && (!MyApplication.isUserReady()
                                        || !TextUtils.equals(operation, StringDecryptor.decrypt("")))
                                        && !MyApplication.hasPositiveStatus()) {
                                    setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                                } else {
                                    setBottomState(stateChat, null);
                                }
                            } else if (agreed != null && agreed) {
                                setBottomState(stateAgreeDate, MyApplication.userConfig.getAgreeDatePromptText());
                            }
                        } else if (messageExtra != null
                                && TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            StringDecryptor.decrypt("");
                        } else if (messageExtra != null
                                && TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            // A date id of 0 is treated as no id. When the saved id differs, this
                            // is a new invitation: the flags are reset to not replied and not
                            // agreed under the new id, and the reply prompt is shown.
                            Boolean replied = (Boolean) chatState.get(StringDecryptor.decrypt(""));
                            String savedDateId = (String) chatState.get(StringDecryptor.decrypt(""));
                            String dateId;
                            if (messageExtra.getDateId() != 0L) {
                                dateId = "" + messageExtra.getDateId();
                            } else {
                                dateId = null;
                            }
                            if (TextUtils.equals(savedDateId, dateId)) {
                                if (replied != null && replied) {
                                    // Grouped as (ready and operation A) or operation B or
                                    // positive status. Any of these gives plain chat after a
                                    // reply.
                                    if (MyApplication.isUserReady()
                                            && TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                            || TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                            || MyApplication.hasPositiveStatus()) {
                                        setBottomState(stateChat, null);
                                    } else {
                                        setBottomState(stateBuyVip,
                                                MyApplication.userConfig.getDateUnlockPromptText());
                                    }
                                } else {
                                    setBottomState(stateReplyDate, MyApplication.userConfig.getReplyDatePromptText());
                                }
                            } else {
                                ImMessageHandler.saveConversationFlags(targetId, null, Boolean.valueOf(false),
                                        Boolean.valueOf(false), dateId);
                                setBottomState(stateReplyDate, MyApplication.userConfig.getReplyDatePromptText());
                            }
                        } else if (messageExtra != null
                                && TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            // The saved prompt id is compared with this extra's prompt id. A match
                            // lets the handled flag choose between chat or VIP and the temp
                            // prompt. A new id is stored with handled false, and the temp prompt
                            // is shown.
                            Boolean handled = (Boolean) chatState.get(StringDecryptor.decrypt(""));
                            if (TextUtils.equals((String) chatState.get(StringDecryptor.decrypt("")),
                                    "" + messageExtra.getPromptId())) {
                                if (handled) {
                                    if (MyApplication.isUserReady()
                                            && TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                            || TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                                        setBottomState(stateChat, null);
                                    } else {
                                        setBottomState(stateBuyVip,
                                                MyApplication.userConfig.getChatUnlockPromptText());
                                    }
                                } else {
                                    setBottomState(stateTempPrompt, MyApplication.userConfig.getTempPromptText());
                                }
                            } else {
                                ImMessageHandler.saveConversationText(targetId, StringDecryptor.decrypt(""),
                                        "" + messageExtra.getPromptId(), Boolean.valueOf(false));
                                setBottomState(stateTempPrompt, MyApplication.userConfig.getTempPromptText());
                            }
                        } else if (messageExtra != null
                                && TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                            // Saves a flag and sends a stored greet. Then it picks chat or the
                            // chat-unlock prompt with the same grouping used in case 3.
                            if (!TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                    || !TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                                ImMessageHandler.saveConversationFlags(targetId, StringDecryptor.decrypt(""), null, null,
                                        null);
                                sendGreet(1, 200, null, true);
                            }
                            if (MyApplication.isUserReady()
                                    && TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                    || TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                                setBottomState(stateChat, null);
                            } else {
                                setBottomState(stateBuyVip, MyApplication.userConfig.getChatUnlockPromptText());
                            }
                        }
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        break;
                    }
                    // Reached when the combined test at 272 is false, meaning an ordinary extra
                    // together with a one-time operation or a target above the limit.
                    setBottomState(stateChat, null);
                    break;
                }
                case 12: {
                    // The obj is a Goods from showGifts, refreshGiftPanel or GiftAdapter. A
                    // nonzero gold price selects gold, otherwise diamonds, and the price is
                    // compared with that balance. For example, price 5.0 with gold 3.0 gives a
                    // compare result above 0, so the recharge text shows and canAffordGift becomes
                    // false.
                    goods = (Goods) message.obj;
                    String balance;
                    if (isGoldPrice(goods.getPrice(), goods.getFcoinPrice())) {
                        payCurrency = StringDecryptor.decrypt("");
                        balance = CommonUtils.formatDecimal(MyApplication.currentUser.getGold().doubleValue())
                                + StringDecryptor.decrypt("");
                        // A null gold balance counts as 0 in this comparison, so any positive
                        // price shows the recharge text.
                        if (Double.compare(goods.getPrice(), MyApplication.currentUser.getGold() == null
                                ? 0.0 : MyApplication.currentUser.getGold().doubleValue()) > 0) {
                            giftsRechargeText.setVisibility(View.VISIBLE);
                            giftsGiveButton.setTag(StringDecryptor.decrypt(""));
                            giftsGiveButton.setText(StringDecryptor.decrypt(""));
                            canAffordGift = false;
                        } else {
                            giftsRechargeText.setVisibility(View.GONE);
                            giftsGiveButton.setTag(StringDecryptor.decrypt(""));
                            giftsGiveButton.setText(StringDecryptor.decrypt(""));
                            canAffordGift = true;
                        }
                    } else {
                        payCurrency = StringDecryptor.decrypt("");
                        balance = CommonUtils.formatDecimal(MyApplication.currentUser.getDiamond().doubleValue())
                                + StringDecryptor.decrypt("");
                        if (Double.compare(goods.getFcoinPrice(), MyApplication.currentUser.getDiamond() != null
                                ? MyApplication.currentUser.getDiamond().doubleValue() : defaultBalance) > 0) {
                            giftsRechargeText.setVisibility(View.VISIBLE);
                            canAffordGift = false;
                            giftsGiveButton.setText(StringDecryptor.decrypt(""));
                            giftsGiveButton.setTag(StringDecryptor.decrypt(""));
                        } else {
                            giftsRechargeText.setVisibility(View.GONE);
                            giftsGiveButton.setTag(StringDecryptor.decrypt(""));
                            giftsGiveButton.setText(StringDecryptor.decrypt(""));
                            canAffordGift = true;
                        }
                    }
                    // The balance text is the formatted amount followed by a unit constant,
                    // prefixed by another decrypted constant.
                    giftsBalanceText.setText(StringDecryptor.decrypt("") + balance);
                    break;
                }
                default:
                    break;
            }
        }
    };
    private int presentFree = 0;// 是否能免费送礼

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records that the chat page was created before any views are set up.
        AppStateUtils.onChatPageCreated();// 会话页面打点
        setContentView(R.layout.activity_test2_fragment);
        // bindViews must run before readIntentParams and initSendState, because both touch views
        // found here.
        bindViews();// 绑定View和控件点击监听
        readIntentParams();// 读取传递过来的参数
        initSendState();
        // When a refresh is due, request 100 is sent and the onResume re-evaluation is suppressed,
        // because the 100 reply calls onMessageExtraChanged itself.
        if (shouldRefreshConversation()) {
            refreshOnResume = false;
            showLoadingDialog(null);
            sendGreet(-1, 100, null, false);
        }
        // Needs targetId and the chat name set by readIntentParams, since both go into the
        // fragment URI.
        initConversationFragment();// 显示聊天页面
        updateLocalExtra();
    }

    /**
     * 刷新缓存中的MessageExtra
     */
    private void updateLocalExtra() {
        // Reads the extra saved under a prefs key built from a constant, the current user id and
        // the target id. Analytics for it is recorded once: the recorded flag is set and the extra
        // written back, so later opens return early.
        if (!MessageLimiter.isNumberAboveLimit(this.targetId)) {
            Analytics.onChatOpened();
        }
        String key = PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue()
                + this.targetId);
        // Reads through a new DataCache instance while writing through the static put at 578, so
        // both share one store.
        MessageExtra extra = (MessageExtra) new DataCache<MessageExtra>().get(key);// 得到消息实体
        if (null == extra || extra.isRecorded()) {// 消息实体为空或消息已经记录
            return;
        }
        String type = extra.getType();// 得到消息类型
        if (TextUtils.equals(type, StringDecryptor.decrypt(""))
                || TextUtils.equals(type, StringDecryptor.decrypt(""))
                || TextUtils.equals(type, StringDecryptor.decrypt(""))
                || TextUtils.equals(type, StringDecryptor.decrypt(""))) {
            // Only four types count here. Two of them also report analytics split by senderType: 1
            // reports the robot events and 2 reports onUserGuideShown.
            ImMessageHandler.markNotified(this.targetId);
            if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                if (extra.getSenderType() == 1) {
                    Analytics.onRobotPaidGuideShown();
                } else if (extra.getSenderType() == 2) {
                    Analytics.onUserGuideShown();
                }
            } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                if (extra.getSenderType() == 1) {
                    Analytics.onRobotGiftGuideShown();
                } else if (extra.getSenderType() == 2) {
                    Analytics.onUserGuideShown();
                }
            }
            extra.setRecorded(true);// 标记消息已经记录
            DataCache.put(key, extra);// 更新缓存MessageExtra
        }
    }

    /**
     * 消息为空或不是需要特殊处理的类型时返回true
     */
    protected boolean isOrdinaryExtra(MessageExtra extra, String type) {
        // The ternary covers the whole && expression. It returns false only for a non-null extra
        // whose type matches one of five constants, and true for a null extra or any other type.
        return extra != null
                && (TextUtils.equals(type, StringDecryptor.decrypt(""))
                || TextUtils.equals(type, StringDecryptor.decrypt(""))
                || TextUtils.equals(type, StringDecryptor.decrypt(""))
                || TextUtils.equals(type, StringDecryptor.decrypt(""))
                || TextUtils.equals(type, StringDecryptor.decrypt(""))) ? false : true;
    }

    /**
     * 初始化会话fragment
     */
    private void initConversationFragment() {
        // Kept across onNewIntent, so a new target reuses the same fragment instance with a new
        // URI.
        if (conversationFragment == null) {
            conversationFragment = new ConversationFragment();
        }
        // 从intent携带的数据中获取ConversationType
        Conversation.ConversationType ts = Conversation.ConversationType.PRIVATE;
        // The last path segment, upper-cased with Locale.US, must match a ConversationType name.
        // Otherwise Enum.valueOf throws IllegalArgumentException.
        if (getIntent().getData() != null) {
            ts = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        }
        // A reused fragment is cleared first, so messages from the previous target are not shown
        // under the new one.
        if (conversationFragment.getMessageAdapter() != null) {
            conversationFragment.getMessageAdapter().clear();
            conversationFragment.getMessageAdapter().notifyDataSetChanged();
        }
        // The URI is built from a scheme constant plus the package name, a path constant, the
        // lower-cased type name, and query parameters for the target id and the current title
        // text.
        Uri uri = Uri.parse(StringDecryptor.decrypt("") + getApplicationInfo().packageName)
                .buildUpon()
                .appendPath(StringDecryptor.decrypt(""))
                .appendPath(ts.getName().toLowerCase())
                .appendQueryParameter(StringDecryptor.decrypt(""), this.targetId)
                .appendQueryParameter(StringDecryptor.decrypt(""),
                        chatNameText.getText().toString())
                .build();
        conversationFragment.setUri(uri);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.conversation_layout, conversationFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved; that commit can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 请求服务器时间，用于判断是否过期
     */
    protected void requestCheckTime() {
        showLoadingDialog(null);
        // Request 204 is answered in onJsonResponse, where the server time is checked against the
        // extra's expire time.
        RequestFactory.checkServerTime().execute(getActivityInstance(), 204);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ChatManager holds this activity as its callback only between onResume and onPause, so
        // extra and name changes arrive only while the page is in front.
        ChatManager.getInstance().setCallback(this);
        // 友盟：
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, StringDecryptor.decrypt(""));
        Logger.log(StringDecryptor.decrypt(""),
                StringDecryptor.decrypt("") + targetId);
        // Re-posts the current goods to case 12, so the balance and the give button reflect
        // currency values changed while the page was away.
        if (giftInflated) {
            Logger.log(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""));
            refreshGiftPanel();
        }
        if (refreshOnResume) {
            onMessageExtraChanged(PrefsHelper.getString(StringDecryptor.decrypt("")
                    + MyApplication.getCurrentUserId().longValue() + this.targetId));
        }
        // If the buy-VIP prompt is showing and isUserReady now returns true, it sends a stored
        // greet, saves an operation and switches to chat.
        if (buyVipPromptLayout.getVisibility() == View.VISIBLE && MyApplication.isUserReady()) {
            sendGreet(1, 200, null, true);
            ImMessageHandler.saveConversationState(this.targetId, StringDecryptor.decrypt(""),
                    null, null, null, null, null, null, null);
            setBottomState(stateChat, null);
        }
        refreshTitleState();
        // Runs each time the page resumes, after the failed-message and greet replays that
        // refreshTitleState starts.
        MessageRecallHelper.recallPending(targetId);
    }

    @Override
    public void refreshTitleState() {
        // 重发上次发送失败的消息
        String failedMessage = PrefsHelper.getString(StringDecryptor.decrypt("")
                + MyApplication.currentUser.getUserId().longValue() + this.targetId);
        if (!TextUtils.isEmpty(failedMessage)) {
            String[] failedMessageArr = failedMessage.split(StringDecryptor.decrypt(""));
            // Records with four or fewer parts are skipped and left in place.
            if (failedMessageArr.length > 3) resendFailedMessage(failedMessageArr[0], failedMessageArr[1], failedMessageArr[2], failedMessageArr[3]);
        }
        // 重发上次未完成的Greet请求
        String failedGreet = PrefsHelper.getString(StringDecryptor.decrypt("")
                + MyApplication.currentUser.getUserId().longValue() + this.targetId);
        if (!TextUtils.isEmpty(failedGreet)) {
            String[] failedGreetArr = failedGreet.split(StringDecryptor.decrypt(""));
            if (failedGreetArr.length > 1) resendGreet(failedGreetArr[0], failedGreetArr[1], 300);
        }
    }

    /**
     * 方法描述：重发发送失败的Message
     */
    private void resendFailedMessage(final String text, final String extra, final String type, String messageId) {
        try {
            // The old failed message is deleted by its local id before resending, so the list does
            // not keep both. A non-numeric id skips the delete, but the resend still happens.
            int messageIdInt = Integer.parseInt(messageId);
            // 删除该条记录，重新发送
            RongIM.getInstance().deleteMessages(new int[]{messageIdInt}, null);
        } catch (NumberFormatException e1) {
        }
        TextMessage localMessage = TextMessage.obtain(text);
        if (!TextUtils.isEmpty(extra)) {
            localMessage.setExtra(extra);
        }
        // Success clears the stored record. Failure stores it again with the new message id, so
        // the next resume can retry it.
        RongIM.getInstance().sendMessage(
                Conversation.ConversationType.PRIVATE, this.targetId + "", localMessage, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        Logger.log(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""));
                        PrefsHelper
                                .putString(StringDecryptor.decrypt("")
                                                + MyApplication.currentUser.getUserId().longValue() + targetId,
                                        null);
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        Logger.log(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""));
                        PrefsHelper.putString(StringDecryptor.decrypt("")
                                + MyApplication.currentUser.getUserId().longValue() + targetId, text + StringDecryptor.decrypt("") + extra + StringDecryptor.decrypt("") + type + StringDecryptor.decrypt("") + integer);
                    }
                }, null);
    }

    /**
     * 方法描述：重发未完成的Greet请求
     */
    private void resendGreet(String type, String template, int requestCode) {
        try {
            // A non-numeric stored type skips the resend, and the stored record stays in place.
            int typeInt = Integer.parseInt(type);
            RequestFactory.sendGreet(targetId, typeInt, template)
                    .execute(this, requestCode);
        } catch (NumberFormatException e1) {
        }
    }

    @Override
    public void onRequestFailed(int requestCode) {
        // Request 300 is a background greet resend, so its failure skips the base class's usual
        // failure handling.
        if (requestCode != 300) {
            super.onRequestFailed(requestCode);
        }
    }

    /**
     * 方法描述：刷新礼物区域
     */
    private void refreshGiftPanel() {
        // Posting through uiHandler lets case 12 recompute the balance and affordability for the
        // current goods.
        uiHandler.obtainMessage(12, goods)
                .sendToTarget();
    }

    private void readIntentParams() {
        chatTitle = "";
        // With intent data, the title and target come from query parameters, and the title is also
        // saved to prefs. Without data, only the title is restored from prefs, and targetId keeps
        // its previous value.
        if (getIntent().getData() != null) {
            chatTitle = getIntent().getData().getQueryParameter(
                    StringDecryptor.decrypt(""));
            targetId = getIntent().getData().getQueryParameter(
                    StringDecryptor.decrypt(""));
            // Stores the current target id in a static MyApplication field.
            MyApplication.pendingValue = targetId;
            // 设置chatName
            chatNameText.setText(chatTitle);
            PrefsHelper.putString(StringDecryptor.decrypt(""), chatTitle);
        } else {
            chatTitle = PrefsHelper.getString(StringDecryptor.decrypt(""));
            if (chatTitle == null) {
                chatTitle = "";
            }
        }
        // The report button and the tips bar appear only for targets not above the MessageLimiter
        // limit. The tips bar is shown once: the boolean is written false the first time.
        if (!MessageLimiter.isNumberAboveLimit(this.targetId)) {
            reportText.setVisibility(View.VISIBLE);
            boolean showTips = PrefsHelper.readBoolean(StringDecryptor.decrypt(""), true);
            if (showTips) {
                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                tipsLayout.setVisibility(View.VISIBLE);
            }
        }
        // Voice needs positive status, calls enabled and a target within the limit. Gift needs
        // positive status, isConfigZero and a target within the limit.
        voiceButton.setVisibility(MyApplication.hasPositiveStatus() && AgoraCallHelper.isCallEnabled()
                && !MessageLimiter.isNumberAboveLimit(this.targetId) ? View.VISIBLE : View.GONE);
        giftButton.setVisibility(MyApplication.hasPositiveStatus()
                && MyApplication.isConfigZero() && !MessageLimiter.isNumberAboveLimit(this.targetId) ? View.VISIBLE
                : View.GONE);
    }

    /**
     * 初始化发送状态
     */
    private void initSendState() {
        // A target above the limit, or a ready user, starts with plain chat; everyone else starts
        // with the chat-unlock prompt until later evaluation changes it.
        if (MessageLimiter.isNumberAboveLimit(this.targetId)
                || MyApplication.isUserReady()) {
            setBottomState(stateChat, null);
        } else {
            setBottomState(stateBuyVip, MyApplication.userConfig.getChatUnlockPromptText());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because readIntentParams and initConversationFragment read
        // getIntent.
        setIntent(intent);
        readIntentParams();
        if (shouldRefreshConversation()) {
            refreshOnResume = false;
            showLoadingDialog(null);
            sendGreet(-1, 100, null, false);
        }
        initConversationFragment();
    }

    /**
     * 判断是否需要重新请求会话状态
     */
    private boolean shouldRefreshConversation() {
        boolean defaultResult = true;
        // Compares a per-target timestamp with a stored current time in milliseconds, day by day.
        // A first visit or an earlier day stores the current time and gives true; the same day or
        // a later one gives false. A non-numeric value makes Long.parseLong throw.
        String lastTime = PrefsHelper
                .getString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + this.targetId);
        String currentTime = PrefsHelper
                .getString(StringDecryptor.decrypt(""));
        boolean newMessage;
        if (TextUtils.isEmpty(lastTime)) {
            PrefsHelper.putString(StringDecryptor.decrypt("")
                    + MyApplication.getCurrentUserId().longValue() + this.targetId, currentTime);
            newMessage = true;
        } else {
            int dayDiff = CommonUtils.compareDays(new Date(Long.parseLong(lastTime)), new Date(Long.parseLong(currentTime)));// 时间比较
            if (dayDiff == 0) {
                newMessage = false;
            } else if (dayDiff < 0) {
                PrefsHelper
                        .putString(StringDecryptor.decrypt("")
                                + MyApplication.getCurrentUserId().longValue() + this.targetId, currentTime);
                newMessage = true;
            } else {
                newMessage = false;
            }
        }
        ConcurrentHashMap<String, Object> state = ImMessageHandler
                .getConversationState(targetId);
        // The day comparison decides only when the saved operation equals a constant. Any other
        // operation, or no saved state, always gives true.
        return state != null && TextUtils.equals(StringDecryptor.decrypt(""),
                (String) state.get(StringDecryptor.decrypt(""))) ? newMessage : defaultResult;
    }

    /**
     * 设置底部区域View状态
     *
     * @param state state
     */
    private void setBottomState(int state, final String content) {
        // Cover and buy-VIP requests become plain chat, and the limit dialog is shown, whenever
        // MessageLimiter allows a message for this target.
        if ((state == stateCover || state == stateBuyVip)
                && MessageLimiter.isMessageAllowed(targetId)) {
            MessageLimiter.showLimitDialog(this);
            state = stateChat;
        }
        setPromptText(state, content);
        // States 2, 4, 5 and 6 use the say-hello container, 8 and 9 the date container, and all
        // others the common container. Only the chosen container is made visible.
        if (state == stateGiftPrompt || state == stateQuickReply
                || state == stateOptionGroup || state == stateAcceptGift) {
            commonBottomLayout.setVisibility(View.GONE);
            dateOperationBottomLayout.setVisibility(View.GONE);
            sayHelloBottomLayout.setVisibility(View.VISIBLE);
            applyFreeChatState(state);
        } else if (state == stateReplyDate || state == stateAgreeDate) {
            commonBottomLayout.setVisibility(View.GONE);
            sayHelloBottomLayout.setVisibility(View.GONE);
            dateOperationBottomLayout.setVisibility(View.VISIBLE);
            applyDateState(state);
        } else {
            dateOperationBottomLayout.setVisibility(View.GONE);
            sayHelloBottomLayout.setVisibility(View.GONE);
            commonBottomLayout.setVisibility(View.VISIBLE);
            applyBottomState(state);
        }
    }

    /**
     * 设置各提示区域的文本
     *
     * @param state state
     */
    private void setPromptText(int state, final String promptText) {
        // An empty text keeps the last text in that prompt, so callers pass null when the text
        // should not change.
        if (!TextUtils.isEmpty(promptText)) {
            if (state == stateGiftPrompt) {
                giftPromptText.setText(promptText);
            } else if (state == stateBuyVip) {
                buyVipPromptText.setText(promptText);
            } else if (state == stateReplyDate) {
                replyDatePromptText.setText(promptText);
            } else if (state == stateAgreeDate) {
                agreeDatePromptText.setText(promptText);
            } else if (state == stateTempPrompt) {
                tempPromptText.setText(promptText);
            }
        }
    }

    /**
     * 常规区域显示
     *
     * @param state
     */
    private void applyBottomState(int state) {
        // The case labels are the values of the state fields: 0 cover, 1 chat, 3 buy VIP, 7 free
        // chat and 10 temp prompt. A state value and its label must change together.
        switch (state) {
            case 0:
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                bottomCoverLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                // The inflated panels are hidden only after they exist; before inflation their
                // fields hold nothing to hide.
                if (acceptGiftInflated) {
                    acceptGiftStub.setVisibility(View.GONE);
                }
                if (giftInflated) {
                    giftStub.setVisibility(View.GONE);
                }
                break;
            // buyvip
            case 3:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.GONE);
                // May call setBottomState again with chat or free chat. The buy-VIP layout itself
                // shows only when the free-chat count has reached the limit.
                updateBuyVipState();
                if (giftInflated) {
                    Logger.log(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""));
                    giftStub.setVisibility(View.GONE);
                }
                break;
            case 7:
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.VISIBLE);
                tempPromptLayout.setVisibility(View.GONE);
                // Shows how many free chats are left, limit minus count. For example, limit 5 and
                // count 2 shows 3.
                freeChatPromptText.setText(StringDecryptor.decrypt("")
                        + (MyApplication.userConfig
                        .getFreeChatLimit() - MyApplication.userConfig
                        .getFreeChatCount()) + StringDecryptor.decrypt(""));
                break;
            case 10:
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                bottomCoverLayout.setVisibility(View.GONE);
                tempPromptLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows exactly one of the reply-date and agree-date prompts; other values change nothing.
     */
    private void applyDateState(int state) {
        switch (state) {
            case 8:
                agreeDatePromptLayout.setVisibility(View.GONE);
                replyDatePromptLayout.setVisibility(View.VISIBLE);
                break;
            case 9:
                replyDatePromptLayout.setVisibility(View.GONE);
                agreeDatePromptLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 打招呼区域显示
     *
     * @param state
     */
    private void applyFreeChatState(int state) {
        switch (state) {
            case 2:
                bottomCoverLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                if (giftInflated) {
                    giftStub.setVisibility(View.GONE);
                }
                // With the switch at 1, the gift prompt shows. Otherwise updateGiftPromptState
                // picks chat or buy VIP instead.
                if (MyApplication.userConfig.getGiftPromptSwitch() == 1) {
                    giftPromptLayout.setVisibility(View.VISIBLE);
                } else {
                    updateGiftPromptState();
                }
                break;
            case 4:
                bottomCoverLayout.setVisibility(View.GONE);
                optionGroupStub.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.VISIBLE);
                if (giftInflated) {
                    Logger.log(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""));
                    giftStub.setVisibility(View.GONE);
                }
                break;
            case 5:
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                // The first entry inflates the stub through showOptionGroup; later entries only
                // make it visible again.
                if (optionGroupInflated) {
                    optionGroupStub.setVisibility(View.VISIBLE);
                } else {
                    showOptionGroup(messageExtra);
                }
                break;
            // 接收礼物
            case 6:
                bottomCoverLayout.setVisibility(View.GONE);
                giftPromptLayout.setVisibility(View.GONE);
                buyVipPromptLayout.setVisibility(View.GONE);
                freeChatLayout.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                if (optionGroupInflated) {
                    optionGroupStub.setVisibility(View.GONE);
                }
                // Rebinds the already inflated panel with the current goods. The first time,
                // showAcceptGift inflates it and binds from the extra.
                if (acceptGiftInflated) {
                    if (goods != null && messageExtra.getGoods() != null) {
                        bindAcceptGift(messageExtra.getGiftText());
                    }
                    acceptGiftStub.setVisibility(View.VISIBLE);
                } else {
                    showAcceptGift(messageExtra);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 方法描述：根据会话状态设置送礼引导区域
     */
    private void updateGiftPromptState() {
        // Reads fresh conversation state. With no saved state, nothing changes and the gift prompt
        // remains.
        chatState = ImMessageHandler.getConversationState(targetId);
        if (chatState != null) {
            String operation = (String) chatState
                    .get(StringDecryptor.decrypt(""));
            if (MyApplication.isUserReady() && TextUtils.equals(operation, StringDecryptor.decrypt(""))
                    || TextUtils.equals(operation, StringDecryptor.decrypt(""))
                    || MyApplication.hasPositiveStatus()) {
                setBottomState(stateChat, null);
            } else {
                setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
            }
        }
    }

    /**
     * 方法描述：根据免费聊天次数设置状态
     */
    private void updateBuyVipState() {
        // A limit of -1 means unlimited, so plain chat is shown. For example, limit 3 with count 3
        // reaches the limit and shows the prompt; count 2 switches to the free-chat panel.
        if (MyApplication.userConfig.getFreeChatLimit() == -1) {
            setBottomState(stateChat, null);
        } else if (MyApplication.userConfig.getFreeChatCount() >= MyApplication.userConfig.getFreeChatLimit()) {
            AppStateUtils.onFreeChatLimitReached();
            buyVipPromptLayout.setVisibility(View.VISIBLE);
            freeChatLayout.setVisibility(View.GONE);
        } else {
            setBottomState(stateFreeChat, null);
        }
    }

    /**
     * 方法描述：创建约会
     *
     * @param dateDays
     */
    private void createDate(int dateDays) {
        // An empty saved operation is replaced by a default constant. With no saved state at all,
        // null is sent. The reply arrives as request 101.
        String operation = null;
        showLoadingDialog(null);
        chatState = ImMessageHandler.getConversationState(targetId);
        if (chatState != null) {
            operation = (String) chatState
                    .get(StringDecryptor.decrypt(""));
            if (TextUtils.isEmpty(operation)) {
                operation = StringDecryptor.decrypt("");
            }
        }
        RequestFactory.buildMatchRequest(this.targetId, operation,
                dateDays).execute(getActivityInstance(), 101,
                StringDecryptor.decrypt(""));
    }

    /**
     * 方法描述：接收或拒绝礼物
     *
     * @param goods
     * @param isOk
     */
    private void applyGoods(Goods goods, boolean isOk) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        // Accepting or rejecting is answered as request 202, which updates the balance and drops
        // the cached extra.
        RequestFactory.applyGoods(goods.getId(), isOk).execute(
                getActivityInstance(),
                202,
                StringDecryptor.decrypt(""));
    }

    /**
     * 方法描述：请求礼物列表
     */
    private void requestGoods() {
        showLoadingDialog(StringDecryptor.decrypt(""));
        // Request 201 returns the gift list, which opens the gift panel with its first item
        // selected.
        RequestFactory.buildGiftListRequest().execute(getActivityInstance(),
                201, StringDecryptor.decrypt(""));
    }

    /**
     * 送礼操作
     */
    private void purchaseGoods(int type, long goodsId, int payType, String receiverId, int free) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        // receiverId must be numeric, or Long.parseLong throws before any request is sent. The
        // reply is request 203.
        RequestFactory.buildOrderStatusRequest(goodsId, payType, free,
                Long.parseLong(receiverId), type, 0L)
                .execute(getActivityInstance(),
                        203,
                        StringDecryptor.decrypt(""));
    }

    /**
     * 方法描述：发送Greet请求
     *
     * @param type        类型
     * @param requestCode 请求ID
     * @param template    内容
     * @param store       请求前是否缓存，便于失败后重发
     */
    private void sendGreet(int type, int requestCode, String template, boolean store) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + targetId);
        showLoadingDialog(null);
        // The request is sent before the record is stored, and the 200 and 300 replies clear it
        // again. Only calls with store true and code 200 leave a record that refreshTitleState can
        // replay.
        RequestFactory.sendGreet(this.targetId, type, template).execute(this,
                requestCode);
        if (store && requestCode == 200) {
            PrefsHelper.putString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + targetId, type
                    + StringDecryptor.decrypt("") + template);
        }
    }

    @Override
    public void onJsonResponse(HttpResponse response, int requestCode) {
        JSONObject jObject = response.getJson();
        // Every reply's status is read from a decrypted key first, and 0 means success in each
        // case below.
        int code = jObject.optInt(StringDecryptor.decrypt(""));
        switch (requestCode) {
            case 100:
                dismissProgressDialog();
                if (code == 0) {
                    // Saves the operation and has-chat flag from the server, then re-evaluates the
                    // panel through onMessageExtraChanged.
                    int hasChat = jObject.optInt(StringDecryptor.decrypt(""));
                    String operation = jObject.optString(StringDecryptor.decrypt(""));
                    ImMessageHandler.saveConversationState(this.targetId, operation, null, null,
                            "" + hasChat, null, null, null, null);
                    oneTimeOperation = isOneTimeOperation(operation);
                    onMessageExtraChanged(PrefsHelper.getString(StringDecryptor.decrypt("")
                            + MyApplication.getCurrentUserId().longValue() + this.targetId));
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 101:
                dismissProgressDialog();
                if (code == 0) {
                    greet = ResponseParser.parseGreet(response.getJson());
                    // Non-empty greet content offers a quick reply; otherwise the panel goes to
                    // chat or the unlock prompt. A stored greet is sent afterwards in every
                    // success case.
                    if (!TextUtils.isEmpty(greet.getContent())) {
                        quickReplyContentText.setText(greet.getContent());
                        setBottomState(stateQuickReply, null);
                    } else if (MyApplication.isUserReady()) {
                        setBottomState(stateChat, null);
                    } else {
                        setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                        AppStateUtils.onUnlockPromptShown();
                    }
                    sendGreet(1, 200, null, true);
                    ImMessageHandler.saveConversationState(targetId, StringDecryptor.decrypt(""),
                            greet != null && greet.getDateDays() != null ? "" + greet.getDateDays().intValue()
                                    : StringDecryptor.decrypt(""),
                            Boolean.valueOf(true), null, null, null, null, null);
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 102:
                if (code == 0) {
                    Logger.log(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""));
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 110:
                if (jObject.optInt(StringDecryptor.decrypt("")) == 0) {
                    int value = ResponseParser.parseReportResult(response.getJson()).getValue();
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + value);
                }
                break;
            case 200:
            case 300:
                dismissProgressDialog();
                // The pending greet record is cleared before the code is checked, so a reply the
                // server rejected is not replayed.
                PrefsHelper.putString(StringDecryptor.decrypt("")
                        + MyApplication.currentUser.getUserId().longValue() + targetId, null);// 请求完成，置空缓存
                if (code == 0) {
                    int hasChat = jObject.optInt(StringDecryptor.decrypt(""));
                    String operation = jObject.optString(StringDecryptor.decrypt(""));
                    oneTimeOperation = isOneTimeOperation(operation);
                    // Same grouping as elsewhere: (ready and operation A) or operation B gives
                    // chat. Otherwise the buy-VIP prompt shows only if case 3 asked for it through
                    // pendingBuyVip.
                    if (MyApplication.isUserReady()
                            && TextUtils.equals(operation, StringDecryptor.decrypt(""))
                            || TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                        setBottomState(stateChat, null);
                    } else if (pendingBuyVip) {
                        pendingBuyVip = false;
                        setBottomState(stateBuyVip, MyApplication.userConfig.getChatUnlockPromptText());
                    }
                    ImMessageHandler.saveConversationState(this.targetId, operation, null, null,
                            "" + hasChat, null, null, null, null);
                    if (freeChatRequested) {// 免费聊天需要累计次数
                        freeChatRequested = false;
                        MyApplication.userConfig
                                .setFreeChatCount(MyApplication.userConfig.getFreeChatCount() + 1);
                    }
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 201:
                dismissProgressDialog();
                if (code == 0) {
                    ArrayList<Goods> goodsList = ResponseParser.parseGoodsList(jObject);
                    // The first goods becomes the selection. An existing panel gets the new list,
                    // and a first call inflates it through showGifts.
                    if (goodsList != null && goodsList.size() > 0) {
                        goods = goodsList.get(0);
                        giftPromptLayout.setVisibility(View.GONE);
                        if (giftInflated) {
                            giftAdapter.setGifts(goodsList);
                            giftStub.setVisibility(View.VISIBLE);
                        } else {
                            showGifts(goodsList);
                        }
                    }
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 202:// 接收礼物请求
                dismissProgressDialog();
                if (code == 0) {
                    // The new balance is written to gold for currency type 0 and to diamonds for
                    // type 1, then saved. Removing the cached extra makes the re-evaluation stop
                    // showing the accept-gift panel.
                    if (!jObject.isNull(StringDecryptor.decrypt(""))) {
                        MyApplication.currentUser.setCurrencyType(Integer.valueOf(jObject.optInt(StringDecryptor.decrypt(""))));
                    }
                    if (!jObject.isNull(StringDecryptor.decrypt(""))) {
                        // 根据不同的币种更新不同的余额
                        if (MyApplication.currentUser.getCurrencyType().intValue() == 0) {
                            MyApplication.currentUser.setGold(Double.valueOf(jObject.optDouble(StringDecryptor.decrypt(""))));
                        } else if (MyApplication.currentUser.getCurrencyType().intValue() == 1) {
                            MyApplication.currentUser.setDiamond(Double.valueOf(jObject.optDouble(StringDecryptor.decrypt(""))));
                        }
                    }
                    MyApplication.saveUserData();
                    DataCache.remove(extraKey);// 接收完礼物移除该消息缓存
                    ImMessageHandler.saveConversationState(this.targetId, null, null, Boolean.valueOf(false), null, null, null, null, null);
                    onMessageExtraChanged(PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + this.targetId));
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 203: {
                dismissProgressDialog();
                long messageId = 0L;
                if (code == 0) {
                    AppStateUtils.onGoodsPurchased();
                    if (!jObject.isNull(StringDecryptor.decrypt(""))) {
                        int currencyType = jObject.optInt(StringDecryptor.decrypt(""));
                        MyApplication.currentUser.setCurrencyType(Integer.valueOf(currencyType));
                    }
                    if (!jObject.isNull(StringDecryptor.decrypt(""))) {
                        messageId = jObject.optLong(StringDecryptor.decrypt(""));
                    }
                    if (!jObject.isNull(StringDecryptor.decrypt(""))) {
                        goods.setRecordId(jObject.optLong(StringDecryptor.decrypt("")));
                    }
                    // A gift message is sent only when the server returned a nonzero message id.
                    // Without one, the purchase reply changes nothing in the chat.
                    if (messageId != 0L) {
                        sendGiftMessage(goods, messageId);
                    }
                    MyApplication.updateLocation(Double.valueOf(jObject.optDouble(StringDecryptor.decrypt(""))),
                            Double.valueOf(jObject.optDouble(StringDecryptor.decrypt(""))));
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            }
            case 204: {
                dismissProgressDialog();
                if (code == 0) {
                    String serverTime = jObject.optString(StringDecryptor.decrypt(""));
                    // The server time is parsed with a format constant and compared with the
                    // extra's expire time. Before expiry the accept-gift panel opens; after it,
                    // the gift flag is cleared and chat or the unlock prompt is chosen.
                    long expireTime = messageExtra.getExpireTime();
                    Date serverDate = CommonUtils.parseDate(serverTime, StringDecryptor.decrypt(""));
                    Date expireDate = new Date(expireTime);
                    if (messageExtra.getGoods() != null) {
                        goods = messageExtra.getGoods();
                    }
                    if (serverDate.before(expireDate)) {// 未过期，显示接收礼物
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        setBottomState(stateAcceptGift, null);
                        break;
                    }
                    String operation = (String) ImMessageHandler.getConversationState(targetId)
                            .get(StringDecryptor.decrypt(""));
                    ImMessageHandler.saveConversationState(targetId, null, null, Boolean.valueOf(false), null, null, null, null, null);
                    if (TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                        if (MyApplication.isUserReady()) {
                            setBottomState(stateChat, null);
                            break;
                        }
                        setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                        break;
                    }
                    setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                    break;
                }
                showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                break;
            }
            /** 语音私聊授权码 */
            case 331: {
                dismissProgressDialog();
                JSONObject json = response.getJson();
                // An outer status of 0 with a second field of 1 opens the call screen. It stops
                // with a toast when the Agora app id equals the account, or when targetUser is
                // still null.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (json.optInt(StringDecryptor.decrypt("")) == 1) {
                        Analytics.onVoiceCallStarted();
                        Agora agora = ResponseParser.parseAgoraConfig(response.getJson());
                        if (TextUtils.equals(agora.getAppId(), agora.getAccount())) {
                            showToast(StringDecryptor.decrypt(""));
                            break;
                        }
                        // 跳转到语音页面并建立私聊
                        if (targetUser != null) {
                            openActivityWithFourExtras(ChatSingleCallActivity.class,
                                    StringDecryptor.decrypt(""), targetUser,
                                    StringDecryptor.decrypt(""), agora, StringDecryptor.decrypt(""),
                                    Boolean.valueOf(false), StringDecryptor.decrypt(""), Integer.valueOf(1002));
                        } else {
                            showToast(StringDecryptor.decrypt(""));
                        }
                    } else {
                        Analytics.onVoiceCallRefused();
                        String msg = jObject.optString(StringDecryptor.decrypt(""));
                        showToast(TextUtils.isEmpty(msg) ? StringDecryptor.decrypt("") : msg);
                    }
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        MyApplication.updateLocation(null, Double.valueOf(json.optDouble(StringDecryptor.decrypt(""))));
                    }
                    break;
                }
                // A non-zero outer status shows a toast and sends event request 110, whose reply
                // is only logged.
                showToast(StringDecryptor.decrypt(""));
                RequestFactory.buildEventRequest(2, 4, System.currentTimeMillis(), 0, 0)
                        .execute(getActivityInstance(), 110, StringDecryptor.decrypt(""));
                break;
            }
            case 401:
                dismissProgressDialog();
                if (code == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    // Marks this date as replied and not agreed. For users who are not ready, the
                    // reply count also goes up, which the reply-date click compares with
                    // getReplyLimit.
                    ImMessageHandler.saveConversationFlags(targetId, null, Boolean.valueOf(true), Boolean.valueOf(false),
                            "" + messageExtra.getDateId());
                    if (!MyApplication.isUserReady()) {
                        MyApplication.userConfig
                                .setReplyCount(MyApplication.userConfig.getReplyCount() + 1);
                        Logger.log(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt("") + MyApplication.userConfig.getReplyCount());
                    }
                    chatState = ImMessageHandler.getConversationState(targetId);
                    if (chatState != null) {
                        String operation = (String) chatState
                                .get(StringDecryptor.decrypt(""));
                        oneTimeOperation = isOneTimeOperation(operation);
                        if (!TextUtils.equals(operation, StringDecryptor.decrypt(""))
                                && (!MyApplication.isUserReady()
                                || !TextUtils.equals(operation, StringDecryptor.decrypt("")))
                                && !MyApplication.hasPositiveStatus()) {
                            setBottomState(stateBuyVip, MyApplication.userConfig.getDateUnlockPromptText());
                        } else {
                            setBottomState(stateChat, null);
                        }
                    }
                    // The reply is sent as a JSON text message with code 1, which uiHandler
                    // ignores. The guide message is removed afterwards.
                    String json = JsonBuilder
                            .buildTimedJson(StringDecryptor.decrypt(""),
                                    messageExtra.getDateId(),
                                    jObject.optLong(StringDecryptor.decrypt("")),
                                    MyApplication.currentUser.getUserId().longValue(),
                                    StringDecryptor.decrypt(""));
                    ImMessageHandler.sendTextMessage(
                            StringDecryptor.decrypt(""), targetId,
                            json, uiHandler, 1);
                    ImMessageHandler.removeGuideMessage(targetId);
                    if (messageExtra.getSenderType() == 1) {
                        Analytics.onRobotDateReplied();
                    }
                    // A prefs entry for this date id is cleared only when it equals a constant.
                    if (TextUtils.equals(PrefsHelper.getString(StringDecryptor.decrypt("") + messageExtra.getDateId()), StringDecryptor.decrypt(""))) {
                        PrefsHelper.putString(StringDecryptor.decrypt("") + messageExtra.getDateId(), null);
                    }
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 402:
                dismissProgressDialog();
                if (code == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    // The agree count goes up only when a limit exists; -1 means unlimited.
                    if (MyApplication.userConfig.getAgreeLimit() != -1) {
                        MyApplication.userConfig
                                .setAgreeCount(MyApplication.userConfig.getAgreeCount() + 1);
                    }
                    chatState = ImMessageHandler.getConversationState(targetId);
                    String operation = (String) chatState
                            .get(StringDecryptor.decrypt(""));
                    // Which flag set is saved depends on the operation. The next check then shows
                    // buy VIP only for a user who is not ready and whose operation is not that
                    // constant.
                    if (!TextUtils.equals(operation, StringDecryptor.decrypt(""))) {
                        ImMessageHandler.saveConversationFlags(targetId,
                                StringDecryptor.decrypt(""),
                                null, Boolean.valueOf(true), null);
                    } else {
                        ImMessageHandler.saveConversationFlags(targetId,
                                null, null,
                                Boolean.valueOf(true), null);
                    }
                    // 约会不受免费影响
                    if (!TextUtils.equals(operation, StringDecryptor.decrypt(""))
                            && !MyApplication.isUserReady()) {
                        setBottomState(stateBuyVip, MyApplication.userConfig.getDateUnlockPromptText());
                    } else {
                        setBottomState(stateChat, null);
                    }
                    String json = JsonBuilder.buildAgreeJson(
                            StringDecryptor.decrypt(""),
                            messageExtra.getDateId(),
                            jObject.optLong(StringDecryptor.decrypt("")));
                    ImMessageHandler.sendTextMessage(
                            StringDecryptor.decrypt(""), targetId,
                            json, uiHandler, 2);
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 501:
                dismissProgressDialog();
                if (code == 0) {
                    // A true flag allows a free present, and the present popup is built from the
                    // returned list and shown. A false flag hides the gift button instead.
                    if (jObject.optBoolean(StringDecryptor.decrypt(""))) {
                        presentFree = 1;
                        List<Present> presents = ResponseParser.parsePresents(jObject);
                        // 如果列表存在则显示送礼物弹窗
                        if (presents != null && presents.size() > 0) {
                            initPresentPopup(presents);
                            showPresentPopup();
                        }
                    } else {
                        presentFree = 0;
                        giftButton.setVisibility(View.GONE);
                    }
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 502:
                dismissProgressDialog();
                if (code == 0) {
                    // The present message is sent only after the server accepts it. A failure
                    // drops the selection, so the give button asks for a choice again.
                    if (selectedPresent != null) {
                        sendPresentMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getIconUrl(),
                                selectedPresent.getCount(), selectedPresent.getPrice());
                    }
                    MyApplication.updateLocation(null, Double.valueOf(jObject.optDouble(StringDecryptor.decrypt(""))));
                } else {
                    showToast(response.getJson().optString(StringDecryptor.decrypt("")));
                    selectedPresent = null;
                }
                break;
            case 601:
                dismissProgressDialog();
                if (code == 0) {
                    // The fetched user is saved with UserInfoDao and then turned into the User
                    // used for voice calls.
                    UserInfo userInfo = ResponseParser.parseUserInfo(jObject);
                    UserInfoDao.save(userInfo);
                    targetUser = new User();
                    targetUser.setType(1);
                    targetUser.setUserId(Long.valueOf(targetId));
                    targetUser.setNickname(userInfo.getName());
                    targetUser.setSex(Integer.valueOf(0));
                    targetUser.setAge(Integer.valueOf(22));
                    targetUser.setAvatar(userInfo.getPortraitUri().toString());
                    targetUser.setLocation(MyApplication.getStoredStringH());
                }
                break;
            default:
                break;
        }
    }

    private void loadTargetUser() {
        // Looks in the memory cache, then the local DAO, then the network (601). The network path
        // fills targetUser only later, so a voice request made right away may still find it null.
        UserInfo userInfo = MyApplication.userInfoCache.get(targetId);
        if (userInfo == null) {
            userInfo = UserInfoDao.findByUserId(targetId);
        }
        if (userInfo == null) {
            RequestFactory.buildNicknameRequest(targetId).execute(getActivityInstance(), 601);
        } else {
            if (userInfo != null) {
                targetUser = new User();
                targetUser.setType(1);
                targetUser.setUserId(Long.valueOf(targetId));
                targetUser.setNickname(userInfo.getName());
                targetUser.setSex(Integer.valueOf(0));
                targetUser.setAge(Integer.valueOf(22));
                targetUser.setAvatar(userInfo.getPortraitUri().toString());
                targetUser.setLocation(MyApplication.getStoredStringH());
            }
        }
    }

    /**
     * 判断是否为一次性操作
     *
     * @param state 状态
     * @return 是否是一次性操作状态
     */
    private boolean isOneTimeOperation(String state) {
        return TextUtils.equals(state, StringDecryptor.decrypt(""));
    }

    /**
     * Looks up every fixed view and wires click and inflate listeners. The stub-only views are
     * looked up later, when each stub is inflated.
     */
    private void bindViews() {
        // 临时引导
        tempPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
        tempPromptText = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);

        commonBottomLayout = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);
        replyDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
        replyDatePromptText = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);

        sayHelloBottomLayout = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);

        dateOperationBottomLayout = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);
        freeChatPromptText = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);
        agreeDatePromptLayout = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
        agreeDatePromptText = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);

        freeChatLayout = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);

        acceptGiftStub = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);// 接收礼物页面

        giftPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
        giftPromptText = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
        buyVipPromptLayout = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
        buyVipPromptText = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);
        optionGroupStub = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);
        giftStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);
        quickReplyLayout = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
        quickReplyContentText = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);
        chatNameText = (TextView) findViewById(R.id.chat_name);
        backLayout = (LinearLayout) findViewById(R.id.yh_chat_back_ly);
        bottomCoverLayout = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);
        backLayout.setOnClickListener(this);
        bottomCoverLayout.setOnClickListener(this);
        quickReplyLayout.setOnClickListener(this);
        optionGroupStub.setOnInflateListener(this);
        buyVipPromptLayout.setOnClickListener(this);
        giftPromptLayout.setOnClickListener(this);
        giftStub.setOnInflateListener(this);
        acceptGiftStub.setOnInflateListener(this);
        freeChatLayout.setOnClickListener(this);

        replyDatePromptLayout.setOnClickListener(this);
        agreeDatePromptLayout.setOnClickListener(this);
        //临时引导
        tempPromptLayout.setOnClickListener(this);

        reportText = (TextView) findViewById(R.id.conversation_top_report_tv);
        tipsLayout = (LinearLayout) findViewById(R.id.conversation_tips_ll);
        tipsCloseImage = (ImageView) findViewById(R.id.conversation_tips_close_iv);
        reportText.setOnClickListener(this);
        tipsCloseImage.setOnClickListener(this);
        bottomMenuLayout = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);
        voiceButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
        giftButton = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);
        voiceButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
    }

    /**
     * 接收礼物页面
     *
     * @param extra
     */
    private void showAcceptGift(MessageExtra extra) {
        // Inflates the stub once; onInflate then sets acceptGiftInflated, so later entries rebind
        // instead of inflating again.
        goods = extra.getGoods();
        acceptGiftStub.inflate();
        acceptGiftMainLayout = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
        acceptGiftCancelButton = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
        acceptGiftAcceptButton = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
        acceptGiftImage = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
        acceptGiftCoinText = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
        acceptGiftNameText = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
        acceptGiftDescText = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);
        acceptGiftCancelButton.setOnClickListener(this);
        acceptGiftAcceptButton.setOnClickListener(this);
        acceptGiftMainLayout.setOnClickListener(this);
        bindAcceptGift(extra != null ? extra.getGiftText() : "");
    }

    private void bindAcceptGift(String content) {
        acceptGiftImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(goods.getImageUrl())));
        String unit;
        double price;
        // A nonzero diamond price is shown as is. Otherwise the gold price is multiplied by 100,
        // so 1.5 shows as 150.
        if (goods.getFcoinPrice() != 0.0) {
            unit = StringDecryptor.decrypt("");
            price = goods.getFcoinPrice();
        } else {
            unit = StringDecryptor.decrypt("");
            price = goods.getPrice() * 100.0;
        }
        acceptGiftNameText.setText(goods.getName());
        acceptGiftCoinText.setText(CommonUtils.formatDecimal(price) + unit);
        acceptGiftDescText.setText(StringDecryptor.decrypt("")
                + content + StringDecryptor.decrypt(""));
    }

    /**
     * 选项组页面
     *
     * @param extra
     */
    private void showOptionGroup(MessageExtra extra) {
        // A single option fills the whole area as one clickable label. Several options use
        // OptionAdapter, which reports picks through uiHandler.
        final List<QuestionOption> options = extra.getOptions();
        optionGroupStub.inflate();
        optionGroupLayout = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
        optionGroupLayout.setOnClickListener(this);
        optionListLayout = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
        optionHelloText = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);
        if (options.size() == 1) {
            optionHelloText.setText(options.get(0).getLabel());
            // Color.parseColor is called only when the decrypted string is not empty; otherwise
            // the current text color, or a transparent background, is kept.
            optionHelloText.setTextColor(StringDecryptor.decrypt("").isEmpty() ? optionHelloText.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
            optionHelloText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            optionHelloText.setGravity(Gravity.CENTER);
            optionHelloText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            optionHelloText.setBackgroundColor(StringDecryptor.decrypt("").isEmpty() ? Color.TRANSPARENT : Color.parseColor(StringDecryptor.decrypt("")));
            // ClickDelayListener wraps the handler, and a click posts message 10 with the one
            // option.
            optionHelloText.setOnClickListener(new ClickDelayListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uiHandler.obtainMessage(10, options.get(0)).sendToTarget();
                }
            }));
            optionListLayout.setVisibility(View.GONE);
        } else {
            // The title comes from the messageExtra field rather than the argument; from
            // applyFreeChatState both refer to the same object.
            if (TextUtils.isEmpty(messageExtra.getOptionTitle())) {
                optionHelloText.setVisibility(View.GONE);
            } else {
                optionHelloText.setText(messageExtra.getOptionTitle());
            }
            OptionAdapter adapter = new OptionAdapter(this, uiHandler, options);
            optionListLayout.setAdapter(adapter);
        }
    }

    /**
     * 礼物列表区域
     *
     * @param goodsList 数据列表
     */
    private void showGifts(ArrayList<Goods> goodsList) {
        giftStub.inflate();

        giftsCancelButton = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
        giftsGiveButton = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
        giftsRechargeText = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
        giftsBalanceText = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);
        giftsGiveButton.setOnClickListener(this);
        giftsCancelButton.setOnClickListener(this);

        giftsListView = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);
        // The list height is a third of the screen width.
        giftsListView.getLayoutParams().height = MyApplication.deviceInfo.screenWidth / 3;
        LinearLayout ll = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);
        giftAdapter = new GiftAdapter(this, uiHandler, goodsList);
        giftsListView.setAdapter(giftAdapter);
        // Posts the first item to case 12, so the balance and the give button are set as soon as
        // the panel appears.
        uiHandler.obtainMessage(12, goodsList.get(0)).sendToTarget();
        ll.setOnClickListener(this);
    }

    /**
     * 是否按金币价格计算
     *
     * @param gold
     * @param diamonds
     * @return
     */
    private boolean isGoldPrice(double gold, double diamonds) {
        // Only the first argument decides; any nonzero gold price means gold, whatever the diamond
        // price is.
        return gold != 0.0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_chat_back_ly:
                finish();
                break;
            case R.id.conversation_top_report_tv:
                showLoadingDialog(null);
                // Shows a loading dialog, then after 500 ms dismisses it and shows a toast. No
                // request is sent here.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showToast(StringDecryptor.decrypt(""));
                    }
                }, 500L);
                break;
            case R.id.conversation_tips_close_iv:
                tipsLayout.setVisibility(View.GONE);
                break;
            case R.id.yh_chat_bottom_voice_btn:/* 语音聊天 */
                // A missing target user starts a fetch that may finish after this click.
                if (null == targetUser) {
                    loadTargetUser();
                }
                if (AgoraCallHelper.isCallEnabled()) {
                    // Enough diamonds for the call price opens the paid call dialog. Otherwise the
                    // user is sent to VIP, quick pay or the recharge dialog, depending on config.
                    if (MyApplication.currentUser.getDiamond() >= MyApplication.userConfig.getCallPrice()) {
                        showPayPromptDialog(1, 1);
                        break;
                    }
                    Analytics.onVoiceBalanceShort();
                    if (!MyApplication.hasPositiveStatus()
                            && MyApplication.userConfig != null) {
                        if ((MyApplication.userConfig.getVipTipType() == 1 && PrefsHelper.getBoolean(StringDecryptor.decrypt("")))
                                || MyApplication.userConfig.getVipTipType() == 2) {
                            showToast(StringDecryptor.decrypt(""));
                            openActivity(VipActivity.class);
                            break;
                        }
                        if (MyApplication.userConfig.getQuickPayType() == 1) {
                            openActivityWithExtra(QuickPayFcoinActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
                        } else {
                            showPayPromptDialog(2, 1);
                        }
                    } else {
                        showPayPromptDialog(2, 1);
                    }
                } else {
                    showToast(StringDecryptor.decrypt(""));
                }
                break;
            case R.id.yh_chat_bottom_gift_btn:/* 送礼 */
                showPresentPopup();
                break;
            case R.id.jm_conversation_accept_gift_cacle_btn:
                applyGoods(goods, false);
                break;
            case R.id.jm_conversation_accept_gift_accept_btn:
                applyGoods(goods, true);
                break;
            case R.id.yh_chat_buyvip_prompt_ll:
                Analytics.onBuyVipClicked(); // 去VIP开通
                Intent intent = new Intent(this, VipActivity.class);
                // Analytics events are chosen by extra type and senderType. Two types also add a
                // boolean extra that reaches VipActivity.
                if (messageExtra != null) {
                    String type = messageExtra.getType();
                    if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                        if (messageExtra.getSenderType() == 1) {
                            Analytics.onRobotPaidGuideClicked();
                        } else if (messageExtra.getSenderType() == 2) {
                            Analytics.onUserGuideClicked();
                        }
                    } else if (TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                        if (messageExtra.getSenderType() == 1) {
                            Analytics.onRobotGiftGuideClicked();
                        } else if (messageExtra.getSenderType() == 2) {
                            Analytics.onUserGuideClicked();
                        }
                    }
                    if (TextUtils.equals(type, StringDecryptor.decrypt("")) || TextUtils.equals(type, StringDecryptor.decrypt(""))) {
                        AppStateUtils.onVipEntryMarked();
                        intent.putExtra(StringDecryptor.decrypt(""), true);
                    }
                }
                // The intent passes this class and the target id to VipActivity.
                intent.putExtra(StringDecryptor.decrypt(""), ChatFragmentActivity.class);
                intent.putExtra(StringDecryptor.decrypt(""), targetId);
                startActivity(intent);
                break;
            case R.id.yh_chat_free_chat_ll:
                freeChatRequested = true;
                // A free-chat greet with a template constant, not stored for replay;
                // freeChatRequested makes the 200 reply add to the free-chat count.
                sendGreet(2,
                        200,
                        StringDecryptor.decrypt(""), false);
                break;
            case R.id.yh_chat_temp_prompt_ll:
                // Code 3 sends this back through uiHandler to case 3, which marks the temp prompt
                // as handled.
                ImMessageHandler.sendTextMessage(StringDecryptor.decrypt(""), targetId, JsonBuilder.buildTypeJson(StringDecryptor.decrypt("")), uiHandler, 3);
                break;
            case R.id.yh_chat_replydate_prompt_ll:
                AppStateUtils.reportChoice(2);
                // A limit of -1, or a count still under the limit, sends reply request 401. A
                // reached limit shows a toast and opens VipActivity.
                if (MyApplication.userConfig.getReplyLimit() == -1) {
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildContactRequest(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0).execute(getActivityInstance(), 401, StringDecryptor.decrypt(""));
                } else if (MyApplication.userConfig.getReplyCount() >= MyApplication.userConfig.getReplyLimit()) {
                    showToast(StringDecryptor.decrypt(""));
                    openActivityWithTwoExtras(VipActivity.class, StringDecryptor.decrypt(""), ChatFragmentActivity.class, StringDecryptor.decrypt(""), targetId);
                } else {
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildContactRequest(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0).execute(getActivityInstance(), 401, StringDecryptor.decrypt(""));
                }
                break;
            case R.id.yh_chat_agreedate_prompt_ll:
                AppStateUtils.reportOption(2);
                // Agreeing is allowed when the limit is -1 or the count is below it, and it sends
                // request 402 with the inviter and date ids.
                if (MyApplication.userConfig
                        .getAgreeLimit() == -1
                        || MyApplication.userConfig
                        .getAgreeCount() < MyApplication.userConfig
                        .getAgreeLimit()) {
                    showLoadingDialog(StringDecryptor.decrypt(""));
                    RequestFactory.buildLocationRequest("" + messageExtra.getInviterId(),
                            messageExtra.getDateId(), null, null).execute(getActivityInstance(), 402, StringDecryptor.decrypt(""));
                } else {
                    showToast(StringDecryptor.decrypt(""));
                    openActivityWithTwoExtras(VipActivity.class, StringDecryptor.decrypt(""), ChatFragmentActivity.class, StringDecryptor.decrypt(""), targetId);
                }
                break;
            case R.id.yh_chat_gift_prompt_ll:/* 免費领取礼物 */
                AppStateUtils.onGiftPromptClicked();
                requestGoods();
                break;
            case R.id.yh_chat_quick_reply_rl:
                AppStateUtils.onQuickReplyClicked();
                // Uses the greet from the 101 reply with dealWithType 2. sendTextMessage then
                // picks the next panel and drops the cached extra.
                sendTextMessage(greet.getContent(), greet.getExtra(),
                        2);
                break;
            case R.id.jm_conversation_gifts_give_btn:
                AppStateUtils.onGiveGiftClicked();
                // A short balance opens recharge with one of two extras chosen by payCurrency.
                // Otherwise the purchase is sent with pay type 1 for that currency and 0 for the
                // other.
                if (!canAffordGift) {
                    if (TextUtils.equals(payCurrency, StringDecryptor.decrypt(""))) {
                        AppStateUtils.onGiftRechargeClicked();
                        openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChatFragmentActivity.class);
                    } else {
                        openActivityWithClassExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), ChatFragmentActivity.class);
                    }
                } else {
                    purchaseGoods(2,
                            goods.getId(),
                            TextUtils.equals(payCurrency, StringDecryptor.decrypt("")) ? 1 : 0,
                            targetId, 0);
                }
                break;
            case R.id.jm_conversation_gifts_cancle_btn:
                // Closing the gift list returns to the gift prompt.
                giftStub.setVisibility(View.GONE);
                setBottomState(stateGiftPrompt, MyApplication.userConfig.getGiftPromptText());
                break;
            case R.id.jm_conversation_presents_recharge_ll:
                openActivityWithClassExtra(
                        RechargeVoiceActivity.class,
                        StringDecryptor.decrypt(""),
                        ChatFragmentActivity.class);
                break;
            case R.id.jm_conversation_presents_give_btn:/* 礼物送出 */
                if (null == selectedPresent) {
                    showToast(StringDecryptor.decrypt(""));
                    break;
                }
                // The popup closes before the send. An empty target id skips the send, and
                // Long.parseLong needs a numeric id.
                presentPopup.dismiss();// 关闭弹框
                if (!TextUtils.isEmpty(targetId)) {
                    sendPresent(Long.parseLong(targetId), null,
                            selectedPresent.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 送礼成功后发送礼物消息
     *
     * @param goods
     * @param messageId
     */
    private void sendGiftMessage(Goods goods, long messageId) {
        // The gift goes out as a rich content message. On success the gift panel is hidden, the
        // gift flag is saved true and the panel is re-evaluated; a failed send changes nothing.
        String extra = buildGiftExtra(goods, messageId);
        String text = StringDecryptor.decrypt("");
        RichContentMessage richContentMessage = RichContentMessage.obtain(goods.getName(), text, goods.getImageUrl());
        richContentMessage.setExtra(extra);
        RongIM.getInstance().sendMessage(
                Conversation.ConversationType.PRIVATE, targetId, richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        showToast(StringDecryptor.decrypt(""));
                        giftStub.setVisibility(View.GONE);
                        ImMessageHandler.saveConversationState(targetId, null, null, Boolean.valueOf(true), null, null, null, null, null);
                        onMessageExtraChanged(PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId));
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    }
                }, null);
    }

    /**
     * 礼物extra
     *
     * @param goods
     * @param messageId
     * @return
     */
    private String buildGiftExtra(Goods goods, long messageId) {
        // Put failures are caught, so a partly filled object can still be returned as the extra.
        // goods.getId is written under two keys.
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""));
            object.put(StringDecryptor.decrypt(""), MyApplication.currentUser.getNickname());
            object.put(StringDecryptor.decrypt(""), messageId);
            object.put(StringDecryptor.decrypt(""), goods.getId());
            object.put(StringDecryptor.decrypt(""), goods.getName());
            object.put(StringDecryptor.decrypt(""), goods.getId());
            object.put(StringDecryptor.decrypt(""), goods.getImageUrl());

            object.put(StringDecryptor.decrypt(""), goods.getPrice());
            object.put(StringDecryptor.decrypt(""), goods.getFcoinPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-arms the onResume refresh and detaches the ChatManager callback, so nothing arrives
        // while paused.
        if (!refreshOnResume) {
            refreshOnResume = true;
        }
        ChatManager.getInstance().setCallback((ChatCallback) null);
        // 友盟
        MobclickAgent.onPause(this);
    }

    /**
     * 方法描述：发送文本消息，并根据类型处理发送结果
     *
     * @param text
     * @param extra
     * @param dealWithType 1：选项回复，2：快速回复
     */
    protected void sendTextMessage(final String text, final String extra, final int dealWithType) {
        // Both success and failure run applyResultAction, so the panel moves on whether or not the
        // send worked. A failure also stores the message for refreshTitleState to resend.
        TextMessage localMessage = TextMessage.obtain(text);
        if (!TextUtils.isEmpty(extra)) {
            localMessage.setExtra(extra);
        }
        RongIM.getInstance().sendMessage(
                Conversation.ConversationType.PRIVATE,
                this.targetId + "", localMessage, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer integer) {
                        applyResultAction();//处理结果
                        Logger.log(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""));
                        if (dealWithType == 1) {
                            AppStateUtils.onOptionReplySent();
                        }
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        applyResultAction();
                        Logger.log(StringDecryptor.decrypt(""),
                                StringDecryptor.decrypt(""));
                        PrefsHelper.putString(StringDecryptor.decrypt("")
                                + MyApplication.currentUser.getUserId().longValue() + targetId, text + StringDecryptor.decrypt("") + extra + StringDecryptor.decrypt("") + dealWithType
                                + StringDecryptor.decrypt("") + integer);

                    }

                    private void applyResultAction() {
                        switch (dealWithType) {
                            case 1:
                                // An option reply saves state, sends a stored greet and then shows
                                // chat, the cover (when limit counting is on, with its flag saved)
                                // or the unlock prompt.
                                ImMessageHandler.saveConversationState(targetId, StringDecryptor.decrypt(""),
                                        null, Boolean.valueOf(false), null, null, null, null, null);
                                sendGreet(1, 200, null, true);
                                if (MyApplication.isUserReady()) {
                                    setBottomState(stateChat, null);
                                } else {
                                    if (MyApplication.userConfig.isLimitCountEnabled()) {
                                        ImMessageHandler.saveConversationFlag(targetId,
                                                Boolean.valueOf(true));
                                        setBottomState(stateCover, null);
                                    } else {
                                        setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                                    }
                                    AppStateUtils.onUnlockPromptShown();
                                }
                                // Clearing the options and writing the extra back keeps the next
                                // evaluation from showing the option group again.
                                messageExtra.setOptions((List<QuestionOption>) null);// 清空选项组
                                DataCache.put(extraKey, messageExtra);
                                break;
                            case 2:
                                if (MyApplication.isUserReady()) {
                                    setBottomState(stateChat, null);
                                } else {
                                    setBottomState(stateBuyVip, MyApplication.userConfig.getUnlockPromptText());
                                    AppStateUtils.onUnlockPromptShown();
                                }
                                // A quick reply drops the cached extra entirely, so the next
                                // evaluation treats it as having none.
                                DataCache.remove(extraKey);
                                break;
                            default:
                                break;
                        }
                    }
                }, null);
    }

    @Override
    public void onMessageExtraChanged(String key) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Accepts an empty key or one ending with this target id; keys for other chats are
        // ignored. Posting to uiHandler moves the evaluation onto the main thread.
        if (TextUtils.isEmpty(key) || key.endsWith(this.targetId)) {
            uiHandler.obtainMessage(11, key).sendToTarget();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void onChatNameChanged(final String chatName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty name falls back to the title read from the intent or prefs.
                chatNameText.setText(TextUtils.isEmpty(chatName) ? chatTitle : chatName);
            }
        });
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // The only place the inflation flags are set; each stub reports here once, when it is
        // first inflated.
        switch (stub.getId()) {
            case R.id.yh_chat_gift_viewstub:
                Logger.log(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
                giftInflated = true;
                break;
            case R.id.yh_chat_option_group_viewstub:
                Logger.log(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
                optionGroupInflated = true;
                break;
            case R.id.yh_chat_accept_gift_viewstub:
                acceptGiftInflated = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (conversationFragment == null) {
            super.onBackPressed();
        } else {
            // The fragment gets the back key first. If it does not take it, the activity finishes
            // instead of calling the default handler.
            if (!conversationFragment.onBackPressed()) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVoiceCallRequested(User user) {
        // Stores the user for the call screen, then follows the same balance, VIP and quick-pay
        // checks as the voice button.
        this.targetUser = user;
        if (AgoraCallHelper.isCallEnabled()) {
            if (MyApplication.currentUser.getDiamond() >= MyApplication.userConfig.getCallPrice()) {
                showPayPromptDialog(1, 1);
            } else {
                Analytics.onVoiceBalanceShort();
                if (!MyApplication.hasPositiveStatus()
                        && MyApplication.userConfig != null) {
                    if ((MyApplication.userConfig.getVipTipType() == 1 && PrefsHelper.getBoolean(StringDecryptor.decrypt("")))
                            || MyApplication.userConfig.getVipTipType() == 2) {
                        showToast(StringDecryptor.decrypt(""));
                        openActivity(VipActivity.class);
                    } else if (MyApplication.userConfig.getQuickPayType() == 1) {
                        openActivityWithExtra(QuickPayFcoinActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
                    } else {
                        showPayPromptDialog(2, 1);
                    }
                } else {
                    showPayPromptDialog(2, 1);
                }
            }
        } else {
            showToast(StringDecryptor.decrypt(""));
        }
    }

    /**
     * 弹出语音聊天所需的付费提示
     */
    private void showPayPromptDialog(final int type, final int free) {
        final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getActivityInstance(), type);
        dialog.setListener(new PayFcoinPromptDialog.PromptListener() {
            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                // Type 1 asks for the call authorization and type 2 opens recharge; the dialog is
                // dismissed either way.
                switch (type) {
                    case 1:
                        requestVoiceCall(free, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        openActivityWithExtra(RechargeVoiceActivity.class, StringDecryptor.decrypt(""), Integer.valueOf(1));
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 请求语音私聊授权码
     *
     * @param type
     * @param free
     */
    private void requestVoiceCall(int type, int free) {
        // Sends request 331 only when calls are enabled and the signaling client exists and
        // reports online as 1. Otherwise nothing happens and the user gets no message.
        if (AgoraCallHelper.isCallEnabled() && null != SignalingService.agoraSignal && SignalingService.agoraSignal.isOnline() == 1) {
            showLoadingDialog(StringDecryptor.decrypt(""));
            RequestFactory.buildScheduleRequest(Long.valueOf(targetId).longValue(),
                    type, free).execute(getActivityInstance(), 331, StringDecryptor.decrypt(""));
        }
    }

    /**
     * 弹出送礼物窗口
     */
    private void showPresentPopup() {
        // 初始化弹框
        if (null == presentPopup) {
            // The first call only requests the list (501), and that reply builds and shows the
            // popup. Later calls reset the selection and show it directly.
            requestPresents(2, 501);
        } else {
            resetPresentPopup();
            if (presentPopupHeight == 0) {
                presentPopup.getContentView().measure(0, 0);
                // Measured once: content height plus button height plus 12 dp. The negative offset
                // places the popup above the gift button.
                presentPopupHeight = presentPopup.getContentView().getMeasuredHeight() + giftButton.getMeasuredHeight() + CommonUtils.dpToPx(this, 12.0F);
            }
            if (!isFinishing()) {
                presentPopup.showAsDropDown(giftButton, 0, -presentPopupHeight);
            }
        }
    }

    /**
     * 请求礼物列表
     */
    private void requestPresents(int type, int requestCode) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        RequestFactory.buildRelationRequest(type).execute(getActivityInstance(), requestCode,
                StringDecryptor.decrypt(""));
    }

    /**
     * 送礼物
     */
    private void sendPresent(long receiverId, String name, int presentId) {
        showLoadingDialog(StringDecryptor.decrypt(""));
        RequestFactory.buildInviteRequest(receiverId, name, presentId).execute(getActivityInstance(), 502, StringDecryptor.decrypt(""));
    }

    /**
     * 送礼物弹框
     *
     * @param presentList
     */
    private void initPresentPopup(List<Present> presentList) {
        // The balance TextView is stored as the content view's tag for resetPresentPopup. A
        // background drawable is set so that outside touches dismiss the popup.
        presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);

        HorizontalListView presentHlv = (HorizontalListView) contentView.findViewById(R.id.jm_conversation_presents_hlv);// 礼物列表
        TextView coinTxView = (TextView) contentView.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout rechargeLayout = (LinearLayout) contentView.findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button giveBtn = (Button) contentView.findViewById(R.id.jm_conversation_presents_give_btn);

        // 设置默认选中第一个
        selectedPresent = presentList.get(0);
        selectedPresent.setSelected(true);
        presentAdapter = new PresentAdapter(this, uiHandler, presentList);
        presentHlv.setAdapter(presentAdapter);
        presentHlv.setDividerWidth(CommonUtils.dpToPx(this, 10.0F));// 设置间距
        presentHlv.setOnItemClickListener(this);

        rechargeLayout.setOnClickListener(this);
        giveBtn.setOnClickListener(this);

        contentView.setTag(coinTxView);// 保存余额控件，使用时取出
        presentPopup.setContentView(contentView);
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 重置送礼物弹框
     */
    private void resetPresentPopup() {
        // Refreshes the diamond balance and selects the first present again each time the popup
        // opens.
        String balance = CommonUtils.formatDecimal(MyApplication.currentUser.getDiamond().doubleValue());
        ((TextView) presentPopup.getContentView().getTag()).setText(balance);
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.selectPresent(0);// 设置默认选中第一个
        presentAdapter.notifyDataSetChanged();
    }

    private void sendPresentMessage(int presentId, String name, String image, int number, int price) {
        // An empty text message carries the present details in its JSON extra; all send callbacks
        // are empty.
        TextMessage textMessage = TextMessage.obtain("");
        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId,
                Conversation.ConversationType.PRIVATE, textMessage);
        try {
            textMessage.setExtra(new JSONObject().put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                    .put(StringDecryptor.decrypt(""), presentId).put(StringDecryptor.decrypt(""), name)
                    .put(StringDecryptor.decrypt(""), image).put(StringDecryptor.decrypt(""), number)
                    .put(StringDecryptor.decrypt(""), price).toString());
            message.setContent(textMessage);
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> view, View v, int position, long id) {
        // Makes the tapped present the one the give button sends and redraws the list to show the
        // selection.
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.selectPresent(position);
        presentAdapter.notifyDataSetChanged();
    }
}
