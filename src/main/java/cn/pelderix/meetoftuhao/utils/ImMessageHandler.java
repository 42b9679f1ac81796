/*
 * Handles Rong IM messages for the app: it reads each message's extra JSON, keeps a state map for
 * each conversation, reports analytics events and turns tap actions into screen launches. Incoming
 * messages enter through handleIncomingMessage, which first clears the sender's conversation flag.
 * It then either caches a typed MessageExtra, records that cache key in PrefsHelper and refreshes
 * the chat screen when it is on top, or it updates the local user record. The save, consume and
 * notify methods share the static cache field: each reloads it for the given target, changes it
 * and writes it back with DataCache.put. routeMessageAction maps an action JSON to an Intent, and
 * the two send methods post messages and signal a Handler on success.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;

import frame.analytics.Analytics;
import frame.storage.DataCache;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM消息处理类
 */
public class ImMessageHandler {
    /**
     * Holds whichever conversation state map was loaded most recently. Every state method
     * reassigns it from cacheStore before using it, so between calls its value belongs to the last
     * call that ran.
     */
    private static ConcurrentHashMap<String, Object> cache;
    /**
     * State maps are read through this instance's get, while every write in this class goes
     * through the static DataCache.put.
     */
    private static DataCache<ConcurrentHashMap<String, Object>> cacheStore = new DataCache<>();

    /**
     * 若会话标记已置位则清除标记，并在聊天页面处于前台时通知刷新
     * @param targetId 会话对方ID
     */
    public static synchronized void markConversationRead(String targetId) {
        // Reads the PrefsHelper entry stored under a StringDecryptor prefix, the current user id
        // and the target id. The value read here is what the chat screen refresh receives.
        String key = PrefsHelper.getString(StringDecryptor.decrypt("")
                + MyApplication.getCurrentUserId().longValue() + targetId);
        // State map keys join a prefix, the user id as a long and the target id with no separator.
        // For example, user 1001 and target "2002" give prefix + "10012002".
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
        Boolean flag;
        if (cache == null) {
            flag = null;
        } else {
            flag = (Boolean) cache.get(StringDecryptor.decrypt(""));
        }
        // Only a stored Boolean true acts. A missing map, a missing entry or false changes
        // nothing. Resetting the flag to false means repeated calls refresh at most once for each
        // time it is set.
        if (flag != null && flag) {
            saveConversationFlag(targetId, Boolean.valueOf(false));
            // Compares the canonical name of the top activity with ChatFragmentActivity, so the
            // refresh happens only when the chat screen is in the foreground.
            if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName())) {
                ChatManager.getInstance().refreshMessages(key);
            }
        }
    }

    /**
     * 处理新收到的消息，解析其扩展内容
     * @param message 新收到的消息
     */
    public static synchronized void handleIncomingMessage(io.rong.imlib.model.Message message) {
        // The sender id is the conversation target for an incoming private message, so that
        // conversation's flag is cleared before the extra is examined.
        markConversationRead(message.getSenderUserId());
        String extra = getMessageExtra(message);

        // A null or empty extra is only logged. This covers content types that getMessageExtra
        // does not read, for which it returns null.
        if (TextUtils.isEmpty(extra)) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else if (CommonUtils.isValidJson(extra)) {
            JSONObject obj;
            try {
                // CommonUtils.isValidJson gates the parse. If the constructor still throws, the
                // trace is printed and obj is left null.
                obj = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
                obj = null;
            }

            // Acts only when the outer field is absent or JSON null. Then a present first field
            // sends the object to dispatchMessageExtra, otherwise a present second field sends it
            // to updateUserInfo, and with neither nothing happens.
            if (obj.isNull(StringDecryptor.decrypt(""))) {
                if (!obj.isNull(StringDecryptor.decrypt(""))) {
                    Logger.log(StringDecryptor.decrypt("") + message.getSenderUserId() + StringDecryptor.decrypt(""), obj.toString());
                    dispatchMessageExtra(obj, message.getSenderUserId());
                } else if (!obj.isNull(StringDecryptor.decrypt(""))) {
                    updateUserInfo(obj);
                }
            }
        }
    }

    /**
     * 分发IM扩展属性到对应的会话
     */
    private static synchronized void dispatchMessageExtra(JSONObject obj, String targetId) {
        // The parsed type string picks both the side effects and the prefix of the cache key under
        // which the MessageExtra is stored.
        MessageExtra messageExtra = ResponseParser.parseMessageExtra(obj);
        String catalog = messageExtra.getType();
        String promotion;

        if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
            // saveConversationCount writes only when no count is stored yet, so this records 0
            // only for the conversation's first such extra.
            saveConversationCount(targetId, 0);
            if (messageExtra.getStatus() == 2) {
                Analytics.trackMessageStatusTwo();
            }
            AppStateUtils.reportExtraReceived();
            promotion = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
            // consumeUnreadNotice reports at most once per conversation, because it sets a flag
            // after reporting.
            consumeUnreadNotice(targetId);
            promotion = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
            promotion = StringDecryptor.decrypt("");
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
            promotion = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
            // Stores true and false into two Boolean entries of the state map through the merge
            // rules of saveConversationState, then consumes the notice.
            saveConversationFlags(targetId, null, true, false, null);
            consumeUnreadNotice(targetId);
            promotion = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
            promotion = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
            saveConversationCount(targetId, 0);
            if (messageExtra.getStatus() == 2) {
                Analytics.trackMessageStatusTwo();
            }
            promotion = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
            promotion = StringDecryptor.decrypt("");
        } else if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
            promotion = StringDecryptor.decrypt("");
        } else {
            // An unrecognised type returns before anything is cached, recorded, refreshed or
            // reported.
            return;
        }

        // Builds the key as the type prefix, the current user id and the target id. For example,
        // user 1001 and target "2002" give promotion + "10012002".
        String key = promotion + MyApplication.currentUser.getUserId().longValue() + targetId;

        // The MessageExtra is kept in DataCache, and the key used is written to PrefsHelper under
        // a per-conversation name. This lets the entry be found later from the target id alone.
        DataCache.put(key, messageExtra);
        Logger.log(StringDecryptor.decrypt(""), "" + CommonUtils.getTopActivityName(MyApplication.getInstance2()));
        // 记录缓存数据的key
        PrefsHelper.putString(StringDecryptor.decrypt("") + MyApplication.currentUser.getUserId().longValue() + targetId, key);
        Logger.log(StringDecryptor.decrypt("") + targetId + StringDecryptor.decrypt(""), key);

        // 当前处于聊天页面时通知刷新
        if (TextUtils.equals(CommonUtils.getTopActivityName(MyApplication.getInstance2()), ChatFragmentActivity.class.getCanonicalName())) {
            ChatManager.getInstance().refreshMessages(key);
        }

        // Runs after caching and refreshing, so the cached state is in place when the events are
        // reported.
        applyExtraNotice(messageExtra, catalog);
    }

    /**
     * 根据扩展属性上报事件
     */
    private static void applyExtraNotice(MessageExtra messageExtra, String catalog) {
        // A null extra does nothing. For the first type, a report is made only when there is no
        // detail and the application reports the user as not ready.
        if (messageExtra != null) {
            if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
                if (messageExtra.getDetail() == null && !MyApplication.isUserReady()) {
                    AppStateUtils.reportExtraNotice();
                }
            } else if (TextUtils.equals(catalog, StringDecryptor.decrypt(""))) {
                // order starts as a StringDecryptor value and becomes the count's text only when
                // both code and count are present. For example, count 3 gives "3". A report
                // follows when the user is not ready and order differs from the comparison string.
                String order = StringDecryptor.decrypt("");
                if (messageExtra.getCode() != null && messageExtra.getCount() != null) {
                    order = messageExtra.getCount() + "";
                }
                if (!MyApplication.isUserReady() && !TextUtils.equals(order, StringDecryptor.decrypt(""))) {
                    AppStateUtils.reportExtraNotice();
                }
            }
        }
    }

    /**
     * 更新本地用户信息
     * @param obj 模型JSON
     */
    private static void updateUserInfo(JSONObject obj) {
        // The type field picks the update. The first kind marks the user with status 1, copies an
        // end time string and persists the user data.
        String key = obj.optString(StringDecryptor.decrypt(""));
        if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
            String _key = obj.optString(StringDecryptor.decrypt(""));
            MyApplication.currentUser.setStatus(1);
            MyApplication.currentUser.setVipEndTime(_key);
            MyApplication.saveUserData();
        } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
            // optDouble yields NaN when a field is missing or not numeric. NaN and 0 are both
            // skipped, so a missing or zero coordinate never replaces the stored one.
            Double latitude = obj.optDouble(StringDecryptor.decrypt(""));
            Double longitude = obj.optDouble(StringDecryptor.decrypt(""));
            if (!Double.isNaN(latitude) && latitude != 0) {
                MyApplication.currentUser.setLatitude(latitude);
            }
            if (!Double.isNaN(longitude) && longitude != 0) {
                MyApplication.currentUser.setLongitude(longitude);
            }
            // Saves even when neither coordinate changed.
            MyApplication.saveUserData();
        }
    }

    /** 保存会话状态信息 */
    public static void saveConversationState(String targetId, String dateId, String dynamicId, Boolean payTell, String countKey, String textKey, Boolean leaveTell,
                                             Boolean paySuccessTell, String unreadNoticeFlag) {
        // Merges rather than replaces: null Booleans and empty strings leave existing entries
        // alone, so this method can set values but never clear them. A new empty map is created
        // when none is stored.
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }

        if (!TextUtils.isEmpty(dateId)) {
            cache.put(StringDecryptor.decrypt(""), dateId);
        }
        if (!TextUtils.isEmpty(dynamicId)) {
            cache.put(StringDecryptor.decrypt(""), dynamicId);
        }
        if (payTell != null) {
            cache.put(StringDecryptor.decrypt(""), payTell);
        }
        if (!TextUtils.isEmpty(countKey)) {
            cache.put(StringDecryptor.decrypt(""), countKey);
        }
        if (!TextUtils.isEmpty(textKey)) {
            cache.put(StringDecryptor.decrypt(""), textKey);
        }
        if (leaveTell != null) {
            cache.put(StringDecryptor.decrypt(""), leaveTell);
        }
        if (paySuccessTell != null) {
            cache.put(StringDecryptor.decrypt(""), paySuccessTell);
        }
        if (!TextUtils.isEmpty(unreadNoticeFlag)) {
            cache.put(StringDecryptor.decrypt(""), unreadNoticeFlag);
        }

        // The whole map is written back even if no argument changed it.
        DataCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, cache);
    }

    /** 保存会话状态中的部分标记 */
    public static void saveConversationFlags(String targetId, String dateId, Boolean payTell, Boolean paySuccessTell, String unreadNoticeFlag) {
        // Delegates with null for the parameters this method does not take, so the merge rules of
        // saveConversationState keep those entries as stored.
        saveConversationState(targetId, dateId, null, null, null, null, payTell, paySuccessTell, unreadNoticeFlag);
    }

    /** 保存会话中的文本与标记 */
    public static void saveConversationText(String targetId, String countKey, String textKey, Boolean unreadNoticeFlag) {
        // Uses the same merge rules: strings are stored only when non-empty, and the flag only
        // when non-null.
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }

        if (!TextUtils.isEmpty(textKey)) {
            cache.put(StringDecryptor.decrypt(""), textKey);
        }
        if (unreadNoticeFlag != null) {
            cache.put(StringDecryptor.decrypt(""), unreadNoticeFlag);
        }
        if (!TextUtils.isEmpty(countKey)) {
            cache.put(StringDecryptor.decrypt(""), countKey);
        }

        DataCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, cache);
    }

    /** 保存会话的通知标记 */
    public static void saveConversationFlag(String targetId, Boolean unreadNoticeFlag) {
        // A null flag changes nothing but still writes the map back, which stores an empty map if
        // none existed.
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        if (unreadNoticeFlag != null) {
            cache.put(StringDecryptor.decrypt(""), unreadNoticeFlag);
        }
        DataCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, cache);
    }

    /** 保存或清除会话中缓存的消息 */
    public static void saveConversationMessage(String targetId, io.rong.imlib.model.Message message, String key, Integer countKey) {
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }

        // The first key value stores the message together with its count, and a null message
        // removes both entries. The second key value stores or removes only the message. Any other
        // key leaves the map unchanged but still writes it back.
        if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
            if (message != null) {
                cache.put(StringDecryptor.decrypt(""), message);
                // countKey must be non-null when a message is given, because ConcurrentHashMap
                // rejects null values with a NullPointerException.
                cache.put(StringDecryptor.decrypt(""), countKey);
            } else {
                cache.remove(StringDecryptor.decrypt(""));
                cache.remove(StringDecryptor.decrypt(""));
            }
        } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
            if (message != null) {
                cache.put(StringDecryptor.decrypt(""), message);
            } else {
                cache.remove(StringDecryptor.decrypt(""));
            }
        }

        DataCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, cache);
    }

    /**
     * Stores the count only when none is recorded yet, so the first value wins: saving 0 and then
     * 5 keeps 0. A null count throws from ConcurrentHashMap.put.
     */
    public static void saveConversationCount(String targetId, Integer countKey) {
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        if (cache.get(StringDecryptor.decrypt("")) == null) {
            cache.put(StringDecryptor.decrypt(""), countKey);
        }
        DataCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, cache);
    }

    /** 按记录的计数上报一次事件并置位标记 */
    public static void consumeUnreadNotice(String targetId) {
        // Does nothing without a state map or when the flag is already true. With a stored Integer
        // count, 0 and 1 each fire their own event, while other counts fire none but still set the
        // flag. Without a count the flag stays unset, so a later call can still report.
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
        if (cache != null) {
            Boolean flag = cache.get(StringDecryptor.decrypt("")) instanceof Boolean ? (Boolean) cache.get(StringDecryptor.decrypt("")) : null;
            if (flag == null || !flag) {
                Integer count = cache.get(StringDecryptor.decrypt("")) instanceof Integer ? (Integer) cache.get(StringDecryptor.decrypt("")) : null;
                if (count != null) {
                    if (count == 0) {
                        Analytics.trackNoticeCountZero();
                    } else if (count == 1) {
                        Analytics.trackNoticeCountOne();
                    }
                    cache.put(StringDecryptor.decrypt(""), true);
                    DataCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, cache);
                }
            }
        }
    }

    /** 上报一次事件并置位标记 */
    public static void markNotified(String targetId) {
        // Reports and then sets the flag, so each conversation reports at most once. With no
        // stored map, nothing is reported and no map is created.
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
        if (cache != null) {
            Boolean flag = cache.get(StringDecryptor.decrypt("")) instanceof Boolean ? (Boolean) cache.get(StringDecryptor.decrypt("")) : null;
            if (flag == null || !flag) {
                Analytics.trackNotified();
                cache.put(StringDecryptor.decrypt(""), true);
                DataCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, cache);
            }
        }
    }

    /** 回应后移除会话中缓存的引导消息 */
    public static void removeGuideMessage(String targetId) {
        // Looks up the cache key recorded in PrefsHelper for this conversation and removes that
        // DataCache entry. The PrefsHelper entry itself is kept.
        DataCache.remove(PrefsHelper.getString(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId));
    }

    /** 取得会话状态信息 */
    public static ConcurrentHashMap<String, Object> getConversationState(String targetId) {
        // Returns null when no state map exists for the target. Like the save methods, it also
        // overwrites the shared cache field.
        cache = cacheStore.get(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId);
        return cache == null ? null : cache;
    }

    /**
     * 保存会话状态信息
     */
    public static void saveConversationMap(String targetId, ConcurrentHashMap<String, Object> map) {
        // Stores the given map as the whole state for the conversation, with no merge against
        // stored entries.
        DataCache.put(StringDecryptor.decrypt("") + MyApplication.getCurrentUserId().longValue() + targetId, map);
    }

    /**
     * 动作派发
     * @param activity Intent发起者
     * @param s 动作JSON字串
     * @return 是否匹配到动作
     */
    public static boolean routeMessageAction(Context activity, String s, io.rong.imlib.model.Message message) {
        // Returns false for empty input, unparseable JSON or a JSON object with neither routing
        // field. Any exception raised while routing, including from Long.parseLong or
        // startActivity, is printed and also leaves the result false.
        boolean isMatched = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject obj = new JSONObject(s);
                if (obj != null) {
                    // The push action field takes precedence over the payload field when both are
                    // present.
                    if (!obj.isNull(StringDecryptor.decrypt(""))) {
                        isMatched = routePushAction(activity, obj);
                    } else if (!obj.isNull(StringDecryptor.decrypt(""))) {
                        isMatched = handlePushPayload(activity, obj, message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isMatched;
    }

    /**
     * 推送消息动作
     * @param obj 推送消息模型对象
     * @return 是否匹配到动作
     */
    private static boolean routePushAction(Context activity, JSONObject obj) {
        // Starts as matched and becomes false only for a null object or a missing action field.
        // Action values that open nothing, and unknown values that only show a toast, still return
        // true.
        boolean isMatched = true;

        if (obj == null || obj.isNull(StringDecryptor.decrypt(""))) {
            isMatched = false;
        } else {
            long relaDateId;
            Intent actionIntent = new Intent();
            String dataKey = obj.optString(StringDecryptor.decrypt(""));
            // optLong gives 0 when the id is missing, and this one id serves as the date, dynamic
            // or user id depending on the branch.
            relaDateId = obj.optLong(StringDecryptor.decrypt(""));

            if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                // 无需跳转
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                // GiftActivity is given the current user's own id through PrefsHelper before it
                // starts.
                PrefsHelper.putLong(StringDecryptor.decrypt(""), MyApplication.getCurrentUserId().longValue());
                actionIntent.setClass(activity, GiftActivity.class);
                activity.startActivity(actionIntent);
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                // The target screen reads its id from PrefsHelper rather than from the Intent, so
                // the preference must be written before startActivity.
                PrefsHelper.putLong(StringDecryptor.decrypt(""), relaDateId);
                PrefsHelper.putString(StringDecryptor.decrypt(""), "");
                actionIntent.setClass(activity, DetailTestActivitiy.class);
                activity.startActivity(actionIntent);
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                // 无需跳转
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                actionIntent.setClass(activity, DynamicDetailActivity.class);
                // DynamicDetailActivity receives a one-element Vector holding a Dynamic with only
                // its id set, plus position 0.
                Vector<Dynamic> dynamicList = new Vector<>();
                Dynamic dynamic = new Dynamic();
                dynamic.setId(relaDateId);
                dynamicList.add(dynamic);
                actionIntent.putExtra(StringDecryptor.decrypt(""), dynamicList);
                actionIntent.putExtra(StringDecryptor.decrypt(""), 0);
                activity.startActivity(actionIntent);
            } else if ((TextUtils.equals(dataKey, StringDecryptor.decrypt("")))) {
                PrefsHelper.putLong(StringDecryptor.decrypt(""), relaDateId);
                actionIntent.setClass(activity, ReplyListActivity.class);
                activity.startActivity(actionIntent);
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                actionIntent.setClass(activity, MyFollowsActivity.class);
                actionIntent.putExtra(StringDecryptor.decrypt(""), true);
                activity.startActivity(actionIntent);
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                // 进入我的主页
                actionIntent.setClass(activity, MeHomeActivity.class);
                activity.startActivity(actionIntent);
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                // Compares both ids as decimal strings. When they are equal, the user's own home
                // opens instead of the other user's page.
                if (TextUtils.equals("" + relaDateId, "" + MyApplication.getCurrentUserId().longValue())) {
                    // 是自己时进入我的主页
                    actionIntent.setClass(activity, MeHomeActivity.class);
                    activity.startActivity(actionIntent);
                } else {
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), relaDateId);
                    actionIntent.setClass(activity, OthersHomeActivity.class);
                    activity.startActivity(actionIntent);
                }
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt("") )
                    || TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                // 无需跳转
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                PrefsHelper.putLong(StringDecryptor.decrypt(""), relaDateId);
                PrefsHelper.putString(StringDecryptor.decrypt(""), "");
                actionIntent.setClass(activity, DetailTestActivitiy.class);
                activity.startActivity(actionIntent);
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                // Resets the shared tab index to 0 before opening the list screen.
                MyApplication.configHolder.setTabIndex(0);
                actionIntent.setClass(activity, ReplyDateListActivity.class);
                activity.startActivity(actionIntent);
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                MyApplication.configHolder.setTabIndex(0);
                actionIntent.setClass(activity, CreateDateListActivity.class);
                activity.startActivity(actionIntent);
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                // An id of 0, whether missing or literal, opens nothing, though the action still
                // counts as matched.
                if (relaDateId != 0) {
                    PrefsHelper.putString(StringDecryptor.decrypt(""), "" + relaDateId);
                    actionIntent.setClass(activity, InterestListActivity.class);
                    activity.startActivity(actionIntent);
                }
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                actionIntent.setClass(activity, PersonalDetailsEditorActivity.class);
                activity.startActivity(actionIntent);
            } else if (TextUtils.equals(dataKey, StringDecryptor.decrypt(""))) {
                actionIntent.setClass(activity, VipH5DateListActivity.class);
                activity.startActivity(actionIntent);
            } else {
                // Unknown action values only show a toast.
                Toast.makeText(activity, StringDecryptor.decrypt(""), Toast.LENGTH_LONG).show();
            }
        }

        return isMatched;
    }

    /**
     * 执行消息扩展内容中的动作
     * @return 是否匹配到动作
     */
    private static boolean handlePushPayload(Context activity, JSONObject obj, io.rong.imlib.model.Message message) {
        // Returns true whenever the action field is present, whether or not any branch matched or
        // launched a screen.
        boolean isMatched = false;

        if (obj != null && !obj.isNull(StringDecryptor.decrypt(""))) {

            String s;
            String key = obj.optString(StringDecryptor.decrypt(""));
            if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                s = obj.optString(StringDecryptor.decrypt(""));
                if (!TextUtils.isEmpty(s)) {
                    // Long.parseLong throws NumberFormatException for non-numeric text.
                    // routeMessageAction catches it and nothing opens.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(s));
                    activity.startActivity(new Intent(activity, DetailTestActivitiy.class));
                }
            } else {
                if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                    s = obj.optString(StringDecryptor.decrypt(""));
                    obj.optString(StringDecryptor.decrypt(""));
                    // There is no empty check in this branch: a missing id makes parseLong("")
                    // throw, and the exception is caught upstream.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(s));
                    PrefsHelper.putString(StringDecryptor.decrypt(""), "");
                    activity.startActivity(new Intent(activity, DetailTestActivitiy.class));
                } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                    s = obj.optString(StringDecryptor.decrypt(""));
                    String s1 = obj.optString(StringDecryptor.decrypt(""));

                    // Opens the reply list only when an id is present and the second value is not
                    // the current user's id.
                    if (!TextUtils.isEmpty(s) && !TextUtils.equals(s1, "" + MyApplication.getCurrentUserId().longValue())) {
                        PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(s));
                        activity.startActivity(new Intent(activity, ReplyListActivity.class));
                    }
                } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                    s = obj.optString(StringDecryptor.decrypt(""));

                    if (!TextUtils.isEmpty(s)) {
                        Intent intent = new Intent(activity, DateThemeDetailActivity.class);
                        intent.putExtra(StringDecryptor.decrypt(""), s);
                        activity.startActivity(intent);
                    }
                } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                    s = obj.optString(StringDecryptor.decrypt(""));
                    message.getSenderUserId();

                    // This branch also parses without an empty check, so a missing id ends in a
                    // caught NumberFormatException.
                    PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(s));
                    PrefsHelper.putString(StringDecryptor.decrypt(""), "");
                    activity.startActivity(new Intent(activity, DetailTestActivitiy.class));
                } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                    s = obj.optString(StringDecryptor.decrypt(""));
                    if (!TextUtils.isEmpty(s)) {
                        PrefsHelper.putLong(StringDecryptor.decrypt(""), Long.parseLong(s));
                        PrefsHelper.putString(StringDecryptor.decrypt(""), "");
                        activity.startActivity(new Intent(activity, DetailTestActivitiy.class));
                    }
                } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                    // 支付
                    PayTag payTag = new PayTag();
                    // Missing numeric fields become 0, 0 and NaN. The price text comes from a
                    // double, so 12 becomes "12.0" and a missing price becomes "NaN". A missing
                    // name gives "".
                    payTag.setOrderParam(obj.optLong(StringDecryptor.decrypt("")));
                    payTag.setProductId(Integer.valueOf(obj.optInt(StringDecryptor.decrypt(""))));
                    payTag.setPrice(obj.optDouble(StringDecryptor.decrypt("")) + "");
                    payTag.setName(obj.optString(StringDecryptor.decrypt("")) + "");
                    payTag.setSource(StringDecryptor.decrypt(""));
                    AppStateUtils.reportPayEntry();
                    // 跳转支付页面
                    Intent intent = new Intent(activity, PayActivity1.class);
                    Bundle bundle = new Bundle();
                    // PayTag is passed as a Serializable in the bundle for PayActivity1.
                    bundle.putSerializable(StringDecryptor.decrypt(""), payTag);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                    // 打开图文消息中的链接
                    if (message.getContent() instanceof RichContentMessage) {
                        Intent intent = new Intent();
                        intent.setAction(StringDecryptor.decrypt(""));
                        // The URL comes from the message content, not from the JSON, so only rich
                        // content messages can open it. Other content types are skipped.
                        Uri url = Uri.parse(((RichContentMessage) message.getContent()).getUrl());
                        intent.setData(url);
                        activity.startActivity(intent);
                    }
                } else if (TextUtils.equals(key, StringDecryptor.decrypt(""))) {
                    // 内嵌H5页面
                    if (message.getContent() instanceof RichContentMessage) {
                        Intent intent = new Intent(activity, EmbedHtmlActivity.class);
                        // The embedded page gets the rich message's URL plus a second string taken
                        // from the JSON.
                        intent.putExtra(StringDecryptor.decrypt(""), ((RichContentMessage) message.getContent()).getUrl());
                        intent.putExtra(StringDecryptor.decrypt(""), obj.optString(StringDecryptor.decrypt("")));
                        activity.startActivity(intent);
                    }
                }
            }

            // 动作字段存在即视为已处理
            isMatched = true;
        }

        return isMatched;
    }

    /**
     * 检查会话最近两条消息并上报对应事件
     */
    public static void checkLatestMessages(final io.rong.imlib.model.Message message) {
        // Logs the target, then asks Rong for the two latest messages of the private conversation.
        // The result arrives asynchronously in the callback.
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
                + message.getTargetId());
        RongIM.getInstance().getLatestMessages(
                Conversation.ConversationType.PRIVATE, message.getTargetId(), 2, new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The result is cast unchecked to a message list. Errors are ignored in
                        // onError, so a failed query reports nothing.
                        handleLatestMessages((List<io.rong.imlib.model.Message>) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }

                    public void handleLatestMessages(List<io.rong.imlib.model.Message> messageList) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // An empty or null list only logs. Otherwise the first element's extra is
                        // checked for reply events.
                        if (messageList != null && messageList.size() > 0) {
                            String extra = getMessageExtra(messageList.get(0));

                            if (messageList.size() > 1) {
                                // 取第二条消息的Extra
                                String extra1 = getMessageExtra(messageList.get(1));

                                // A plain reply is reported when the second message has no extra
                                // and the first message was sent by someone other than the current
                                // user.
                                if (TextUtils.isEmpty(extra1) && !TextUtils.equals(messageList.get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue())) {
                                    AppStateUtils.reportPlainReply();
                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                }
                            }

                            // Parses the extra as JSON only when it is valid. Both checks below
                            // require the first message to come from another user, and both can
                            // fire for the same message.
                            if (parseJsonObject(extra) != null) {
                                JSONObject object = parseJsonObject(extra);

                                // Reports a matched reply when the type field equals a given
                                // value, a second field is absent and the first message is from
                                // another user.
                                if (object != null && TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt("")) && object
                                        .isNull(StringDecryptor.decrypt("")) && !TextUtils.equals(messageList.get(0).getSenderUserId(),
                                        "" + MyApplication.currentUser.getUserId().longValue())) {
                                    AppStateUtils.reportMatchedReply();
                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                }

                                // Reports a typed reply when the type field equals another given
                                // value and the first message is from another user.
                                if (object != null && TextUtils.equals(object.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt("")) && !TextUtils
                                        .equals(messageList
                                                .get(0).getSenderUserId(), "" + MyApplication.currentUser.getUserId().longValue())) {
                                    AppStateUtils.reportTypedReply();
                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                }
                            }
                        } else {
                            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        }
                    }
                }
        );
    }

    /**
     * json字符转json对象
     */
    protected static JSONObject parseJsonObject(String input) {
        // Returns null instead of throwing for empty or malformed input, so callers only need a
        // null check.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(input)) {
            try {
                jsonObject = new JSONObject(input);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * 获取消息的扩展内容
     */
    public static String getMessageExtra(io.rong.imlib.model.Message message) {

        // Returns the extra for text, image, voice and rich content messages, and null for any
        // other content type. The message itself must be non-null.
        String extra = null;
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) content;
            extra = textMessage.getExtra();

            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
                    + ((TextMessage) content).getContent());
            Logger.log(StringDecryptor.decrypt("") + message.getSenderUserId(), StringDecryptor.decrypt("")
                    + textMessage.getContent() + StringDecryptor.decrypt("") + extra);

        } else if (content instanceof ImageMessage) {
            extra = ((ImageMessage) content).getExtra();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        } else if (content instanceof VoiceMessage) {
            extra = ((VoiceMessage) content).getExtra();
        } else if (content instanceof RichContentMessage) {
            extra = ((RichContentMessage) content).getExtra();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }

        return extra;
    }

    /**
     * 发送图文消息
     */
    public static void sendRichMessage(Context context, String title, String text, String imageUrl, User user, final String extra,
                                       boolean openConversation, final Handler handler, final int msgWhat) {
        // Sends nothing unless a user is given and the Rong connection status is CONNECTED.
        if (user != null && RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // Sends only when the extra contains a marker string, or when title, text and image
            // URL are all non-empty.
            if ((extra != null && extra.contains(StringDecryptor.decrypt(""))) || !(TextUtils.isEmpty(title) || TextUtils.isEmpty(text) || TextUtils.isEmpty(imageUrl))) {
                final long targetId = user.getUserId();
                if (openConversation) {
                    // Opens the private chat screen first when asked, before the message is sent.
                    RongIM.getInstance().startPrivateChat(context, targetId + "", "" + user.getNickname());
                }
                // 创建图文消息
                RichContentMessage myMessage = RichContentMessage.obtain(title, TextUtils.isEmpty(text) ? "" : text, imageUrl);
                // The extra is attached only when non-empty.
                if (!TextUtils.isEmpty(extra)) {
                    myMessage.setExtra(extra);
                }
                // On success the Handler receives an empty message whose what is msgWhat. On error
                // the failure is only logged and the Handler is not told.
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId + "", myMessage, "",
                        "", new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // The send result is cast to Integer, the message id, which
                                // onSendResult does not use.
                                onSendResult((Integer) o);
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode e) {
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
                                        + e.toString());
                            }

                            public void onSendResult(Integer messageId) {
                                if (handler != null) {
                                    handler.obtainMessage(msgWhat).sendToTarget();
                                }
                            }
                        }, null);
            }
        }
    }

    /**
     * 发送文本信息
     */
    public static void sendTextMessage(String cacheText, String targetId, final String extra, final Handler handler, final int msgWhat) {
        // Unlike sendRichMessage, this makes no check of the connection or the target before
        // sending.
        TextMessage myTextMessage = TextMessage.obtain(cacheText);
        if (!TextUtils.isEmpty(extra)) {
            myTextMessage.setExtra(extra);
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        // targetId is passed as given. The Handler is signalled only on success, and errors are
        // only logged.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, myTextMessage, "", "",
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Object integer) {
                        onSendResult((Integer) integer);
                    }

                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode e) {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")
                                + e.toString());
                    }

                    public void onSendResult(Integer integer) {
                        if (handler != null) {
                            handler.obtainMessage(msgWhat).sendToTarget();
                        }
                    }
                }, null);
    }
}
