package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统计
 */
public class EventReporter {

    /**
     * 服务器下发的渠道标记，作为事件的标签
     */
    public static String channelTag;

    private static void onEvent(String eventId) {
        if (TextUtils.isEmpty(channelTag)) {
            MobclickAgent.onEvent(MyApplication.getInstance2(), eventId);
        } else {
            MobclickAgent.onEvent(MyApplication.getInstance2(), eventId, channelTag);
        }
    }

    private static void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(MyApplication.getInstance2(), eventId, label);
    }

    public static void onAgreeDateClicked(int type) {
        onEvent(StringDecryptor.decrypt(""), String.valueOf(type));
    }

    public static void onReplyDateClicked(int type) {
        onEvent(StringDecryptor.decrypt(""), String.valueOf(type));
    }

    public static void reportMode(int type) {
        onEvent(StringDecryptor.decrypt(""), String.valueOf(type));
    }

    public static void reportChoice(int type) {
        onEvent(StringDecryptor.decrypt(""), String.valueOf(type));
    }

    public static void reportClick(int type) {
        onEvent(StringDecryptor.decrypt(""), String.valueOf(type));
    }

    public static void reportCounted(String price, int type) {
        onEvent(StringDecryptor.decrypt("") + type, price);
    }

    public static void reportCountedDetail(String price, int type) {
        onEvent(StringDecryptor.decrypt("") + type, price);
    }

    public static void reportDetail(String price) {
        onEvent(StringDecryptor.decrypt(""), price);
    }

    public static void reportEditValue(String price) {
        onEvent(StringDecryptor.decrypt(""), price);
    }

    public static void reportPurchaseAmount(String price) {
        onEvent(StringDecryptor.decrypt(""), price);
    }

    public static void reportActivityValue(String price) {
        onEvent(StringDecryptor.decrypt(""), price);
    }

    public static void reportSearchTerm(String count) {
        onEvent(StringDecryptor.decrypt(""), count);
    }

    public static void reportOption(String tagId) {
        onEvent(StringDecryptor.decrypt(""), tagId);
    }

    public static void onChatPageCreated() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onFreeChatLimitReached() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onGiftPromptClicked() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onGiftRechargeClicked() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onGiveGiftClicked() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onGoodsPurchased() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onNewsTabClick() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onOptionReplySent() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onQuickReplyClicked() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onUnlockPromptShown() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void onVipEntryMarked() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportAbout() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportActivityEntry() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportAgreeDate() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportBind() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportByStatus() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportComment() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportDownload() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportDraft() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportEdit() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportExit() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportExtraNotice() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportExtraReceived() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportFeedback() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportGift() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportGreet() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportInbox() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportLaunch() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportLogout() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportMatchedReply() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportNotice() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportPagerClose() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportPayEntry() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportPayment() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportPlainReply() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportRate() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportRetry() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportReward() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportSave() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportScan() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportStartup() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportSwitch() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportTypedReply() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportUpload() {
        onEvent(StringDecryptor.decrypt(""));
    }

    public static void reportVerify() {
        onEvent(StringDecryptor.decrypt(""));
    }
}
