/*
 * Counts named events. Every method builds an event id and passes it to onEvent, which hands it to
 * AnalyticsHelper.count. Methods with a parameter append it to a prefix literal, so each distinct
 * package, url, amount, count or type becomes its own id. The remaining methods each send one
 * fixed id.
 */
package frame.analytics;

import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * 打点：每个事件记一次数，存入本地打点记录，由AnalyticsHelper上传
 */
public class Analytics {

	/**
	 * 记录一次事件
	 */
	public static void onEvent(String eventId) {
		// The only place ids leave this class; every other method builds its id and calls this.
		AnalyticsHelper.count(eventId);
	}

	public static void trackDownload(String packageName) {
		// String concatenation appends packageName as it is; a null name becomes the text "null"
		// and is counted under its own id.
		onEvent(StringDecryptor.decrypt("") + packageName);
	}

	public static void reportDownload(String packageName) {
		onEvent(StringDecryptor.decrypt("") + packageName);
	}

	public static void reportAdClick(String url) {
		// The url is appended verbatim, so urls that differ only in query parameters are counted
		// separately.
		onEvent(StringDecryptor.decrypt("") + url);
	}

	public static void trackPayAmount(String amount) {
		// The amount is appended as given, so "10" and "10.00" are counted under different ids.
		onEvent(StringDecryptor.decrypt("") + amount);
	}

	public static void trackPayAmountTypeOne(String amount) {
		onEvent(StringDecryptor.decrypt("") + amount);
	}

	public static void trackPayAmountTypeTwo(String amount) {
		onEvent(StringDecryptor.decrypt("") + amount);
	}

	public static void trackMiniProgramShow(int times) {
		// The int is appended in decimal: times 3 adds "3", giving one id per distinct count.
		onEvent(StringDecryptor.decrypt("") + times);
	}

	public static void trackMiniProgramClick(int times) {
		onEvent(StringDecryptor.decrypt("") + times);
	}

	public static void trackMiniProgramLaunch(int times) {
		onEvent(StringDecryptor.decrypt("") + times);
	}

	public static void reportEvent(int type) {
		// A negative type keeps its minus sign in the id.
		onEvent(StringDecryptor.decrypt("") + type);
	}

	public static void logDateApply() {
		// From here to the end of the class, each method takes no argument, so every call of a
		// given method reports the same id.
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onBuyVipClicked() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onCallCommandReceived() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onChatOpened() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onDateCreated() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onDateTabClick() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onHomeTabClick() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onNearbyTabClick() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onNewsTabClick() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onPageCreated() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onRobotDateReplied() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onRobotGiftGuideClicked() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onRobotGiftGuideShown() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onRobotOptionAnswered() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onRobotPaidGuideClicked() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onRobotPaidGuideShown() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onUserGuideClicked() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onUserGuideShown() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onVideoFileCall() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onVoiceBalanceShort() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onVoiceCallRefused() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void onVoiceCallStarted() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void reportContact() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void reportReplySent() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void sendEvent() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackCallFailed() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackCallRecharge() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackCallRequestFail() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackCallRequestSuccess() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackCallSuccess() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackCreateDate() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackDateRequested() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackDialConnected() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackDialStart() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackGreet() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackGreetSent() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackIncomingConnected() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackIncomingShow() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackInviteAccept() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackInviteConnected() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackInviteRefuse() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackInviteShow() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackLike() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackMessageStatusTwo() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackNearbyHeaderClick() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackNoticeCountOne() {
		// The two notice counts are separate methods rather than one method with an argument, so
		// only counts 1 and 0 have ids.
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackNoticeCountZero() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackNotified() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackOthersHome() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackPageOpen() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackPayClick() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackPayFinished() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackPayPageOpen() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackPaySubmitTypeOne() {
		// Type one and type two of payment submit and success each have their own method and
		// therefore their own id.
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackPaySubmitTypeTwo() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackPaySuccessTypeOne() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackPaySuccessTypeTwo() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackQuickPayShow() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackRechargeClick() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackRechargePrompt() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackSayHello() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackVipPage() {
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackVoiceCallAccepted() {
		// Like the other argument-free methods, this records nothing about the call beyond its id.
		onEvent(StringDecryptor.decrypt(""));
	}

	public static void trackVoiceCallFailed() {
		onEvent(StringDecryptor.decrypt(""));
	}

}
