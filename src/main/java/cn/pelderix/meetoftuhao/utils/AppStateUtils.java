/*
 * Sends Umeng analytics events through MobclickAgent.onEvent for user actions across the app.
 * Event names and parameter names are produced at run time by StringDecryptor.decrypt. Each public
 * report method first asks shouldTrack, which checks channelTag against a value stored in
 * MyApplication. Most then ask pickVariant to choose one of several event keys from
 * MyApplication.analyticsFlag, the current user's getSex() value and hasPositiveStatus(), and many
 * also send a second, fixed key. Several methods write a Logger line before that gate, so logging
 * happens even when no event is sent. reportActivityEntry and reportActivityValue route to private
 * helpers by comparing MyApplication.targetActivityClass against five activity classes.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

import com.umeng.analytics.MobclickAgent;

import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, and the class holds no state besides channelTag. Each decision reads
 * shared MyApplication fields at the moment of the call, so the chosen events change as the
 * logged-in user, the flag or the stored status change.
 */
public class AppStateUtils {
	/**
	 * Public and non-final, so the value it holds when a report method runs decides the
	 * shouldTrack test. It is used two ways: as a string that may contain a decrypted marker, and
	 * as a substring searched for in the stored value.
	 */
	public static String channelTag = StringDecryptor.decrypt("");
	/** Events are only sent for matching channel tags or stored values that contain the tag. */
	private static boolean shouldTrack() {
		// && binds tighter than ||, so this reads as: first test, or (stored value non-empty and
		// containing channelTag). TextUtils.isEmpty runs before contains, so a null or empty
		// stored value makes the second half false instead of throwing.
		return channelTag.contains(StringDecryptor.decrypt("")) || !TextUtils.isEmpty(MyApplication.getStoredStringI()) && MyApplication.getStoredStringI().contains(channelTag);
	}
	/** Picks the event key for the current flag, user type and status; may return the fallback. */
	private static String pickVariant(String fallback, String plainTypeOne, String plainOther, String flaggedTypeOne, String flaggedOther) {
		// Starts from the fallback and overwrites it only in the branches below. Trace: with
		// analyticsFlag false, getSex() 1 and hasPositiveStatus() true, the fallback is kept. The
		// same user with status false gets plainTypeOne. With the flag true and getSex() 2,
		// flaggedOther is returned.
		String result = fallback;
		if (!MyApplication.analyticsFlag) {
			// A null currentUser is grouped with every sex value other than 1, so with no user
			// loaded, plainOther is chosen here and flaggedOther in the flagged branch.
			if (MyApplication.currentUser != null && MyApplication.currentUser.getSex() == 1) {
				if (!MyApplication.hasPositiveStatus()) {
					result = plainTypeOne;
				}
			} else {
				result = plainOther;
			}
		} else if (MyApplication.currentUser != null && MyApplication.currentUser.getSex() == 1) {
			result = flaggedTypeOne;
		} else {
			result = flaggedOther;
		}
		// When callers pass null for fallback, plainOther and flaggedOther, as many methods below
		// do, the result can be non-null only for a type-one user who is in flagged mode or lacks
		// positive status.
		return result;
	}
	/**
	 * When tracking is on, sends two events: the variant key chosen from five decrypted
	 * candidates, then one fixed key that is sent whatever the user type or status. Many methods
	 * below share this two-event shape.
	 */
	public static void reportStartup() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	public static void reportByStatus() {
		if (shouldTrack()) {
			// Reads an int status from preferences. Values 1 and 2 get their own branch, and every
			// other value falls to the last branch.
			int userStatus = PrefsHelper.getInt(StringDecryptor.decrypt(""));
			// Each status branch sends exactly one event, split by whether a current user exists
			// with getSex() 1. Unlike pickVariant, analyticsFlag and hasPositiveStatus play no
			// part here.
			if (userStatus == 1) {
				if (MyApplication.currentUser != null && MyApplication.currentUser.getSex() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
				}
			} else if (userStatus == 2) {
				if (MyApplication.currentUser != null && MyApplication.currentUser.getSex() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
				}
			} else {
				if (MyApplication.currentUser != null && MyApplication.currentUser.getSex() == 1) {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
				} else {
					MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
				}
			}
		}
	}
	public static void reportLaunch() {
		// The log line is written before the shouldTrack gate and calls pickVariant with the same
		// shape of arguments as the event below. The logged key therefore matches the sent key as
		// long as MyApplication state does not change between the two calls.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	public static void onUnlockPromptShown() {
		// Null for fallback, plainOther and flaggedOther means the key below is null unless the
		// user is type one and either analyticsFlag is set or hasPositiveStatus() is false. The
		// log line then shows the text null.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null,
				StringDecryptor.decrypt(""),null));
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			// The fixed event is limited to users without positive status but does not depend on
			// user type. A non-type-one user without positive status therefore gets this event
			// even though the variant key above is null for them.
			if (!MyApplication.hasPositiveStatus()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}
	public static void onFreeChatLimitReached() {
		// Same layout as onUnlockPromptShown: log first, then under the gate one variant event
		// from null-padded candidates and a fixed event for users without positive status.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null,
				StringDecryptor.decrypt(""),null));
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			if (!MyApplication.hasPositiveStatus()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}
	/**
	 * Logs and reports like the two methods above. The event key comes from a fresh pickVariant
	 * call rather than from the value built for the log line, so pickVariant runs twice per
	 * tracked call.
	 */
	public static void reportExtraNotice() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null,
				StringDecryptor.decrypt(""),null));
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			if (!MyApplication.hasPositiveStatus()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}
	/**
	 * Same log-then-gate pattern with null-padded candidates. Both events are sent without
	 * parameters.
	 */
	public static void onVipEntryMarked() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null,
				StringDecryptor.decrypt(""),null));
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			if (!MyApplication.hasPositiveStatus()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}
	/**
	 * Follows the same pattern. The fixed second event depends only on hasPositiveStatus, not on
	 * analyticsFlag.
	 */
	public static void reportInbox() {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null,
				StringDecryptor.decrypt(""),null));
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			if (!MyApplication.hasPositiveStatus()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
			}
		}
	}
	/**
	 * The caller's content is appended to the log line and becomes the single parameter of both
	 * events. A null content is logged as the text null and stored as a null map value.
	 */
	public static void reportChatValue(String content) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null,
		StringDecryptor.decrypt(""),null) + StringDecryptor.decrypt("") + content);
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), content);
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			// The variant event and the status-limited fixed event below share this one params
			// map.
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			if (!MyApplication.hasPositiveStatus()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
			}
		}
	}
	/**
	 * Mirrors reportChatValue with source in place of content: one map goes with the variant event
	 * and, for users without positive status, with the fixed event.
	 */
	public static void reportDetail(String source) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null,
				StringDecryptor.decrypt(""),null) + StringDecryptor.decrypt("") + source);
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), source);
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			if (!MyApplication.hasPositiveStatus()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
			}
		}
	}
	/**
	 * Can send up to four events: a variant and fixed pair for the contact, and a second pair
	 * whose names are decrypted prefixes with counted appended in decimal. For example, counted 3
	 * turns each prefix into that prefix followed by the text 3, so each count value yields its
	 * own event names.
	 */
	public static void reportCounted(String contact, int counted) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null,
				StringDecryptor.decrypt(""),null) + StringDecryptor.decrypt("") + contact);
		// Rebuilds the count-suffixed key with its own pickVariant call. The suffix is part of the
		// candidates, so in the null cases the logged value is the text null, not a suffix.
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt("") + counted, null,
				StringDecryptor.decrypt("") + counted,null) + StringDecryptor.decrypt("") + contact);
		if (shouldTrack()) {
			// Raw Map holding the contact as its only entry. All four events below carry this same
			// map.
			Map params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), contact);
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			// key is reused for the count-suffixed variant. counted is appended before pickVariant
			// chooses, so the choice rule is the same as for the first key.
			key = pickVariant(null, StringDecryptor.decrypt("") + counted, null,
					StringDecryptor.decrypt("") + counted,null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			if (!MyApplication.hasPositiveStatus()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
				// The fixed count event is built the same way, prefix plus counted. Like the fixed
				// contact event above it, it is sent only when the user lacks positive status.
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt("") + counted, params);
			}
		}
	}
	/**
	 * Same four-event layout as reportCounted, with content in place of contact in the log lines
	 * and the map.
	 */
	public static void reportCountedDetail(String content, int counted) {
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt(""), null,
				StringDecryptor.decrypt(""),null) + StringDecryptor.decrypt("") + content);
		Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + pickVariant(null, StringDecryptor.decrypt("") + counted, null,
				StringDecryptor.decrypt("") + counted,null) + StringDecryptor.decrypt("") + content);
		if (shouldTrack()) {
			Map params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), content);
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			key = pickVariant(null, StringDecryptor.decrypt("") + counted, null,
					StringDecryptor.decrypt("") + counted,null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			if (!MyApplication.hasPositiveStatus()) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
				MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt("") + counted, params);
			}
		}
	}
	/**
	 * Unlike the log-first methods above, this and the similar methods below write no log line and
	 * send the fixed second event to every tracked user, whatever their status.
	 */
	public static void onChatPageCreated() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Two events without parameters: the variant key, which is never null when all five candidates
	 * are decrypted strings, then the fixed key.
	 */
	public static void onGiftPromptClicked() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape. Every call while tracking is on adds one event under each of the two
	 * names.
	 */
	public static void onQuickReplyClicked() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape. Nothing from the caller is sent, because the method takes no
	 * arguments.
	 */
	public static void reportComment() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape. A null currentUser still sends both events, using the plainOther or
	 * flaggedOther key.
	 */
	public static void onGiveGiftClicked() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape, driven only by the shared MyApplication state read inside pickVariant.
	 */
	public static void onOptionReplySent() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape with no parameter map.
	 */
	public static void onNewsTabClick() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape. The fixed event is sent after the variant event on every tracked call.
	 */
	public static void reportAgreeDate() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportGreet() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportReward() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportRate() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportGift() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportScan() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * The candidates are null-padded, so the first key follows the null rule traced in
	 * pickVariant, while the fixed second event goes to every tracked user.
	 */
	public static void onGoodsPurchased() {
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Sends at most one event. The null guard skips the call for non-type-one users and for
	 * type-one users with positive status in plain mode.
	 */
	public static void reportNotice() {
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			if (key != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			}
		}
	}
	/**
	 * Five-candidate variant plus fixed event, so every tracked user produces both.
	 */
	public static void reportExtraReceived() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportPlainReply() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportMatchedReply() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportSwitch() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportDraft() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportExit() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Private, and called only from reportActivityValue when the target activity is
	 * ChatFragmentActivity. It attaches the value as the one parameter of both the variant and the
	 * fixed event.
	 */
	private static void reportChatHelper(String content) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), content);
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
		}
	}
	/**
	 * Same two-event shape without parameters. reportEditValue below is the variant that carries
	 * content.
	 */
	public static void reportEdit() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportTypedReply() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportFeedback() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportAbout() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportLogout() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportBind() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportSettings() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportVerify() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportPayment() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}

	/** Reports the event belonging to the activity class stored in MyApplication. */
	public static void reportActivityEntry() {
		// A null targetActivityClass sends nothing. Classes are compared with ==, so only an exact
		// class routes, and a subclass or any other activity sends nothing.
		if (MyApplication.targetActivityClass != null) {
			// Each branch hands off to a private helper that runs its own shouldTrack check, so
			// this method never tests the gate itself.
			if (MyApplication.targetActivityClass == ChargeCreateDateActivity.class) {
				reportCreateDate();
			} else if (MyApplication.targetActivityClass == ReplyListActivity.class) {
				reportReplyList();
			} else if (MyApplication.targetActivityClass == FreeReplyDateActivity.class) {
				reportFreeReply();
			} else if (MyApplication.targetActivityClass == ChargeReplyDateActivity.class) {
				reportChargeReply();
			} else if (MyApplication.targetActivityClass == ChatFragmentActivity.class) {
				reportChat();
			}
		}
	}

	/** Reports the value event belonging to the activity class stored in MyApplication. */
	public static void reportActivityValue(String value) {
		// Same exact-class routing as reportActivityEntry, passing value on. ChatFragmentActivity
		// goes to reportChatHelper, and the other four classes use their matching value helpers.
		if (MyApplication.targetActivityClass != null) {
			if (MyApplication.targetActivityClass == ChargeCreateDateActivity.class) {
				reportCreateDateValue(value);
			} else if (MyApplication.targetActivityClass == ReplyListActivity.class) {
				reportReplyListValue(value);
			} else if (MyApplication.targetActivityClass == FreeReplyDateActivity.class) {
				reportFreeReplyValue(value);
			} else if (MyApplication.targetActivityClass == ChargeReplyDateActivity.class) {
				reportChargeReplyValue(value);
			} else if (MyApplication.targetActivityClass == ChatFragmentActivity.class) {
				reportChatHelper(value);
			}
		}
	}

	/**
	 * Only options 1, 2 and 3 put an entry in params. Any other number still sends both events,
	 * carrying an empty map.
	 */
	public static void reportOption(int option) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			if (option == 1) {
				params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (option == 2) {
				params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if(option == 3){
				params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			}
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			// Both events carry the same map, so the option entry appears under both the variant
			// name and the fixed name.
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
		}
	}
	/**
	 * Null-padded candidates: the first key follows the null rule from pickVariant, and the fixed
	 * event goes to every tracked user.
	 */
	public static void onGiftRechargeClicked() {
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Accepts 1, 2 and 3 as from values. Any other value sends both events with an empty map.
	 */
	public static void reportChoice(int from) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			if (from == 1) {
				params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (from == 2) {
				params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (from == 3) {
				params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			}
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
		}
	}
	public static void reportPagerOpen() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	public static void reportPagerClose() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Here the accepted values are 0, 1 and 2. Any other mode sends both events with an empty map.
	 */
	public static void reportMode(int mode) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			if (mode == 0) {
				params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (mode == 1) {
				params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			} else if (mode == 2) {
				params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			}
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
		}
	}
	/**
	 * Attaches content as the single parameter of both the variant and the fixed event. A null
	 * content becomes a null map value.
	 */
	public static void reportEditValue(String content) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), content);
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
		}
	}
	/**
	 * Same two-event shape without parameters.
	 */
	public static void reportRetry() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Null-padded candidates, so the first key follows pickVariant's null rule, and the fixed
	 * event is sent to every tracked user.
	 */
	public static void reportPayEntry() {
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Both events are sent without a parameter map. The first key comes from null-padded
	 * candidates, and the second is fixed and goes to every tracked user.
	 */
	public static void reportSearchTerm(String key) {
		if (shouldTrack()) {
			new HashMap<>().put(StringDecryptor.decrypt(""), key);
			String value = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			MobclickAgent.onEvent(MyApplication.getInstance2(), value);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportDownload() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Same two-event shape.
	 */
	public static void reportUpload() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Skips pickVariant and sends one fixed event, so the user type, analyticsFlag and status have
	 * no effect here.
	 */
	public static void reportSave() {
		if (shouldTrack()) {
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Carries going as the single parameter of both events.
	 */
	public static void reportPurchaseAmount(String going) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), going);
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
		}
	}
	/**
	 * Reached from reportActivityEntry for ReplyListActivity. This route uses null-padded
	 * candidates with a null guard and no fixed event, so it sends one event at most.
	 */
	private static void reportReplyList() {
		if (shouldTrack()) {
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			if (key != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			}
		}
	}
	/**
	 * Reached from reportActivityEntry for ChargeCreateDateActivity. It sends the variant and
	 * fixed events without parameters.
	 */
	private static void reportCreateDate() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Reached from reportActivityEntry for FreeReplyDateActivity, with the same two-event shape.
	 */
	private static void reportFreeReply() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Reached from reportActivityEntry for ChargeReplyDateActivity, with the same two-event shape.
	 */
	private static void reportChargeReply() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * Reached from reportActivityEntry for ChatFragmentActivity, with the same two-event shape.
	 */
	private static void reportChat() {
		if (shouldTrack()) {
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""));
		}
	}
	/**
	 * The value-carrying partner of reportReplyList. It sends at most one event, and only when
	 * pickVariant returns a non-null key.
	 */
	private static void reportReplyListValue(String content) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), content);
			String key = pickVariant(null, StringDecryptor.decrypt(""), null,
					StringDecryptor.decrypt(""),null);
			if (key != null) {
				MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			}
		}
	}
	/**
	 * Reached from reportActivityValue for ChargeCreateDateActivity. content goes with both the
	 * variant and the fixed event.
	 */
	private static void reportCreateDateValue(String content) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), content);
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
		}
	}
	/**
	 * Reached from reportActivityValue for FreeReplyDateActivity. The same one-entry map goes with
	 * both events.
	 */
	private static void reportFreeReplyValue(String content) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), content);
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
		}
	}
	/**
	 * Reached from reportActivityValue for ChargeReplyDateActivity. Both events carry content as
	 * their single parameter.
	 */
	private static void reportChargeReplyValue(String content) {
		if (shouldTrack()) {
			Map<String, String> params = new HashMap<>();
			params.put(StringDecryptor.decrypt(""), content);
			String key = pickVariant(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			MobclickAgent.onEvent(MyApplication.getInstance2(), key, params);
			MobclickAgent.onEvent(MyApplication.getInstance2(), StringDecryptor.decrypt(""), params);
		}
	}
}
