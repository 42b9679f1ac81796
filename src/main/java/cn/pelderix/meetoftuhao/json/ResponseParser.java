/*
 * Converts server JSON responses into the app's bean objects through independent static parse
 * methods. Each method reads fields by key with org.json's opt and isNull accessors, so a missing
 * value falls back to a default (0, false, NaN or an empty string) rather than throwing. Every
 * field key is obtained by calling StringDecryptor.decrypt at the moment of lookup. List responses
 * come back as PageList, Vector, ArrayList or LinkedList, and paged ones derive a next-page number
 * or an offset cursor from a has-more flag. Most methods only build and return objects, with
 * occasional Logger output; parseUpdateInfo also writes a preference, and applyUserConfig changes
 * MyApplication's current user and shared config and then saves them.
 */
package cn.pelderix.meetoftuhao.json;

import static cn.pelderix.meetoftuhao.StringDecryptor.decrypt;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.bean.BrandItem;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Discount;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.Favorite;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.PayConfigBean;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.ReportResult;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回JSON数据解析器
 */
public class ResponseParser {

    /**
     * Reads a string field but returns Java null, not a default, when the key is absent or holds
     * JSON null, because isNull is true in both cases. Any JSONException from getString is also
     * turned into null. With Android's org.json, optString would instead give "" for a missing key
     * and the text "null" for an explicit JSON null. That is why nullable text such as nicknames,
     * avatars and pay-tag labels is read through this helper.
     */
    private static String getStringIfPresent(JSONObject json, String key) {
        try {
            return json.isNull(key) ? null : json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds a full user profile from a nested user object, plus a goods array that sits beside it
     * on the outer object. Returns null when the user key is absent or JSON null, so callers must
     * null-check the result. Most scalars use opt accessors, so a missing number becomes 0 and a
     * missing string becomes an empty string. Only a few fields are guarded with isNull, so that
     * the User keeps its own default instead.
     */
    public static User parseUser2(JSONObject json) {
        User user = null;
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject objUser = json.optJSONObject(StringDecryptor.decrypt(""));
            user = new User();
            user.setUserId(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.setNickname(getStringIfPresent(objUser, StringDecryptor.decrypt("")));
            // Sex is written only when present. Otherwise the User keeps whatever default it has,
            // instead of being forced to optInt's 0.
            if (!objUser.isNull(StringDecryptor.decrypt(""))) {
                user.setSex(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            }
            // Logs one field of the user object. getStringIfPresent returns null for an absent
            // value, and string concatenation then prints it as the text null rather than
            // throwing.
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getStringIfPresent(objUser, StringDecryptor.decrypt("")));
            user.setAvatar(getStringIfPresent(objUser, StringDecryptor.decrypt("")));
            user.setQq(getStringIfPresent(objUser, StringDecryptor.decrypt("")));
            // Latitude takes the JSON value only when it is present and numeric. optDouble returns
            // NaN for a missing or non-numeric value, and the NaN test keeps such a value out.
            // Otherwise the fallback text returned by decrypt is parsed with Double.valueOf, which
            // throws NumberFormatException if that text is not a number.
            if (!objUser.isNull(StringDecryptor.decrypt("")) && !Double.isNaN(objUser.optDouble(StringDecryptor.decrypt("")))) {
                user.setLatitude(Double.valueOf(objUser.optDouble(StringDecryptor.decrypt(""))));
            } else {
                user.setLatitude(Double.valueOf(StringDecryptor.decrypt("")));
            }
            // Longitude follows the same present-and-numeric rule as latitude and has its own
            // parsed fallback.
            if (!objUser.isNull(StringDecryptor.decrypt("")) && !Double.isNaN(objUser.optDouble(StringDecryptor.decrypt("")))) {
                user.setLongitude(Double.valueOf(objUser.optDouble(StringDecryptor.decrypt(""))));
            } else {
                user.setLongitude(Double.valueOf(StringDecryptor.decrypt("")));
            }
            user.setBirthday(objUser.optString(StringDecryptor.decrypt("")));
            user.setSignature(objUser.optString(StringDecryptor.decrypt("")));
            user.setMaritalStatus(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.setVipLevel(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            // Online status becomes 0 when null. A second, unguarded setOnlineStatus further down
            // writes it again, so the value chosen here does not reach the returned User.
            if (!objUser.isNull(StringDecryptor.decrypt(""))) {
                user.setOnlineStatus(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            } else {
                user.setOnlineStatus(Integer.valueOf(0));
            }
            // optInt returns 0 for a missing, null or non-numeric value as well as for a real 0,
            // and every one of these cases maps to 1. Any other number is copied as is. Example:
            // absent gives 1, 0 gives 1, 3 gives 3.
            if (objUser.optInt(StringDecryptor.decrypt("")) == 0) {
                user.setChildrenStatus(Integer.valueOf(1));
            } else {
                user.setChildrenStatus(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            }
            user.setHeight(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.setCredit(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.setEducation(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            // Balance and frozen balance are set only when present. An absent value therefore
            // leaves the User's default in place instead of the NaN that optDouble would return.
            if (!objUser.isNull(StringDecryptor.decrypt(""))) {
                user.setBalance(Double.valueOf(objUser.optDouble(StringDecryptor.decrypt(""))));
            }
            if (!objUser.isNull(StringDecryptor.decrypt(""))) {
                user.setFrozenBalance(Double.valueOf(objUser.optDouble(StringDecryptor.decrypt(""))));
            }
            user.setToken(objUser.optString(StringDecryptor.decrypt("")));
            user.setHometownProvince(objUser.optString(StringDecryptor.decrypt("")));
            user.setHometownCity(objUser.optString(StringDecryptor.decrypt("")));
            user.setProvince(objUser.optString(StringDecryptor.decrypt("")));
            user.setCity(objUser.optString(StringDecryptor.decrypt("")));
            user.setAge(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.setLastLoginTime(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.setRegisterTime(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.setVipExpireTime(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.setFollowCount(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            user.setFansCount(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
            // This unconditional write replaces the online status set by the guarded branch above.
            // A missing value ends up as optInt's 0.
            user.setOnlineStatus(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.setLikeCount(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.setStatus(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
            user.setOccupation(objUser.optString(StringDecryptor.decrypt("")));

            // The goods array is read from the outer object, not the user object, and becomes a
            // map keyed by goods type. Goods that share a type collapse to one entry, and the one
            // that appears later in the array wins. Example: two items of type 2 leave only the
            // second under key 2. An absent or empty array still gives the user an empty, non-null
            // map.
            JSONArray jsonArrayGoods = json.optJSONArray(StringDecryptor.decrypt(""));
            ConcurrentHashMap<Integer,Goods> mGoods = new ConcurrentHashMap<Integer,Goods>();
            if (jsonArrayGoods != null && jsonArrayGoods.length() > 0) {
                for (int i = 0; i < jsonArrayGoods.length(); i++) {
                    JSONObject jsonObjectgoods = jsonArrayGoods.optJSONObject(i);
                    Goods good = new Goods();
                    good.setId(jsonObjectgoods.optLong(StringDecryptor.decrypt("")));
                    good.setName(jsonObjectgoods.optString(StringDecryptor.decrypt("")));
                    good.setImageUrl(jsonObjectgoods.optString(StringDecryptor.decrypt("")));
                    good.setCount(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.setSales(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.setStock(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.setStatus(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.setSort(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    good.setType(jsonObjectgoods.optInt(StringDecryptor.decrypt("")));
                    // A null or missing price takes the parsed fallback text. Otherwise optDouble
                    // supplies it, which can still be NaN for non-numeric text.
                    if (jsonObjectgoods.isNull(StringDecryptor.decrypt(""))) {
                        good.setPrice(Double.valueOf(StringDecryptor.decrypt("")).doubleValue());
                    }else {
                        good.setPrice(jsonObjectgoods.optDouble(StringDecryptor.decrypt("")));
                    }
                    mGoods.put(good.getType(), good);
                }
            }
            user.setGoodsMap(mGoods);

        }
        return user;
    }

    /**
     * Parses a city page of appointments into a CityDate. Each array element becomes an
     * AppointmentMessage with a host User and an optional Ad. The paging flag decides whether a
     * next page is recorded. When the list key is absent or null, the CityDate comes back
     * untouched, with no appointments and no paging set.
     */
    public static CityDate parseCityDate(JSONObject json){
        CityDate cityDate = new CityDate();
        List<AppointmentMessage> appointmentMessages = new ArrayList<AppointmentMessage>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                final AppointmentMessage am = new AppointmentMessage();
                User user = new User();
                am.setAuditState(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.setAddress(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setFavoriteCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                // Price falls back to the parsed fallback text when the value is null or missing.
                // Otherwise it is read with optDouble.
                if (jsonObject.isNull(StringDecryptor.decrypt("")))
                    am.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
                else
                    am.setPrice(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                am.setThemeDetail(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setTitle(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setThemeId(jsonObject.optLong(StringDecryptor.decrypt("")));
                am.setId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
                am.setRuleText(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setDateTime(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setTimeSlot(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.setAge(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setBrowseCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setCommentCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setReplyCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setTheme(jsonObject.optString(StringDecryptor.decrypt("")));

                am.setRank(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                // Score is read with optDouble and no null check, so a missing score is stored as
                // NaN.
                am.setScore(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                // Cover URL is copied only when present, so the message keeps its own default
                // instead of the "" that optString gives for a missing key.
                if (!jsonObject.isNull(StringDecryptor.decrypt("")))
                    am.setCoverUrl(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setStatus(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                // Each item is expected to carry a nested host object. All host fields below are
                // read from it without a null check.
                JSONObject objUser = jsonObject.optJSONObject(StringDecryptor.decrypt(""));

                // Distance is read from the appointment item itself, not from the host object, and
                // then stored on the host User. A null value takes the parsed fallback text.
                if (jsonObject.isNull(StringDecryptor.decrypt("")))
                    user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                else
                    user.setDistance(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                user.setAvatar(objUser.optString(StringDecryptor.decrypt("")));
                user.setQq(objUser.optString(StringDecryptor.decrypt("")));
                user.setNickname(objUser.optString(StringDecryptor.decrypt("")));
                user.setUserId(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
                user.setAge(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setSex(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setEducation(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setOnlineStatus(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setChildrenStatus(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setVipLevel(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                // The advertisement is optional. optJSONObject gives null when it is missing or
                // not an object, and then no Ad is attached to the message.
                JSONObject objAd = jsonObject.optJSONObject(StringDecryptor.decrypt(""));
                if (objAd != null) {
                    Ad ad = new Ad();
                    ad.setTitle(objAd.optString(StringDecryptor.decrypt("")));
                    ad.setStartTime(objAd.optString(StringDecryptor.decrypt("")));
                    ad.setEndTime(objAd.optString(StringDecryptor.decrypt("")));
                    am.setAdvertisement(ad);
                }
                am.setHost(user);
                appointmentMessages.add(am);
            }
            cityDate.setAppointments(appointmentMessages);
            // Paging advances only when the has-more flag is true; its default is false. The next
            // page is the reported page plus one, so page 2 gives 3 and a missing page number
            // gives 1. When the flag is false, next page and has-more keep the CityDate's
            // defaults.
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                cityDate.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
                cityDate.setHasMore(true);
            }

        }
        return cityDate;
    }

    /**
     * Uses the same per-item mapping as parseCityDate, without score and advertisement, and
     * collects the items into a Vector inside a PageList. When the list key is absent or null,
     * setList is never called and the PageList keeps its default list.
     */
    public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject json) {

        PageList<AppointmentMessage> mAppointments = new PageList<AppointmentMessage>();
        Vector<AppointmentMessage> appointmentMessages = new Vector<AppointmentMessage>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                final AppointmentMessage am = new AppointmentMessage();
                User user = new User();
                am.setAuditState(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.setAddress(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setFavoriteCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                // Price uses the same rule as in the city parser: the parsed fallback text when
                // null, otherwise optDouble.
                if (jsonObject.isNull(StringDecryptor.decrypt("")))
                    am.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
                else
                    am.setPrice(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                am.setThemeDetail(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setTitle(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
                am.setRuleText(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setDateTime(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setTimeSlot(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.setAge(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setBrowseCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setCommentCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setReplyCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setTheme(jsonObject.optString(StringDecryptor.decrypt("")));
                am.setStatus(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                // Time slot is assigned a second time here, and this later call decides the stored
                // value.
                am.setTimeSlot(jsonObject.optInt(StringDecryptor.decrypt("")));
                am.setThemeId(jsonObject.optLong(StringDecryptor.decrypt("")));
                am.setRank(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                am.setCount(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                if (!jsonObject.isNull(StringDecryptor.decrypt("")))
                    am.setCoverUrl(jsonObject.optString(StringDecryptor.decrypt("")));
                // Each item is expected to contain the host object. Its fields are read without a
                // null check.
                JSONObject objUser = jsonObject.optJSONObject(StringDecryptor.decrypt(""));

                // Host distance again comes from the item rather than from the host object, with
                // the parsed fallback when the value is null.
                if (jsonObject.isNull(StringDecryptor.decrypt("")))
                    user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                else
                    user.setDistance(Double.valueOf(jsonObject.optDouble(StringDecryptor.decrypt(""))));
                user.setAvatar(objUser.optString(StringDecryptor.decrypt("")));
                user.setQq(objUser.optString(StringDecryptor.decrypt("")));
                user.setNickname(objUser.optString(StringDecryptor.decrypt("")));
                user.setUserId(Long.valueOf(objUser.optLong(StringDecryptor.decrypt(""))));
                user.setAge(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setSex(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setEducation(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setOnlineStatus(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setChildrenStatus(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                user.setVipLevel(Integer.valueOf(objUser.optInt(StringDecryptor.decrypt(""))));
                am.setHost(user);
                appointmentMessages.add(am);
            }
            mAppointments.setList(appointmentMessages);
            // The next page is set only when has-more is true, as the reported page plus one.
            // Example: page 0 gives 1.
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                mAppointments.setNextPage(json.optInt(StringDecryptor.decrypt("")) + 1);
                mAppointments.setHasMore(true);
            }
        }
        return mAppointments;
    }

    /**
     * Parses groups of date themes. Each outer element carries an after-id and an inner array of
     * themes. A missing outer array gives an empty list. A group whose inner array is missing
     * still gets an empty, non-null theme list, so callers can iterate without null checks.
     */
    public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
        List<DateThemePush> dateThemePushes = new ArrayList<DateThemePush>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArry = json.optJSONArray(StringDecryptor.decrypt(""));
            if(jsonArry!=null){
                for(int i=0;i<jsonArry.length();i++){
                    DateThemePush dateThemePush = new DateThemePush();
                    JSONObject jsonObject = jsonArry.optJSONObject(i);
                    // The after-id is boxed from optLong, so a missing value becomes 0 rather than
                    // null.
                    dateThemePush.setAfterId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
                    List<DateTheme> dateThemes = new ArrayList<DateTheme>();
                    JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
                    if(jsonArray!=null){
                        for(int j=0;j<jsonArray.length();j++){
                            DateTheme dateTheme = new DateTheme();
                            JSONObject jsonObjectDateTheme = jsonArray.optJSONObject(j);
                            dateTheme.setId(jsonObjectDateTheme.optLong(StringDecryptor.decrypt("")));
                            dateTheme.setName(jsonObjectDateTheme.optString(StringDecryptor.decrypt("")));
                            dateTheme.setImageUrl(jsonObjectDateTheme.optString(StringDecryptor.decrypt("")));
                            dateTheme.setType(jsonObjectDateTheme.optInt(StringDecryptor.decrypt("")));
                            // The single flag comes from optBoolean, which treats a missing value
                            // as false and also accepts the strings true and false.
                            dateTheme.setSingle(Boolean.valueOf(jsonObjectDateTheme.optBoolean(StringDecryptor.decrypt(""))));
                            dateTheme.setDescription(jsonObjectDateTheme.optString(StringDecryptor.decrypt("")));
                            dateThemes.add(dateTheme);
                        }
                    }
                    dateThemePush.setThemes(dateThemes);
                    dateThemePushes.add(dateThemePush);
                }
            }
        }
        return dateThemePushes;
    }

    /**
     * Builds order records. Each record wraps an AppointmentMessage and a User that holds only an
     * id taken from the same flat item. Paging here uses an offset cursor instead of a page
     * number: when has-more is true, the numeric offset is turned into text, so 120 becomes "120"
     * and a missing value becomes "0".
     */
    public static PageList<AppointmentOrder> parseRecordPage(JSONObject json) {

        PageList<AppointmentOrder> mRecords = new PageList<AppointmentOrder>();
        Vector<AppointmentOrder> records = new Vector<AppointmentOrder>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AppointmentOrder record = new AppointmentOrder();
                    AppointmentMessage appointment = new AppointmentMessage();
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    appointment.setId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
                    appointment.setTheme(jsonObject.optString(StringDecryptor.decrypt("")));
                    appointment.setAddress(jsonObject.optString(StringDecryptor.decrypt("")));
                    appointment.setDateTime(jsonObject.optString(StringDecryptor.decrypt("")));
                    appointment.setType(Integer.valueOf(jsonObject.optInt(StringDecryptor.decrypt(""))));
                    appointment.setTimeSlot(jsonObject.optInt(StringDecryptor.decrypt("")));
                    appointment.setThemeId(jsonObject.optLong(StringDecryptor.decrypt("")));
                    appointment.setAuditState(jsonObject.optInt(StringDecryptor.decrypt("")));
                    // The appointment is attached before the user and sequence fields are read.
                    // Both come from the same flat item, not from nested objects.
                    record.setAppointment(appointment);
                    User user = new User();
                    user.setUserId(Long.valueOf(jsonObject.optLong(StringDecryptor.decrypt(""))));
                    record.setUser(user);
                    record.setSequence(jsonObject.optInt(StringDecryptor.decrypt("")));
                    record.setPayType(jsonObject.optInt(StringDecryptor.decrypt("")));
                    records.add(record);
                }
            }
            // The list is attached after the paging flag is handled, but still only inside the
            // non-null branch. An absent list key therefore leaves both the list and the paging at
            // PageList defaults.
            if (json.optBoolean(StringDecryptor.decrypt(""), false)) {
                mRecords.setOffset("" + json.optLong(StringDecryptor.decrypt("")));
                mRecords.setHasMore(true);
            }
            mRecords.setList(records);
        }
        return mRecords;
    }

    /**
     * Builds appointment entries. Each entry wraps a partial AppointmentMessage (id, theme, type,
     * address, time, slot and theme id) plus subtitle, title, type and status at entry level, all
     * read from the same flat item. Paging uses the same text offset cursor as parseRecordPage and
     * is set only when has-more is true.
     */
    public static PageList<AppointmentEntry> parseAppointmentPage2(JSONObject jsonObject) {
        PageList<AppointmentEntry> appointmentEntryPageList = new PageList<>();
        Vector<AppointmentEntry> appointmentEntryVector = new Vector<>();

        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AppointmentEntry appointmentEntry = new AppointmentEntry();
                    AppointmentMessage appointmentMessage = new AppointmentMessage();
                    JSONObject jsonobject = jsonArray.optJSONObject(i);
                    appointmentMessage.setId(Long.valueOf(jsonobject.optLong(StringDecryptor.decrypt(""))));
                    appointmentMessage.setTheme(jsonobject.optString(StringDecryptor.decrypt("")));
                    appointmentMessage.setType(Integer.valueOf(jsonobject.optInt(StringDecryptor.decrypt(""))));
                    appointmentMessage.setAddress(jsonobject.optString(StringDecryptor.decrypt("")));
                    appointmentMessage.setDateTime(jsonobject.optString(StringDecryptor.decrypt("")));
                    appointmentMessage.setTimeSlot(jsonobject.optInt(StringDecryptor.decrypt("")));
                    appointmentMessage.setThemeId(jsonobject.optLong(StringDecryptor.decrypt("")));
                    appointmentEntry.setMessage(appointmentMessage);
                    appointmentEntry.setSubtitle(jsonobject.optString(StringDecryptor.decrypt("")));
                    appointmentEntry.setTitle(jsonobject.optString(StringDecryptor.decrypt("")));
                    appointmentEntry.setType(jsonobject.optInt(StringDecryptor.decrypt("")));
                    appointmentEntry.setStatus(Integer.valueOf(jsonobject.optInt(StringDecryptor.decrypt(""))));
                    appointmentEntryVector.add(appointmentEntry);
                }
            }
            appointmentEntryPageList.setList(appointmentEntryVector);
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                appointmentEntryPageList.setOffset("" + jsonObject.optLong(StringDecryptor.decrypt("")));
                appointmentEntryPageList.setHasMore(true);
            }
        }

        return appointmentEntryPageList;
    }

    /**
     * Parses a page of user cards. The empty Vector is attached before parsing, so the returned
     * PageList always has a list, even when the data key is absent. Unlike the other user pages,
     * offset and has-more are both written whenever data exists, whatever the flag says. has-more
     * is copied straight from optBoolean, and the offset is the numeric value as text.
     */
    public static PageList<User> parseUserPageWithTotal(JSONObject jsonObject) {
    	PageList<User> ulist = new PageList<User>();
        Vector<User> data = new Vector<User>();
		ulist.setList(data);

        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.optJSONObject(i);
                    User info = new User();
                    info.setUserId(jsonobject.optLong(StringDecryptor.decrypt("")));
                    info.setNickname(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setAge(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setSex(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setAvatar(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setQq(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setHeight(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setVipLevel(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setCredit(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setOnlineStatus(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setSignature(jsonobject.optString(StringDecryptor.decrypt("")));
                    // Last online time comes from optLong, so a missing timestamp reads as 0 and
                    // display code sees it as the epoch rather than as absent.
                    info.setLastOnlineTime(jsonobject.optLong(StringDecryptor.decrypt("")));
                    info.setPhotoCount(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setVerifyStatus(jsonobject.optInt(StringDecryptor.decrypt("")));
                    // Distance falls back to the parsed fallback text when null. Otherwise it
                    // comes from optDouble, which gives NaN for non-numeric text.
                    if (jsonobject.isNull(StringDecryptor.decrypt(""))) {
                        info.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                    } else {
                        info.setDistance(jsonobject.optDouble(StringDecryptor.decrypt("")));
                    }
                    data.add(info);
                }
            }
			// The offset is set unconditionally from optLong, so a response with no cursor stores
			// "0" rather than leaving the previous offset.
			ulist.setOffset("" + jsonObject.optLong(StringDecryptor.decrypt("")));
            ulist.setHasMore(jsonObject.optBoolean(StringDecryptor.decrypt("")));
            // Logs the has-more flag, read again with optBoolean and turned into text by string
            // concatenation.
            Logger.log(StringDecryptor.decrypt(""), "" + jsonObject.optBoolean(StringDecryptor.decrypt("")));
        }
        return ulist;

	}

	/**
	 * Uses the same card mapping as parseUserPageWithTotal, minus qq, last online time, photo
	 * count and verify status. The Vector is attached first, so the result always has a list.
	 * Offset and has-more are set only when the flag is true.
	 */
	public static PageList<User> parseUserPageWithMore(JSONObject jsonObject) {
		PageList<User> ulist = new PageList<User>();
		Vector<User> data = new Vector<User>();
		ulist.setList(data);
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.optJSONObject(i);
                    User info = new User();
                    info.setUserId(jsonobject.optLong(StringDecryptor.decrypt("")));
                    info.setNickname(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setAge(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setSex(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setAvatar(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setHeight(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setVipLevel(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setCredit(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setOnlineStatus(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setSignature(jsonobject.optString(StringDecryptor.decrypt("")));
                    if (jsonobject.isNull(StringDecryptor.decrypt(""))) {
                        info.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                    } else {
                        info.setDistance(jsonobject.optDouble(StringDecryptor.decrypt("")));
                    }
                    data.add(info);
                }
            }
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                // The offset is copied as raw text with optString instead of being converted from
                // a long, so a non-numeric cursor keeps its exact form. A missing value would give
                // "".
                ulist.setOffset(jsonObject.optString(StringDecryptor.decrypt("")));
                ulist.setHasMore(true);
            }
        }
        return ulist;
	}

	/**
	 * Minimal user entries with id, nickname, avatar and height, for screens that only need a name
	 * and a picture. The list is attached up front. Paging uses the numeric offset turned into
	 * text and is set only when has-more is true; example: 40 gives "40".
	 */
	public static PageList<User> parseUserPageSimple(JSONObject jsonObject) {
		PageList<User> ulist = new PageList<User>();
		Vector<User> data = new Vector<User>();
		ulist.setList(data);
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject = jsonArray.optJSONObject(i);
                    User info = new User();
                    info.setUserId(jsonobject.optLong(StringDecryptor.decrypt("")));
                    info.setNickname(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setAvatar(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setHeight(jsonobject.optInt(StringDecryptor.decrypt("")));
                    data.add(info);
                }
            }
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                ulist.setOffset("" + jsonObject.optLong(StringDecryptor.decrypt("")));
                ulist.setHasMore(true);
            }
        }
        return ulist;
	}

	/**
	 * Maps each array element to a BrandItem with a text id and a name. optString returns numeric
	 * ids as their text form, so 7 arrives as "7". An absent or null key gives an empty Vector
	 * rather than null.
	 */
	public static Vector<BrandItem> parseLabelList(JSONObject jsonObject) {
		Vector<BrandItem> vlist = new Vector<BrandItem>();
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                BrandItem brand = new BrandItem();
                brand.setId(item.optString(StringDecryptor.decrypt("")));
                brand.setName(item.optString(StringDecryptor.decrypt("")));
                vlist.add(brand);
            }
        }
		return vlist;
	}

	/**
	 * Same shape as parseLabelList but produces Favorite items, again with text ids and an empty
	 * Vector when the key is absent.
	 */
	public static Vector<Favorite> parseTagList(JSONObject jsonObject) {
		Vector<Favorite> vlist = new Vector<Favorite>();

        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                Favorite brand = new Favorite();
                brand.setId(item.optString(StringDecryptor.decrypt("")));
                brand.setName(item.optString(StringDecryptor.decrypt("")));
                vlist.add(brand);
            }
        }

		return vlist;
	}

	/**
	 * 回复列表
	 */
	public static ArrayList<ReplyMessage> parseReplyList(JSONObject jsonObject) {
		// Returns null, not an empty list, when the reply key is absent or null, so callers must
		// tell no data apart from an empty page. Otherwise each element becomes a ReplyMessage.
		// The User and the Goods are each built only when their nested key is present on that
		// element.
		ArrayList<ReplyMessage> replyList = null;
        ReplyMessage info;
        if (jsonObject.isNull(StringDecryptor.decrypt(""))) {
            return replyList;
        } else {
            replyList = new ArrayList<ReplyMessage>();
        }

        JSONArray jsonArray = jsonObject.optJSONArray(StringDecryptor.decrypt(""));
        for (int i = 0; i < jsonArray.length(); i++) {
            info = new ReplyMessage();
            JSONObject jsonobject = jsonArray.optJSONObject(i);

            if (!jsonobject.isNull(StringDecryptor.decrypt(""))) {
                JSONObject item = jsonobject.optJSONObject(StringDecryptor.decrypt(""));
                User user = new User();
                user.setUserId(item.optLong(StringDecryptor.decrypt("")));
                user.setNickname(item.optString(StringDecryptor.decrypt("")));
                user.setSex(item.optInt(StringDecryptor.decrypt("")));
                user.setAge(item.optInt(StringDecryptor.decrypt("")));
                user.setAvatar(item.optString(StringDecryptor.decrypt("")));
                user.setHeight(item.optInt(StringDecryptor.decrypt("")));
                user.setCredit(item.optInt(StringDecryptor.decrypt("")));
                user.setVipLevel(item.optInt(StringDecryptor.decrypt("")));
                // Education is written only when present. Otherwise the User keeps its default
                // instead of 0.
                if (!item.isNull(StringDecryptor.decrypt(""))) {
                    user.setEducation(item.optInt(StringDecryptor.decrypt("")));
                }
                user.setOnlineStatus(item.optInt(StringDecryptor.decrypt("")));
                info.setUser(user);
            }
            if (!jsonobject.isNull(StringDecryptor.decrypt(""))) {
                JSONObject item = jsonobject.optJSONObject(StringDecryptor.decrypt(""));
                Goods goods = new Goods();
                goods.setId(item.optLong(StringDecryptor.decrypt("")));
                goods.setName(item.optString(StringDecryptor.decrypt("")));
                goods.setQuantity(item.optInt(StringDecryptor.decrypt("")));
                goods.setDescription(item.optString(StringDecryptor.decrypt("")));
                goods.setStatus(item.optInt(StringDecryptor.decrypt("")));
                // The goods type is derived from a text field compared with two decrypted
                // constants through TextUtils.equals, which accepts nulls. A match with the first
                // gives type 1, a match with the second gives type 2, and any other text leaves
                // the Goods type at its default.
                if (TextUtils.equals(item.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
                    goods.setType(1);
                } else if (TextUtils.equals(item.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
                    goods.setType(2);
                }
                goods.setPrice(item.optDouble(StringDecryptor.decrypt("")));
                info.setGoods(goods);
            }
            // The reply id is read as text with optString, so a numeric id arrives in its string
            // form and a missing one as "".
            info.setReplyId(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setContent(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setType(Integer.valueOf(jsonobject.optInt(StringDecryptor.decrypt(""))));
            info.setCreateTime(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setStatus(Integer.valueOf(jsonobject.optInt(StringDecryptor.decrypt(""))));
            info.setAddress(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setCount(Integer.valueOf(jsonobject.optInt(StringDecryptor.decrypt(""))));
            // Distance uses optDouble without a null check, so a missing value is stored as NaN.
            info.setDistance(Double.valueOf(jsonobject.optDouble(StringDecryptor.decrypt(""))));
            info.setReadFlag(jsonobject.optInt(StringDecryptor.decrypt("")));
            info.setExtra(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setPosition(jsonobject.optInt(StringDecryptor.decrypt("")));

            replyList.add(info);
        }
        return replyList;

	}

	/**
	 * Builds version info and, as a side effect, stores one string field in PrefsHelper when it is
	 * present. The preference stays untouched when that field is absent or null. forceUpdate
	 * defaults to false through optBoolean, and a missing version code reads as 0.
	 */
	public static UpdateInfo parseUpdateInfo(JSONObject jsonObject) {
		UpdateInfo update = new UpdateInfo();
		update.setVersionCode(jsonObject.optInt(StringDecryptor.decrypt("")));
		update.setDownloadUrl(jsonObject.optString(StringDecryptor.decrypt("")));
		update.setContent(jsonObject.optString(StringDecryptor.decrypt("")));
		update.setForceUpdate(Boolean.valueOf(jsonObject.optBoolean(StringDecryptor.decrypt(""))));
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            PrefsHelper.putString(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")));
        }
		return update;
	}

	/**
	 * 解析约会详情（评论详情）
	 */
	public static AppointmentMessage parseAppointmentDetail(JSONObject response){
		// Parses a detail response. The appointment itself sits under a data object, while replier
		// users, comments and hot comments are arrays on the outer response. When the data key is
		// absent or null, a fresh AppointmentMessage with nothing set is returned. has-more is
		// taken from the outer response before anything else.
		AppointmentMessage appointmentDetail = new AppointmentMessage();
		User huser = new User();
		if(!response.isNull(StringDecryptor.decrypt(""))){
			appointmentDetail.setHasMore(response.optBoolean(StringDecryptor.decrypt("")));
			
			JSONObject dataObject = response.optJSONObject(StringDecryptor.decrypt(""));
			
			appointmentDetail.setAuditState(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setAddress(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setFavoriteCount(dataObject.optInt(StringDecryptor.decrypt("")));
			// Price uses the parsed fallback text when the value is null. Otherwise it is read
			// with optDouble.
			if(dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
			}else{
				appointmentDetail.setPrice(dataObject.optDouble(StringDecryptor.decrypt("")));
			}
			appointmentDetail.setThemeDetail(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setTitle(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setThemeId(dataObject.optLong(StringDecryptor.decrypt("")));
			appointmentDetail.setId(dataObject.optLong(StringDecryptor.decrypt("")));
			appointmentDetail.setAge(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setRuleText(dataObject.optString(StringDecryptor.decrypt("")));
			// Share count is copied only when present, so the message keeps its default otherwise.
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setShareCount(dataObject.optInt(StringDecryptor.decrypt("")));
			}
			// Browse count is forced to 0 when absent or null rather than left at the message
			// default.
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setBrowseCount(dataObject.optInt(StringDecryptor.decrypt("")));
			}else{
				appointmentDetail.setBrowseCount(0);
			}
			appointmentDetail.setCommentCount(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setDateTime(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setTimeSlot(dataObject.optInt(StringDecryptor.decrypt("")));
			// Min and max price are set only when present, so missing limits keep the message
			// defaults instead of NaN.
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){				
				appointmentDetail.setMinPrice(dataObject.optDouble(StringDecryptor.decrypt("")));
			}
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setMaxPrice(dataObject.optDouble(StringDecryptor.decrypt("")));
			}
			// Address is written a second time. This later value is the one the returned detail
			// holds.
			appointmentDetail.setAddress(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setRank(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setExpireTime(dataObject.optLong(StringDecryptor.decrypt("")));
			appointmentDetail.setUpdateTime(dataObject.optLong(StringDecryptor.decrypt("")));
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setStatus(dataObject.optInt(StringDecryptor.decrypt("")));
			}
			// Score has no null guard, so a missing score becomes NaN.
			appointmentDetail.setScore(dataObject.optDouble(StringDecryptor.decrypt("")));
			// Cover URL, latitude and longitude share a single presence check. When that key is
			// absent, none of the three is set.
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setCoverUrl(dataObject.optString(StringDecryptor.decrypt("")));	
				appointmentDetail.setLatitude(dataObject.optDouble(StringDecryptor.decrypt("")));
				appointmentDetail.setLongitude(dataObject.optDouble(StringDecryptor.decrypt("")));
			}
			appointmentDetail.setFreeCount(dataObject.optInt(StringDecryptor.decrypt("")));
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setLikeCount(dataObject.optInt(StringDecryptor.decrypt("")));
			}
			if(!dataObject.isNull(StringDecryptor.decrypt(""))){
				appointmentDetail.setReplyCount(dataObject.optInt(StringDecryptor.decrypt("")));
			}
			appointmentDetail.setTheme(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setIntroduction(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setMaxAge(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setReplyId(dataObject.optLong(StringDecryptor.decrypt("")));
			appointmentDetail.setFreeFlag(dataObject.optLong(StringDecryptor.decrypt("")));
			appointmentDetail.setType(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setConsumptionType(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setByCar(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setPublishTime(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setVideoUrl(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setVideoCover(dataObject.optString(StringDecryptor.decrypt("")));
			appointmentDetail.setCoverWidth(dataObject.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setCoverHeight(dataObject.optInt(StringDecryptor.decrypt("")));
			
			// The host object is expected under data. Its fields fill huser without a null check
			// on the object itself.
			JSONObject obj = dataObject.optJSONObject(StringDecryptor.decrypt(""));
			huser.setUserId(obj.optLong(StringDecryptor.decrypt("")));
			huser.setNickname(obj.optString(StringDecryptor.decrypt("")));
			huser.setAge(obj.optInt(StringDecryptor.decrypt("")));
			// Sex defaults to 1 when absent or null, instead of optInt's 0.
			if(!obj.isNull(StringDecryptor.decrypt(""))){
				huser.setSex(obj.optInt(StringDecryptor.decrypt("")));
			}else{
				huser.setSex(1);
			}
			huser.setCredit(obj.optInt(StringDecryptor.decrypt("")));
			huser.setAvatar(obj.optString(StringDecryptor.decrypt("")));
			// The host's distance is taken from the data object rather than the host object, using
			// optDouble, so a missing value is NaN.
			huser.setDistance(dataObject.optDouble(StringDecryptor.decrypt("")));
			huser.setEducation(obj.optInt(StringDecryptor.decrypt("")));
			huser.setHeight(obj.optInt(StringDecryptor.decrypt("")));
			huser.setVipLevel(obj.optInt(StringDecryptor.decrypt("")));
			huser.setProvince(obj.optString(StringDecryptor.decrypt("")));
			huser.setCity(obj.optString(StringDecryptor.decrypt("")));
			// Credit was already copied above. This guarded second write replaces it only when its
			// key is present.
			if(!obj.isNull(StringDecryptor.decrypt(""))){
				huser.setCredit(obj.optInt(StringDecryptor.decrypt("")));
			}
			huser.setOnlineStatus(obj.optInt(StringDecryptor.decrypt("")));
			appointmentDetail.setHost(huser);
		
			ReplyData reply = new ReplyData();
			List<User> rusers = new ArrayList<User>();
			
			// Repliers become a list of Users. The list is wrapped in a ReplyData and attached
			// even when empty, so a parsed detail carries non-null repliers.
			if(!response.isNull(StringDecryptor.decrypt(""))){
				JSONArray replyArray = response.optJSONArray(StringDecryptor.decrypt(""));
				for (int i = 0; i < replyArray.length(); i++) {
					JSONObject object = replyArray.optJSONObject(i);
					User user = new User();
					user.setUserId(object.optLong(StringDecryptor.decrypt("")));
					user.setNickname(object.optString(StringDecryptor.decrypt("")));
					user.setAge(object.optInt(StringDecryptor.decrypt("")));
					user.setSex(object.optInt(StringDecryptor.decrypt("")));
					user.setAvatar(object.optString(StringDecryptor.decrypt("")));
					// Email is copied only when present.
					if(!object.isNull(StringDecryptor.decrypt(""))){
						user.setEmail(object.optString(StringDecryptor.decrypt("")));
					}
					// Latitude falls back to the parsed fallback text when null and otherwise uses
					// optDouble.
					if(object.isNull(StringDecryptor.decrypt(""))){
						user.setLatitude(Double.valueOf(StringDecryptor.decrypt("")));
					}else{
						user.setLatitude(object.optDouble(StringDecryptor.decrypt("")));
					}
					user.setHeight(object.optInt(StringDecryptor.decrypt("")));
					user.setVipLevel(object.optInt(StringDecryptor.decrypt("")));
					if (!object.isNull(StringDecryptor.decrypt(""))) {
						user.setCredit(object.optInt(StringDecryptor.decrypt("")));
					}
					user.setOnlineStatus(object.optInt(StringDecryptor.decrypt("")));
					rusers.add(user);	
				}
			}
			reply.setUsers(rusers);
			appointmentDetail.setReplyers(reply);
			
			List<Comments> comments = new ArrayList<Comments>();
			// Comments are optional. A missing or non-array value gives an empty list. Each
			// comment's author is built from flat fields on the comment item itself, not from a
			// nested object.
			JSONArray commentArray = response.optJSONArray(StringDecryptor.decrypt(""));
			if (commentArray != null) {
				for (int i = 0; i < commentArray.length(); i++) {
					JSONObject object = commentArray.optJSONObject(i);
					Comments comment = new Comments();
					User user = new User();
					comment.setId(object.optLong(StringDecryptor.decrypt("")));
					comment.setCommentId(object.optInt(StringDecryptor.decrypt("")));
					comment.setContent(object.optString(StringDecryptor.decrypt("")));
					comment.setReply(object.optString(StringDecryptor.decrypt("")));
					comment.setReplyUserId(object.optLong(StringDecryptor.decrypt("")));
					comment.setReplyUserName(object.optString(StringDecryptor.decrypt("")));
					comment.setLikeCount(object.optInt(StringDecryptor.decrypt("")));
					comment.setReplyCount(object.optInt(StringDecryptor.decrypt("")));
					user.setUserId(object.optLong(StringDecryptor.decrypt("")));
					user.setAvatar(object.optString(StringDecryptor.decrypt("")));
					user.setNickname(object.optString(StringDecryptor.decrypt("")));
					comment.setUser(user);
					comments.add(comment);
				}
			}
			appointmentDetail.setComments(comments);
			
			List<Comments> comments1 = new ArrayList<Comments>();
			// Hot comments use the same mapping as ordinary comments, except that reply count is
			// written only when present and otherwise stays at the Comments default.
			JSONArray litearray = response.optJSONArray(StringDecryptor.decrypt(""));
			if (litearray != null) {
				for (int i = 0; i < litearray.length(); i++) {
					JSONObject object = litearray.optJSONObject(i);
					Comments comm = new Comments();
					User user = new User();
					comm.setId(object.optLong(StringDecryptor.decrypt("")));
					comm.setCommentId(object.optInt(StringDecryptor.decrypt("")));
					comm.setContent(object.optString(StringDecryptor.decrypt("")));
					comm.setReply(object.optString(StringDecryptor.decrypt("")));
					comm.setReplyUserId(object.optLong(StringDecryptor.decrypt("")));
					comm.setReplyUserName(object.optString(StringDecryptor.decrypt("")));
					comm.setLikeCount(object.optInt(StringDecryptor.decrypt("")));
					if(!object.isNull(StringDecryptor.decrypt(""))){	
						comm.setReplyCount(object.optInt(StringDecryptor.decrypt("")));
					}
					user.setUserId(object.optLong(StringDecryptor.decrypt("")));
					user.setAvatar(object.optString(StringDecryptor.decrypt("")));
					user.setNickname(object.optString(StringDecryptor.decrypt("")));
					comm.setUser(user);
					comments1.add(comm);
				}
			}
			appointmentDetail.setHotComments(comments1);
		}
		return appointmentDetail;
		
	}

	 
	/**
	 * 解析约会评论分页数据
	 */
	public static AppointmentMessage parseAppointmentComments(JSONObject response){
		// Parses one page of comments into a fresh AppointmentMessage that carries only has-more
		// and the comment list. No data-key guard is needed: optJSONArray returns null for a
		// missing key, the loop is skipped, and an empty list is attached.
		AppointmentMessage appointmentDetail = new AppointmentMessage();
		List<Comments> comments = new ArrayList<Comments>();
	
		
		appointmentDetail.setHasMore(response.optBoolean(StringDecryptor.decrypt("")));
		
		JSONArray commentArray = response.optJSONArray(StringDecryptor.decrypt(""));
		if (commentArray != null) {
			for (int i = 0; i < commentArray.length(); i++) {
				JSONObject object = commentArray.optJSONObject(i);
				Comments comment = new Comments();
				User user = new User();
				comment.setId(object.optLong(StringDecryptor.decrypt("")));
				comment.setContent(object.optString(StringDecryptor.decrypt("")));
				comment.setReply(object.optString(StringDecryptor.decrypt("")));
				comment.setCommentId(object.optInt(StringDecryptor.decrypt("")));
				comment.setLikeCount(object.optInt(StringDecryptor.decrypt("")));
				comment.setReplyCount(object.optInt(StringDecryptor.decrypt("")));
				comment.setReplyUserId(object.optLong(StringDecryptor.decrypt("")));
				comment.setReplyUserName(object.optString(StringDecryptor.decrypt("")));
				user.setUserId(object.optLong(StringDecryptor.decrypt("")));
				user.setAvatar(object.optString(StringDecryptor.decrypt("")));
				user.setNickname(object.optString(StringDecryptor.decrypt("")));
				comment.setUser(user);
				comments.add(comment);
			}
		}
		appointmentDetail.setComments(comments);
		return appointmentDetail;
		
	}

	
	/**
	 * 解析商品分页列表
	 */
	public static PageList<Goods> parseGoodsPage(JSONObject response){
		// The empty list is attached first, so even the early return gives callers a list to read.
		// A missing or empty goods array returns before paging is read, which leaves has-more at
		// its default.
		PageList<Goods> goodsPageList = new PageList<Goods>();
		Vector<Goods> goodsList = new Vector<Goods>();
		goodsPageList.setList(goodsList);
		
		if(!response.isNull(StringDecryptor.decrypt("")))
		{
			JSONArray goodsArray = response.optJSONArray(StringDecryptor.decrypt(""));
			if(goodsArray == null || goodsArray.length() == 0)
			{
				return goodsPageList;
			}
			
			for(int i = 0; i < goodsArray.length(); i++)
			{
				JSONObject object = goodsArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(object.optLong(StringDecryptor.decrypt("")));
				goods.setType(object.optInt(StringDecryptor.decrypt("")));
				goods.setName(object.optString(StringDecryptor.decrypt("")));
				goods.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				// Both prices follow the same pattern: the parsed fallback text when null,
				// otherwise optDouble.
				if (object.isNull(StringDecryptor.decrypt(""))) {
					goods.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
				}else{
					goods.setPrice(object.optDouble(StringDecryptor.decrypt("")));
				}
				if (object.isNull(StringDecryptor.decrypt(""))) {
					goods.setFcoinPrice(Double.valueOf(StringDecryptor.decrypt("")));
				}else{
					goods.setFcoinPrice(object.optDouble(StringDecryptor.decrypt("")));
				}
				goods.setStock(object.optInt(StringDecryptor.decrypt("")));
				goods.setSales(object.optInt(StringDecryptor.decrypt("")));
				goods.setStatus(object.optInt(StringDecryptor.decrypt("")));
				goods.setSort(object.optInt(StringDecryptor.decrypt("")));
				goods.setCategoryId(object.optInt(StringDecryptor.decrypt("")));
				// Limit and tag type are written only when present, so absent values keep the
				// Goods defaults instead of 0.
				if (!object.isNull(StringDecryptor.decrypt(""))) {
					goods.setLimit(object.optInt(StringDecryptor.decrypt("")));
				}
				goods.setManFlag(object.optInt(StringDecryptor.decrypt("")));
				goods.setWomanFlag(object.optInt(StringDecryptor.decrypt("")));
				if (!object.isNull(StringDecryptor.decrypt(""))) {
					goods.setTagType(object.optInt(StringDecryptor.decrypt("")));
				}
				goodsList.add(goods);
			}
			// has-more is copied with a false default. Only when it is true is the next page set
			// to the reported page plus one; example: page 4 gives 5.
			goodsPageList.setHasMore(response.optBoolean(StringDecryptor.decrypt(""), false));
			if(goodsPageList.hasMore()){
				goodsPageList.setNextPage(response.optInt(StringDecryptor.decrypt("")) + 1);
			}
		}
		return goodsPageList;
	}
	// Turns JSON responses into personal home, picture, video, user list and pay tag objects.

	/**
	 * 解析用户信息
	 */
	public static PersonalHome parsePersonalHome(JSONObject object) {

		// Builds a profile page from several sibling objects. A member object fills the User, and
		// a goods array becomes a type-keyed map. There is also an appointment summary, optional
		// dynamic and wanted-theme objects, a level object holding gift image strings, and a
		// pictures array. The member, appointment and level objects are read without null checks,
		// so the response is expected to contain all three.
		PersonalHome home = new PersonalHome();
		JSONObject member = object.optJSONObject(decrypt(""));
		User user = new User();
		user.setUserId(member.optLong(decrypt("")));
		// Nickname, avatar and qq go through getStringIfPresent, so absent values become Java null
		// rather than "" or the text "null".
		user.setNickname(getStringIfPresent(member, decrypt("")));
		if (!member.isNull(decrypt("")))
			user.setSex(member.optInt(decrypt("")));
		user.setAvatar(getStringIfPresent(member, decrypt("")));
		user.setQq(getStringIfPresent(member, decrypt("")));
		// Latitude and longitude each take the parsed fallback text when null and optDouble
		// otherwise.
		if (member.isNull(decrypt("")))
			user.setLatitude(Double.valueOf(decrypt("")));
		else
			user.setLatitude(Double.valueOf(member.optDouble(decrypt(""))));
		if (member.isNull(decrypt("")))
			user.setLongitude(Double.valueOf(decrypt("")));
		else
			user.setLongitude(Double.valueOf(member.optDouble(decrypt(""))));
		user.setBirthday(member.optString(decrypt("")));
		user.setSignature(member.optString(decrypt("")));
		user.setMaritalStatus(member.optInt(decrypt("")));
		user.setVipLevel(member.optInt(decrypt("")));
		user.setOnlineStatus(member.optInt(decrypt("")));
		user.setHeight(member.optInt(decrypt("")));
		user.setCredit(member.optInt(decrypt("")));
		user.setEducation(member.optInt(decrypt("")));
		if (!member.isNull(decrypt("")))
			user.setBalance(Double.valueOf(member.optDouble(decrypt(""))));
		if (!member.isNull(decrypt("")))
			user.setFrozenBalance(Double.valueOf(member.optDouble(decrypt(""))));
		user.setToken(member.optString(decrypt("")));
		user.setHometownProvince(member.optString(decrypt("")));
		user.setHometownCity(member.optString(decrypt("")));
		user.setProvince(member.optString(decrypt("")));

		user.setCity(member.optString(decrypt("")));
		user.setInterest(member.optString(decrypt("")));
		user.setOften(member.optString(decrypt("")));
		user.setAge(member.optInt(decrypt("")));
		// Online status is written a second time from the member object, and this later write is
		// the value the User keeps.
		user.setOnlineStatus(member.optInt(decrypt("")));
		user.setOccupation(member.optString(decrypt("")));
		// Distance takes the parsed fallback text when null and optDouble otherwise.
		if (member.isNull(decrypt("")))
			user.setDistance(Double.valueOf(decrypt("")));
		else
			user.setDistance(Double.valueOf(member.optDouble(decrypt(""))));
		// Children status becomes 1 only when absent or null. A present 0 is kept, unlike
		// parseUser2, which also maps 0 to 1.
		if (member.isNull(decrypt(""))) {
			user.setChildrenStatus(Integer.valueOf(1));
		} else {
			user.setChildrenStatus(member.optInt(decrypt("")));
		}

		// Date id, date state, gift count and remark are stored on the home object, not on the
		// User.
		home.setDateId(member.optLong(decrypt("")));
		home.setDateState(member.optLong(decrypt("")));
		home.setGiftCount(member.optInt(decrypt("")));
		home.setRemark(member.optString(decrypt("")));
		// Unlock price is 0.0 when absent or null rather than NaN.
		if (!member.isNull(decrypt("")))
			home.setUnlockPrice(member.optDouble(decrypt("")));
		else
			home.setUnlockPrice(0.0);
		user.setLastLoginTime(member.optLong(decrypt("")));
		user.setRegisterTime(member.optLong(decrypt("")));
		user.setVipExpireTime(member.optLong(decrypt("")));
		user.setFollowCount(member.optLong(decrypt("")));
		user.setFansCount(member.optLong(decrypt("")));
		user.setLikeCount(member.optInt(decrypt("")));
		user.setVisitCount(member.optInt(decrypt("")));
		user.setStatus(member.optInt(decrypt("")));
		// The goods map is keyed by type, so later items with the same type replace earlier ones.
		// Each entry also carries a user id. A missing or empty array still leaves an empty map on
		// the user.
		JSONArray goodsArr = object.optJSONArray(decrypt(""));
		ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
		if (goodsArr != null && goodsArr.length() > 0)
			for (int i = 0; i < goodsArr.length(); i++) {
				JSONObject jsonObject = goodsArr.optJSONObject(i);

				Goods goods = new Goods();
				goods.setId(jsonObject.optLong(decrypt("")));
				goods.setUserId(jsonObject.optLong(decrypt("")));
				goods.setName(jsonObject.optString(decrypt("")));
				goods.setImageUrl(jsonObject.optString(decrypt("")));
				goods.setCount(jsonObject.optInt(decrypt("")));
				goods.setSales(jsonObject.optInt(decrypt("")));
				goods.setStock(jsonObject.optInt(decrypt("")));
				goods.setStatus(jsonObject.optInt(decrypt("")));
				goods.setSort(jsonObject.optInt(decrypt("")));
				goods.setType(jsonObject.optInt(decrypt("")));

				// A null price takes the parsed fallback text. Otherwise it is read with
				// optDouble.
				if (jsonObject.isNull(decrypt(""))) {
					goods.setPrice(Double
							.valueOf(decrypt(""))
							.doubleValue());
				} else {
					goods.setPrice(jsonObject.optDouble(decrypt("")));
				}
				goodsMap.put(goods.getType(), goods);
			}
		user.setGoodsMap(goodsMap);
		JSONObject appointObject = object.optJSONObject(decrypt(""));
		AppointmentMessage appointmentMessage = new AppointmentMessage();
		appointmentMessage.setTheme(appointObject.optString(decrypt("")));
		appointmentMessage.setDateType(appointObject.optString(decrypt("")));
		appointmentMessage.setLikeCount(appointObject.optInt(decrypt("")));
		appointmentMessage.setAddress(appointObject.optString(decrypt("")));
		appointmentMessage.setDateTime(appointObject.optString(decrypt("")));
		appointmentMessage.setTimeSlot(appointObject.optInt(decrypt("")));
		// The dynamic is optional. When it is present, null content becomes "" so the view never
		// receives the text "null" that optString would produce.
		if (!object.isNull(decrypt(""))) {
			JSONObject dynamicObject = object.optJSONObject(decrypt(""));
			Dynamic dy = new Dynamic();
			
			if (!dynamicObject.isNull(decrypt("")))
				dy.setContent(dynamicObject.optString(decrypt("")));
			else
				dy.setContent("");
			dy.setTitle(dynamicObject.optString(decrypt("")));
			dy.setImageUrl(dynamicObject.optString(decrypt("")));
			dy.setSummary(dynamicObject.optString(decrypt("")));
			home.setDynamic(dy);
		}

		// The wanted theme is optional and is stored through setWantGo as a DateTheme with id,
		// name, description and image.
		if (!object.isNull(decrypt(""))) {
			JSONObject themeObject = object.optJSONObject(decrypt(""));
			DateTheme dateTheme = new DateTheme();
			dateTheme
					.setId(themeObject.optLong(decrypt("")));
			dateTheme.setName(themeObject.optString(decrypt("")));
			dateTheme
					.setDescription(themeObject.optString(decrypt("")));
			dateTheme.setImageUrl(themeObject.optString(decrypt("")));
			home.setWantGo(dateTheme);
		}
		// Gift images come from an array inside the level object, and each element is turned into
		// text with optString. When the array is absent or empty, setGiftPics is never called and
		// the home keeps its default.
		JSONObject levelObject = object.optJSONObject(decrypt(""));
		JSONArray tagsArr = levelObject.optJSONArray(decrypt(""));
		if (tagsArr != null && tagsArr.length() > 0) {
			String[] tagList = new String[tagsArr.length()];
			for (int i = 0; i < tagsArr.length(); i++) {
				String tagObject = tagsArr.optString(i);
				tagList[i] = tagObject;
			}
			home.setGiftPics(tagList);
		}
		// Pictures are always set on the home, as an empty list when the array is missing.
		JSONArray picsArr = object.optJSONArray(decrypt(""));
		List<Pic> picList = new ArrayList<Pic>();
		if (picsArr != null && picsArr.length() > 0)
			for (int i = 0; i < picsArr.length(); i++) {
				JSONObject picObject = picsArr.optJSONObject(i);
				Pic pic = new Pic();
				pic.setUrl(picObject.optString(decrypt("")));
				pic.setSort(picObject.optInt(decrypt("")));
				picList.add(pic);
			}
		home.setPics(picList);

		home.setUser(user);
		home.setLevel(levelObject.optInt(decrypt("")));
		home.setDate(appointmentMessage);
		// Negative comment counts are clamped to 0: -1 gives 0 and 7 stays 7. A missing value
		// already reads as 0.
		if (appointObject.optInt(decrypt("")) < 0)
			home.setCommentCount(Integer.valueOf(0));
		else {
			home.setCommentCount(appointObject.optInt(decrypt("")));
		}

		// Gift count, first taken from the member object, is replaced here by the appointment
		// object's value, clamped the same way. This later write is the one the returned home
		// holds.
		if (appointObject.optInt(decrypt("")) < 0)
			home.setGiftCount(Integer.valueOf(0));
		else
			home.setGiftCount(appointObject.optInt(decrypt("")));
		home.setFollowStatus(object.optInt(decrypt("")));
		home.setBlockStatus(object.optInt(decrypt("")));
		home.setDateCount(object.optInt(decrypt("")));
		return home;
	}

	/**
	 * 解析图片列表信息
	 */
	public static List<Pic> parsePicList(JSONObject object) {
		// Returns an empty list, never null, for an absent, null, non-array or empty value.
		// Otherwise there is one Pic per element, with id, sizes, duration, status, dynamic id and
		// both big and small URLs.
		List<Pic> pics = new ArrayList<Pic>();
		Pic pic;
		if (!object.isNull(decrypt(""))) {
			JSONArray array = object.optJSONArray(decrypt(""));
			if ((array == null) || (array.length() == 0))
				return pics;
			for (int i = 0; i < array.length(); i++) {
				JSONObject image = array.optJSONObject(i);
				pic = new Pic();
				pic.setId(image.optLong(decrypt("")));
				pic.setPicInfo(image.optString(decrypt("")));
				pic.setUrl(image.optString(decrypt("")));
				pic.setCreateTime(image.optLong(decrypt("")));
				pic.setWidth(image.optInt(decrypt("")));
				pic.setHeight(image.optInt(decrypt("")));
				pic.setSize(image.optInt(decrypt("")));
				pic.setDuration(image.optInt(decrypt("")));
				pic.setStatus(image.optInt(decrypt("")));
				pic.setDynamicId(image.optLong(decrypt("")));
				pic.setBigPicUrl(image.optString(decrypt("")));
				pic.setSmallPicUrl(image.optString(decrypt("")));
				pics.add(pic);
			}
		}
		return pics;
	}

	/**
	 * 解析视频列表信息
	 */
	public static List<Video> parseVideoList(JSONObject object) {
		// Follows the same rules as parsePicList: an empty list rather than null for absent or
		// empty input, and one Video per element otherwise.
		List<Video> videos = new ArrayList<Video>();
		Video pic;
		if (!object.isNull(decrypt(""))) {
			JSONArray array = object.optJSONArray(decrypt(""));
			if ((array == null) || (array.length() == 0))
				return videos;
			for (int i = 0; i < array.length(); i++) {
				JSONObject image = array.optJSONObject(i);
				pic = new Video();
				pic.setId(image.optLong(decrypt("")));
				pic.setDescription(image.optString(decrypt("")));
				pic.setUrl(image.optString(decrypt("")));
				pic.setCreateTime(image.optLong(decrypt("")));
				pic.setDuration(image.optInt(decrypt("")));
				pic.setThumbnail(image.optString(decrypt("")));
				videos.add(pic);
			}
		}
		return videos;
	}

	/**
	 * The list is attached before parsing, so the result always has a Vector. Each user also
	 * carries hometown and real-name status, which the simpler user pages do not read.
	 */
	public static PageList<User> parseUserPageList(JSONObject object) {
		PageList<User> pl = new PageList<User>();
		Vector<User> dynamicVector = new Vector<User>();
		pl.setList(dynamicVector);

		if (!object.isNull(decrypt(""))) {
			JSONArray array = object.optJSONArray(decrypt(""));
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.optJSONObject(i);
					User user = new User();
					user.setUserId(jsonObject.optLong(decrypt("")));
					user.setNickname(jsonObject.optString(decrypt("")));
					user.setAge(jsonObject.optInt(decrypt("")));
					user.setSex(jsonObject.optInt(decrypt("")));
					user.setAvatar(jsonObject.optString(decrypt("")));
					user.setHeight(jsonObject.optInt(decrypt("")));
					user.setVipLevel(jsonObject.optInt(decrypt("")));
					user.setCredit(jsonObject.optInt(decrypt("")));
					user.setSignature(jsonObject.optString(decrypt("")));
					user.setMaritalStatus(jsonObject.optInt(decrypt("")));
					user.setOnlineStatus(jsonObject.optInt(decrypt("")));
					// Distance takes the parsed fallback text when null and is boxed from
					// optDouble otherwise.
					if (jsonObject.isNull(decrypt("")))
						user.setDistance(Double.valueOf(decrypt("")));
					else
						user.setDistance(Double.valueOf(jsonObject
								.optDouble(decrypt(""))));
					user.setHometown(jsonObject.optString(decrypt("")));
					user.setRealNameStatus(jsonObject.optInt(decrypt("")));
					dynamicVector.add(user);
				}
			}
			// When more pages follow, point the list at the next one
			boolean hasMore = object.optBoolean(decrypt(""), false);
			if (hasMore) {
				pl.setNextPage(object.optInt(decrypt("")) + 1);
				pl.setHasMore(true);
			}
		}
		return pl;
	}

	/**
	 * Returns the users of an array with no paging. An absent or non-array value gives an empty
	 * Vector. Online status and distance are not read.
	 */
	public static Vector<User> parseUserVector(JSONObject object) {

		Vector<User> dynamicVector = new Vector<User>();
		JSONArray array = object.optJSONArray(decrypt(""));
		if (array == null) {
			return dynamicVector;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = array.optJSONObject(i);
			User user = new User();
			user.setUserId(jsonObject.optLong(decrypt("")));
			user.setNickname(jsonObject.optString(decrypt("")));
			user.setAge(jsonObject.optInt(decrypt("")));
			user.setSex(jsonObject.optInt(decrypt("")));
			user.setAvatar(jsonObject.optString(decrypt("")));
			user.setHeight(jsonObject.optInt(decrypt("")));
			user.setVipLevel(jsonObject.optInt(decrypt("")));
			user.setCredit(jsonObject.optInt(decrypt("")));
			user.setSignature(jsonObject.optString(decrypt("")));
			user.setMaritalStatus(jsonObject.optInt(decrypt("")));
			user.setHometown(jsonObject.optString(decrypt("")));
			dynamicVector.add(user);
		}
		return dynamicVector;
	}

	/**
	 * Builds pay tags. Name, description, icon and discount go through getStringIfPresent and can
	 * be Java null. Price uses optString and is "" when missing, so display code must handle both
	 * kinds of empty value. An absent array gives an empty Vector.
	 */
	public static Vector<PayTag> parsePayTagVector(JSONObject object) {
		Vector<PayTag> dynamicVector = new Vector<PayTag>();
		JSONArray array = object.optJSONArray(decrypt(""));
		if (array == null) {
			return dynamicVector;
		}

		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = array.optJSONObject(i);
			PayTag payTag = new PayTag();
			payTag.setProductId(jsonObject.optLong(decrypt("")));
			payTag.setName(getStringIfPresent(jsonObject , decrypt("")));
			payTag.setPrice(jsonObject.optString(decrypt("")));
			payTag.setDescription(getStringIfPresent(jsonObject , decrypt("")));
			payTag.setIcon(getStringIfPresent(jsonObject , decrypt("")));
			payTag.setDiscount(getStringIfPresent(jsonObject , decrypt("")));
			dynamicVector.add(payTag);
		}
		return dynamicVector;
	}

    /**
     * 解析商品分页列表
     */
    public static PageList<Goods> parseGoodsPage2(JSONObject jo) {
        // The list is attached first. Unlike parseGoodsPage, next page and has-more are written
        // even when the goods key is absent, and the next page is always the reported page plus
        // one whatever the flag says; a missing page gives 1.
        PageList<Goods> pageList = new PageList<>();
        Vector<Goods> listA = new Vector<>();
        pageList.setList(listA);

        if (!jo.isNull(StringDecryptor.decrypt(""))) {
            JSONArray array = jo.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                Goods goods = new Goods();
                goods.setId(o.optLong(StringDecryptor.decrypt("")));
                goods.setName(o.optString(StringDecryptor.decrypt("")));
                goods.setImageUrl(o.optString(StringDecryptor.decrypt("")));
                goods.setType(o.optInt(StringDecryptor.decrypt("")));
                goods.setStock(o.optInt(StringDecryptor.decrypt("")));

                goods.setSales(o.optInt(StringDecryptor.decrypt("")));
                goods.setStatus(o.optInt(StringDecryptor.decrypt("")));
                goods.setScore(o.optInt(StringDecryptor.decrypt("")));
                goods.setCommentCount(o.optInt(StringDecryptor.decrypt("")));
                goods.setFavoriteCount(o.optInt(StringDecryptor.decrypt("")));
                goods.setBuyCount(o.optInt(StringDecryptor.decrypt("")));
                goods.setViewCount(o.optInt(StringDecryptor.decrypt("")));
                goods.setDetail(o.optString(StringDecryptor.decrypt("")));
                goods.setCurrencyType(o.optInt(StringDecryptor.decrypt("")));
                // A null price takes the parsed fallback text. Otherwise it is read with
                // optDouble.
                if (o.isNull(StringDecryptor.decrypt(""))) {
                    goods.setPrice(Double.valueOf(StringDecryptor.decrypt("")));
                } else {
                    goods.setPrice(o.optDouble(StringDecryptor.decrypt("")));
                }

                // The owner is attached only when present and carries just an id and a nickname.
                if (!o.isNull(StringDecryptor.decrypt(""))) {
                    JSONObject o2 = o.optJSONObject(StringDecryptor.decrypt(""));
                    User user = new User();
                    user.setUserId(o2.optLong(StringDecryptor.decrypt("")));
                    user.setNickname(o2.optString(StringDecryptor.decrypt("")));
                    goods.setOwner(user);
                }
                listA.add(goods);
            }
        }
        pageList.setNextPage(jo.optInt(StringDecryptor.decrypt("")) + 1);
        pageList.setHasMore(jo.optBoolean(StringDecryptor.decrypt("")));
        return pageList;
    }

    /**
     * 解析动态分页列表
     */
    public static PageList<Dynamic> parseDynamicPage(JSONObject data) {
        // Parses a feed page in which each record holds the post, its author, liked-by users,
        // topics, inline comments and pictures. Each nested array is optional and becomes an empty
        // ArrayList when missing, so every Dynamic in the result has non-null collections. The
        // list is attached before parsing.
        PageList<Dynamic> dynamicPageList = new PageList<>();
        Vector<Dynamic> vectorDynamics = new Vector<>();
        dynamicPageList.setList(vectorDynamics);

        if (!data.isNull(StringDecryptor.decrypt(""))) {
            JSONArray records = data.optJSONArray(StringDecryptor.decrypt(""));
            if (records != null) {
                for (int i = 0; i < records.length(); i++) {
                    Dynamic dynamic = new Dynamic();
                    JSONObject json = records.optJSONObject(i);
                    dynamic.setType(json.optInt(StringDecryptor.decrypt("")));
                    dynamic.setId(json.optLong(StringDecryptor.decrypt("")));
                    dynamic.setContent(json.optString(StringDecryptor.decrypt("")));
                    dynamic.setCreateTime(json.optString(StringDecryptor.decrypt("")));
                    dynamic.setStatus(json.optInt(StringDecryptor.decrypt("")));

                    dynamic.setAddress(json.optString(StringDecryptor.decrypt("")));
                    dynamic.setCity(json.optString(StringDecryptor.decrypt("")));

                    // Latitude and longitude are set only when present, so missing coordinates
                    // keep the Dynamic defaults rather than NaN.
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        dynamic.setLatitude(json.optDouble(StringDecryptor.decrypt("")));
                    }
                    if (!json.isNull(StringDecryptor.decrypt(""))) {
                        dynamic.setLongitude(json.optDouble(StringDecryptor.decrypt("")));
                    }

                    dynamic.setTitle(json.optString(StringDecryptor.decrypt("")));
                    dynamic.setCommentCount(json.optInt(StringDecryptor.decrypt("")));
                    dynamic.setLikeCount(json.optInt(StringDecryptor.decrypt("")));
                    dynamic.setViewCount(json.optInt(StringDecryptor.decrypt("")));
                    dynamic.setShareUrl(json.optString(StringDecryptor.decrypt("")));

                    dynamic.setLiked(json.optBoolean(StringDecryptor.decrypt("")));
                    dynamic.setAuditState(json.optInt(StringDecryptor.decrypt("")));
                    dynamic.setRelatedId(json.optString(StringDecryptor.decrypt("")));
                    dynamic.setVideoUrl(json.optString(StringDecryptor.decrypt("")));

                    /**用户*/
                    User user = new User();
                    // A User is attached even when the author object is missing, so callers get an
                    // empty User rather than null.
                    JSONObject userJson = json.optJSONObject(StringDecryptor.decrypt(""));
                    if (userJson != null) {
                        user.setUserId(Long.valueOf(userJson.optLong(StringDecryptor.decrypt(""))));
                        user.setNickname(userJson.optString(StringDecryptor.decrypt("")));
                        user.setSex(userJson.optInt(StringDecryptor.decrypt("")));
                        user.setAvatar(userJson.optString(StringDecryptor.decrypt("")));
                        user.setAge(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                        user.setHeight(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
                        // The author's distance takes the parsed fallback text when null and
                        // optDouble otherwise.
                        if (userJson.isNull(StringDecryptor.decrypt(""))) {
                            user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                        } else {
                            user.setDistance(Double.valueOf(userJson.optDouble(StringDecryptor.decrypt(""))));
                        }
                        user.setVipLevel(userJson.optInt(StringDecryptor.decrypt("")));
                        user.setCity(userJson.optString(StringDecryptor.decrypt("")));
                        user.setSignature(userJson.optString(StringDecryptor.decrypt("")));
                        user.setOnlineStatus(userJson.optInt(StringDecryptor.decrypt("")));
                        user.setAuthStatus(userJson.optInt(StringDecryptor.decrypt("")));
                    }
                    dynamic.setUser(user);

                    ArrayList<User> lastLoveds = new ArrayList<>();
                    JSONArray userArray = json.optJSONArray(StringDecryptor.decrypt(""));
                    if (userArray != null) {
                        for (int j = 0; j < userArray.length(); j++) {
                            JSONObject userjson = userArray.optJSONObject(j);
                            User lastLoved = new User();
                            lastLoved.setUserId(Long.valueOf(userjson.optLong(StringDecryptor.decrypt(""))));
                            lastLoved.setNickname(userjson.optString(StringDecryptor.decrypt("")));
                            lastLoveds.add(lastLoved);
                        }
                    }
                    dynamic.setLikeUsers(lastLoveds);

                    /** 话题*/
                    ArrayList<Topics> topicses = new ArrayList<>();
                    JSONArray topicsJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
                    if (topicsJsonArray != null) {
                        for (int h = 0; h < topicsJsonArray.length(); h++) {
                            JSONObject topicsJson = topicsJsonArray.optJSONObject(h);
                            Topics topics = new Topics();
                            topics.setName(topicsJson.optString(StringDecryptor.decrypt("")));
                            topics.setId(topicsJson.optLong(StringDecryptor.decrypt("")));
                            topicses.add(topics);
                        }
                    }
                    dynamic.setTopics(topicses);

                    ArrayList<DynamicComment> dynamicComments = new ArrayList<>();
                    JSONArray dynamicCommentJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
                    if (dynamicCommentJsonArray != null) {
                        for (int h = 0; h < dynamicCommentJsonArray.length(); h++) {
                            JSONObject itemJson = dynamicCommentJsonArray.optJSONObject(h);
                            DynamicComment comment = new DynamicComment();
                            comment.setId(itemJson.optLong(StringDecryptor.decrypt("")));
                            comment.setNickname(itemJson.optString(StringDecryptor.decrypt("")));
                            comment.setAvatar(itemJson.optString(StringDecryptor.decrypt("")));
                            comment.setTime(itemJson.optString(StringDecryptor.decrypt("")));
                            comment.setContent(itemJson.optString(StringDecryptor.decrypt("")));

                            // The reply target's nickname and user id are copied only when the
                            // comment item has that key.
                            if (!itemJson.isNull(StringDecryptor.decrypt(""))) {
                                comment.setReplyNickname(itemJson.optString(StringDecryptor.decrypt("")));
                                comment.setReplyUserId(itemJson.optString(StringDecryptor.decrypt("")));
                            }
                            dynamicComments.add(comment);
                        }
                    }
                    dynamic.setComments(dynamicComments);

                    ArrayList<MultiPictureBean> pictrues = new ArrayList<>();
                    JSONArray pitureJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
                    if (pitureJsonArray != null) {
                        for (int h = 0; h < pitureJsonArray.length(); h++) {
                            JSONObject pictureJson = pitureJsonArray.optJSONObject(h);
                            MultiPictureBean picture = new MultiPictureBean();
                            picture.setThumbUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                            picture.setUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                            // Picture width and height come from optDouble, so missing sizes
                            // arrive as NaN.
                            picture.setWidth(pictureJson.optDouble(StringDecryptor.decrypt("")));
                            picture.setHeight(pictureJson.optDouble(StringDecryptor.decrypt("")));
                            picture.setType(pictureJson.optInt(StringDecryptor.decrypt("")));
                            pictrues.add(picture);
                        }
                    }
                    dynamic.setPictures(pictrues);
                    vectorDynamics.add(dynamic);
                }
            }
            // 还有下一页时，以最后一条动态作为翻页游标
            if (data.optBoolean(StringDecryptor.decrypt(""), false)) {
                // Example: a last record with id 5021 gives the offset "5021". A record that
                // lacked an id would contribute optLong's 0.
                dynamicPageList.setOffset("" + vectorDynamics.get(vectorDynamics.size() - 1).getId());
                dynamicPageList.setHasMore(true);
            }
        }
        return dynamicPageList;
    }

    /**
     * 解析单条动态详情
     */
    public static Dynamic parseDynamicDetail(JSONObject jo) {
        // Parses one post. Follow state and target id come from the outer object, and the post
        // itself from a nested object read without a null check. The mapping mirrors
        // parseDynamicPage but also reads charm level, liker avatars, comment user ids, picture
        // ids and optional long-content sections.
        Dynamic dynamic = new Dynamic();
        dynamic.setTargetId(jo.optLong(StringDecryptor.decrypt("")));
        dynamic.setFollowing(jo.optBoolean(StringDecryptor.decrypt("")));
        JSONObject json = jo.optJSONObject(StringDecryptor.decrypt(""));

        dynamic.setType(json.optInt(StringDecryptor.decrypt("")));
        dynamic.setId(json.optLong(StringDecryptor.decrypt("")));
        dynamic.setContent(json.optString(StringDecryptor.decrypt("")));
        dynamic.setCreateTime(json.optString(StringDecryptor.decrypt("")));
        dynamic.setStatus(json.optInt(StringDecryptor.decrypt("")));

        dynamic.setAddress(json.optString(StringDecryptor.decrypt("")));
        dynamic.setCity(json.optString(StringDecryptor.decrypt("")));

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            dynamic.setLatitude(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            dynamic.setLongitude(json.optDouble(StringDecryptor.decrypt("")));
        }

        dynamic.setTitle(json.optString(StringDecryptor.decrypt("")));
        dynamic.setCommentCount(json.optInt(StringDecryptor.decrypt("")));
        dynamic.setLikeCount(json.optInt(StringDecryptor.decrypt("")));
        dynamic.setViewCount(json.optInt(StringDecryptor.decrypt("")));
        dynamic.setShareUrl(json.optString(StringDecryptor.decrypt("")));

        dynamic.setLiked(json.optBoolean(StringDecryptor.decrypt("")));
        dynamic.setRelatedId(json.optString(StringDecryptor.decrypt("")));
        dynamic.setVideoUrl(json.optString(StringDecryptor.decrypt("")));


        /**用户*/
        User user = new User();
        JSONObject userJson = json.optJSONObject(StringDecryptor.decrypt(""));
        // A User is always attached. Its fields are filled only when the author object exists.
        if (userJson != null) {
            user.setUserId(Long.valueOf(userJson.optLong(StringDecryptor.decrypt(""))));
            user.setNickname(userJson.optString(StringDecryptor.decrypt("")));
            user.setSex(userJson.optInt(StringDecryptor.decrypt("")));
            user.setAvatar(userJson.optString(StringDecryptor.decrypt("")));
            user.setAge(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            user.setHeight(Integer.valueOf(userJson.optInt(StringDecryptor.decrypt(""))));
            if (userJson.isNull(StringDecryptor.decrypt(""))) {
                user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
            } else {
                user.setDistance(Double.valueOf(userJson.optDouble(StringDecryptor.decrypt(""))));
            }
            user.setVipLevel(userJson.optInt(StringDecryptor.decrypt("")));

            user.setCharmLevel(userJson.optInt(StringDecryptor.decrypt("")));

            user.setCity(userJson.optString(StringDecryptor.decrypt("")));
            user.setSignature(userJson.optString(StringDecryptor.decrypt("")));
            user.setOnlineStatus(userJson.optInt(StringDecryptor.decrypt("")));
            user.setAuthStatus(userJson.optInt(StringDecryptor.decrypt("")));
        }
        dynamic.setUser(user);

        ArrayList<User> lastLoveds = new ArrayList<>();
        JSONArray userArray = json.optJSONArray(StringDecryptor.decrypt(""));
        if (userArray != null) {
            for (int j = 0; j < userArray.length(); j++) {
                JSONObject userjson = userArray.optJSONObject(j);
                User lastLoved = new User();
                lastLoved.setUserId(Long.valueOf(userjson.optLong(StringDecryptor.decrypt(""))));
                lastLoved.setNickname(userjson.optString(StringDecryptor.decrypt("")));
                lastLoved.setAvatar(userjson.optString(StringDecryptor.decrypt("")));
                lastLoveds.add(lastLoved);
            }
        }
        dynamic.setLikeUsers(lastLoveds);

        /** 话题*/
        ArrayList<Topics> topicses = new ArrayList<>();
        JSONArray topicsJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
        if (topicsJsonArray != null) {
            for (int h = 0; h < topicsJsonArray.length(); h++) {
                JSONObject topicsJson = topicsJsonArray.optJSONObject(h);
                Topics topics = new Topics();
                topics.setName(topicsJson.optString(StringDecryptor.decrypt("")));
                topics.setId(topicsJson.optLong(StringDecryptor.decrypt("")));
                topicses.add(topics);
            }
        }
        dynamic.setTopics(topicses);

        ArrayList<DynamicComment> dynamicComments = new ArrayList<>();
        JSONArray dynamicCommentJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));
        if (dynamicCommentJsonArray != null) {
            for (int h = 0; h < dynamicCommentJsonArray.length(); h++) {
                JSONObject itemJson = dynamicCommentJsonArray.optJSONObject(h);
                DynamicComment comment = new DynamicComment();
                comment.setId(itemJson.optLong(StringDecryptor.decrypt("")));
                comment.setNickname(itemJson.optString(StringDecryptor.decrypt("")));

                comment.setAvatar(itemJson.optString(StringDecryptor.decrypt("")));
                comment.setTime(itemJson.optString(StringDecryptor.decrypt("")));
                comment.setUserId(itemJson.optString(StringDecryptor.decrypt("")));

                comment.setContent(itemJson.optString(StringDecryptor.decrypt("")));
                // Every comment in this detail gets the same type, the decrypted constant, rather
                // than a value taken from JSON.
                comment.setType(StringDecryptor.decrypt(""));

                if (!itemJson.isNull(StringDecryptor.decrypt(""))) {
                    comment.setReplyNickname(itemJson.optString(StringDecryptor.decrypt("")));
                    comment.setReplyUserId(itemJson.optString(StringDecryptor.decrypt("")));
                }
                dynamicComments.add(comment);
            }
        }
        dynamic.setComments(dynamicComments);

        ArrayList<MultiPictureBean> pictrues = new ArrayList<>();
        JSONArray pitureJsonArray = json.optJSONArray(StringDecryptor.decrypt(""));

        if (pitureJsonArray != null) {
            for (int h = 0; h < pitureJsonArray.length(); h++) {
                JSONObject pictureJson = pitureJsonArray.optJSONObject(h);
                MultiPictureBean picture = new MultiPictureBean();
                picture.setThumbUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                picture.setUrl(pictureJson.optString(StringDecryptor.decrypt("")));
                picture.setWidth(pictureJson.optDouble(StringDecryptor.decrypt("")));
                picture.setHeight(pictureJson.optDouble(StringDecryptor.decrypt("")));
                picture.setType(pictureJson.optInt(StringDecryptor.decrypt("")));
                picture.setPictureId(pictureJson.optInt(StringDecryptor.decrypt("")));
                pictrues.add(picture);
            }
        }
        dynamic.setPictures(pictrues);
        // Long-content sections are attached only when the array is present. Otherwise the Dynamic
        // keeps its default sections. Missing image sizes become 0d rather than NaN.
        JSONArray longContextArray = json.optJSONArray(StringDecryptor.decrypt(""));
        if (longContextArray != null) {
            ArrayList<LongContentSection> section = new ArrayList<>();
            for (int i = 0; i < longContextArray.length(); i++) {
                JSONObject l = longContextArray.optJSONObject(i);
                LongContentSection contentSection = new LongContentSection();
                contentSection.setText(l.optString(StringDecryptor.decrypt("")));
                contentSection.setImageUrl(l.optString(StringDecryptor.decrypt("")));
                if (!l.isNull(StringDecryptor.decrypt(""))) {
                    contentSection.setImageWidth(l.optDouble(StringDecryptor.decrypt("")));
                } else {
                    contentSection.setImageWidth(0d);
                }
                if (!l.isNull(StringDecryptor.decrypt(""))) {
                    contentSection.setImageHeight(l.optDouble(StringDecryptor.decrypt("")));
                } else {
                    contentSection.setImageHeight(0d);
                }
                section.add(contentSection);
            }
            dynamic.setLongContentSections(section);
        }
        return dynamic;
    }

    /**
     * 产品的几种属性，缺失的字段置为 null
     */
    public static Discount parseDiscount(JSONObject json) {
        // A present but non-numeric value passes the isNull check and comes back from optDouble as
        // NaN, boxed into a Double. Only absent or JSON-null values become null.
        Discount discount = new Discount();
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setOriginalPrice(null);
        } else {
            discount.setOriginalPrice(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setPrice(null);
        } else {
            discount.setPrice(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setRate(null);
        } else {
            discount.setRate(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setVipPrice(null);
        } else {
            discount.setVipPrice(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setExpressFee(null);
        } else {
            discount.setExpressFee(json.optDouble(StringDecryptor.decrypt("")));
        }
        if (json.isNull(StringDecryptor.decrypt(""))) {
            discount.setTaxRate(null);
        } else {
            discount.setTaxRate(json.optDouble(StringDecryptor.decrypt("")));
        }

        return discount;
    }

    /**
     * One SignLog per day entry, with year, month, day, type, today flag and coin. An absent or
     * null key gives an empty Vector.
     */
    public static Vector<SignLog> parseSignLogs(JSONObject jb) {
        Vector<SignLog> vs = new Vector<SignLog>();
        if(!jb.isNull(StringDecryptor.decrypt(""))){
            JSONArray ja = jb.optJSONArray(StringDecryptor.decrypt(""));

            for (int i = 0; i < ja.length(); i++) {
                JSONObject item = ja.optJSONObject(i);

                SignLog log = new SignLog();
                log.setYear(item.optInt(StringDecryptor.decrypt("")));
                log.setMonth(item.optInt(StringDecryptor.decrypt("")));
                log.setDay(item.optInt(StringDecryptor.decrypt("")));
                log.setType(item.optInt(StringDecryptor.decrypt("")));
                log.setToday(item.optBoolean(StringDecryptor.decrypt("")));
                log.setCoin(item.optInt(StringDecryptor.decrypt("")));
                vs.add(log);
            }
        }

        return vs;
    }

    /**
     * Accepts a null argument and returns an empty Sign in that case or when the nested key is
     * absent. Coin comes from optDouble, so a missing value is NaN.
     */
    public static Sign parseSign(JSONObject jb) {
        Sign sign=new Sign();
        if(jb!=null&&!jb.isNull(StringDecryptor.decrypt(""))){
            JSONObject tpjb=jb.optJSONObject(StringDecryptor.decrypt(""));
            sign.setTitle(tpjb.optString(StringDecryptor.decrypt("")));
            sign.setTip(tpjb.optString(StringDecryptor.decrypt("")));
            sign.setCoin(tpjb.optDouble(StringDecryptor.decrypt("")));
            sign.setDays(tpjb.optInt(StringDecryptor.decrypt("")));
            sign.setStatus(tpjb.optInt(StringDecryptor.decrypt("")));
            sign.setImageUrl(tpjb.optString(StringDecryptor.decrypt("")));
        }
        return sign;
    }

    /**
     * has-more and next page are set unconditionally, even when the topic key is absent, with next
     * page equal to the reported page plus one; example: 1 gives 2. The list is attached last, so
     * it is always present.
     */
    public static PageList<Topics> parseTopicsPage(JSONObject jb) {
        PageList<Topics> pages=new PageList<Topics>() ;
        Vector<Topics> ts=new Vector<Topics>();
        if(!jb.isNull(StringDecryptor.decrypt(""))){
            JSONArray ja=jb.optJSONArray(StringDecryptor.decrypt(""));

            for(int i=0;i<ja.length();++i){
                Topics item=new Topics();
                JSONObject tpjb=ja.optJSONObject(i);
                item.setId(tpjb.optLong(StringDecryptor.decrypt("")));
                item.setIcon(tpjb.optString(StringDecryptor.decrypt("")));
                item.setName(tpjb.optString(StringDecryptor.decrypt("")));
                item.setFollowed(tpjb.optBoolean(StringDecryptor.decrypt("")));
                ts.add(item);
            }
        }
        pages.setList(ts);
        pages.setHasMore(jb.optBoolean(StringDecryptor.decrypt("")));
        pages.setNextPage(jb.optInt(StringDecryptor.decrypt(""))+1);
        return pages;
    }

    /**
     * Same shape as parseTopicsPage but fills a TopicList. The page field holds the reported page
     * plus one whether or not more data follows.
     */
    public static TopicList parseTopicList(JSONObject jb) {
        TopicList list=new TopicList();
        List<Topic> baseDataList = new ArrayList<Topic>();
        if(!jb.isNull(StringDecryptor.decrypt(""))){
            JSONArray ja=jb.optJSONArray(StringDecryptor.decrypt(""));

            for(int i=0;i<ja.length();++i){
                Topic item  = new Topic();
                JSONObject tpjb=ja.optJSONObject(i);
                item.setId(tpjb.optLong(StringDecryptor.decrypt("")));
                item.setIcon(tpjb.optString(StringDecryptor.decrypt("")));
                item.setName(tpjb.optString(StringDecryptor.decrypt("")));
                baseDataList.add(item);
            }
        }
        list.setTopics(baseDataList);
        list.setHasMore(jb.optBoolean(StringDecryptor.decrypt("")));
        list.setPage(jb.optInt(StringDecryptor.decrypt(""))+1);
        return list;
    }

    /**
     * Parses another feed shape: flat image sizes, an optional topic push card, an author with
     * wealth and charm levels, topics, likers, comments and pictures. The list is attached up
     * front. Next page (reported page plus one) and has-more are set only when the flag is true.
     */
    public static PageList<Dynamic> parseDynamicPage2(JSONObject jb) {
        PageList<Dynamic> list = new PageList<Dynamic>();
        Vector<Dynamic> baseDataList = new Vector<Dynamic>();
        list.setList(baseDataList);
        if(!jb.isNull(StringDecryptor.decrypt(""))){
            JSONArray ja=jb.optJSONArray(StringDecryptor.decrypt(""));
            if( ja != null ) {
            for(int i=0;i<ja.length();++i){
                    Dynamic item = new Dynamic();
                    JSONObject tpjb = ja.optJSONObject(i);
                    item.setId(tpjb.optLong(StringDecryptor.decrypt("")));
                    item.setTitle(tpjb.optString(StringDecryptor.decrypt("")));
                    item.setCreateTime(tpjb.optString(StringDecryptor.decrypt("")));
                    item.setStatus(Integer.valueOf(tpjb.optInt(StringDecryptor.decrypt(""))));
                    int type = tpjb.optInt(StringDecryptor.decrypt(""));
                    item.setType(type);
                    String content = tpjb.optString(StringDecryptor.decrypt(""));
                    item.setContent(content);
                    // Image width and height are set only when present, so absent sizes keep the
                    // Dynamic defaults instead of NaN.
                    if(!tpjb.isNull(StringDecryptor.decrypt(""))){
                        item.setImageWidth(tpjb.optDouble(StringDecryptor.decrypt("")));
                    }
                    if(!tpjb.isNull(StringDecryptor.decrypt(""))) {
                        item.setImageHeight(tpjb.optDouble(StringDecryptor.decrypt("")));
                    }
                    item.setImageUrl(tpjb.optString(StringDecryptor.decrypt("")));
                    item.setLikeCount(tpjb.optInt(StringDecryptor.decrypt("")));
                    item.setCommentCount(tpjb.optInt(StringDecryptor.decrypt("")));
                    item.setViewCount(tpjb.optInt(StringDecryptor.decrypt("")));
                    item.setAddress(tpjb.optString(StringDecryptor.decrypt("")));
                    item.setLiked(tpjb.optBoolean(StringDecryptor.decrypt("")));
                    item.setAuditState(tpjb.optInt(StringDecryptor.decrypt("")));
                    item.setRelatedId(tpjb.optString(StringDecryptor.decrypt("")));
                    item.setVideoUrl(tpjb.optString(StringDecryptor.decrypt("")));
                    // The topic push card is optional, and its type is kept as text.
                    JSONObject pushJb = tpjb.optJSONObject(StringDecryptor.decrypt(""));
                    if(pushJb != null){
                        DynamicTopicPush topicPush = new DynamicTopicPush();
                        topicPush.setTopicId(pushJb.optLong(StringDecryptor.decrypt("")));
                        topicPush.setTopicName(pushJb.optString(StringDecryptor.decrypt("")));
                        topicPush.setDescription(pushJb.optString(StringDecryptor.decrypt("")));
                        topicPush.setLabel(pushJb.optString(StringDecryptor.decrypt("")));
                        topicPush.setPicUrl(pushJb.optString(StringDecryptor.decrypt("")));
                        topicPush.setType(pushJb.optString(StringDecryptor.decrypt("")));
                        item.setTopicPush(topicPush);
                    }
                    // 用户
                    User user = new User();
                    // A User is always attached. Its fields are filled only when the author object
                    // exists.
                    JSONObject userJb = tpjb.optJSONObject(StringDecryptor.decrypt(""));
                    if(userJb != null){
                        user.setUserId(userJb.optLong(StringDecryptor.decrypt("")));
                        user.setNickname(userJb.optString(StringDecryptor.decrypt("")));
                        user.setSex(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setAge(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setVipLevel(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setAvatar(userJb.optString(StringDecryptor.decrypt("")));
                        user.setHeight(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setWealthLevel(userJb.optInt(StringDecryptor.decrypt("")));
                        // The author's distance takes the parsed fallback text when null and
                        // optDouble otherwise.
                        if (userJb.isNull(StringDecryptor.decrypt(""))) {
                            user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                        } else {
                            user.setDistance(userJb.optDouble(StringDecryptor.decrypt("")));
                        }
                        user.setCharmLevel(userJb.optInt(StringDecryptor.decrypt("")));
                        user.setCity(userJb.optString(StringDecryptor.decrypt("")));
                        user.setSignature(userJb.optString(StringDecryptor.decrypt("")));

                    }
                    item.setUser(user);

                    // 话题
                    ArrayList<Topics> topicList = new ArrayList<Topics>();
                    JSONArray topicJa = tpjb.optJSONArray(StringDecryptor.decrypt(""));
                    if(topicJa != null){
                        for(int j = 0; j < topicJa.length(); j++){
                            JSONObject topicJb = topicJa.optJSONObject(j);
                            Topics topic=new Topics();
                            topic.setName(topicJb.optString(StringDecryptor.decrypt("")));
                            topic.setId(topicJb.optLong(StringDecryptor.decrypt("")));
                            topicList.add(topic);
                        }
                    }
                    item.setTopics(topicList);
                    //点赞用户列表
                    ArrayList<User> favouriteList= new ArrayList<User>();
                    JSONArray favoriteJa = tpjb.optJSONArray(StringDecryptor.decrypt(""));
                    if(favoriteJa != null){
                        for(int j = 0; j < favoriteJa.length(); j++){
                            JSONObject favoriteJb = favoriteJa.optJSONObject(j);
                            User favouriteUser=new User();
                            favouriteUser.setUserId(favoriteJb.optLong(StringDecryptor.decrypt("")));
                            favouriteUser.setNickname(favoriteJb.optString(StringDecryptor.decrypt("")));
                            favouriteList.add(favouriteUser);
                        }
                    }
                    item.setLikeUsers(favouriteList);

                    //评论列表
                    ArrayList<DynamicComment> comments=new ArrayList<DynamicComment>();
                    JSONArray commentsJa=tpjb.optJSONArray(StringDecryptor.decrypt(""));
                    if(commentsJa!=null){
                        for(int o=0;o<commentsJa.length();o++){
                            JSONObject commentJb=commentsJa.optJSONObject(o);
                            DynamicComment comment=new DynamicComment();
                            comment.setId(commentJb.optLong(StringDecryptor.decrypt("")));
                            comment.setNickname(commentJb.optString(StringDecryptor.decrypt("")));
                            comment.setContent(commentJb.optString(StringDecryptor.decrypt("")));
                            comment.setTime(commentJb.optString(StringDecryptor.decrypt("")));
                            // Reply target id and nickname are copied only when that key is
                            // present on the comment.
                            if(!commentJb.isNull(StringDecryptor.decrypt(""))){
                                comment.setReplyUserId(commentJb.optString(StringDecryptor.decrypt("")));
                                comment.setReplyNickname(commentJb.optString(StringDecryptor.decrypt("")));

                            }

                            comments.add(comment);
                        }
                    }
                    item.setComments(comments);

                    //多图动态
                    ArrayList<MultiPictureBean> pics=new ArrayList<MultiPictureBean>();
                    JSONArray picjb=tpjb.optJSONArray(StringDecryptor.decrypt(""));
                    if(picjb!=null){
                        for(int l=0;l<picjb.length();l++){
                            JSONObject jb1=picjb.optJSONObject(l);
                            MultiPictureBean bean=new MultiPictureBean();
                            bean.setUrl(jb1.optString(StringDecryptor.decrypt("")));
                            bean.setThumbUrl(jb1.optString(StringDecryptor.decrypt("")));
                            bean.setWidth(jb1.optDouble(StringDecryptor.decrypt("")));
                            bean.setHeight(jb1.optDouble(StringDecryptor.decrypt("")));
                            bean.setType(jb1.optInt(StringDecryptor.decrypt("")));
                            pics.add(bean);
                        }
                    }
                    item.setPictures(pics);
                baseDataList.add(item);
            }
            }

            if(jb.optBoolean(StringDecryptor.decrypt(""),false)){
                list.setNextPage(jb.optInt(StringDecryptor.decrypt(""))+1);
                list.setHasMore(true);
            }
        }

        return list;
    }

 /**
  * Assembles the home screen: title, subtitle, unread count, a topic list, a notice, an ad list
  * and a HomeDynamicList. Collections and the notice are always set, empty when their keys are
  * absent. The paging fields of the dynamic list are set unconditionally, with page equal to the
  * reported page plus one.
  */
 public static Home parseHome(JSONObject jb) {
        Home home=new Home();
     home.setTitle(jb.optString(StringDecryptor.decrypt("")));
     home.setSubtitle(jb.optString(StringDecryptor.decrypt("")));
     home.setUnreadCount(jb.optInt(StringDecryptor.decrypt("")));


     List<Topic> topicList=new ArrayList<Topic>();

     if(!jb.isNull(StringDecryptor.decrypt(""))){
         JSONArray ja=jb.optJSONArray(StringDecryptor.decrypt(""));
         for(int i=0;i<ja.length();i++){
             JSONObject jb1=ja.optJSONObject(i);
             Topic topic=new Topic();
             topic.setId(jb1.optLong(StringDecryptor.decrypt("")));
             topic.setName(jb1.optString(StringDecryptor.decrypt("")));
             topic.setIcon(jb1.optString(StringDecryptor.decrypt("")));
             topic.setCount(jb1.optInt(StringDecryptor.decrypt("")));
             topicList.add(topic);

         }
     }
     home.setTopics(topicList);
     Notice notice=new Notice();
     if(!jb.isNull(StringDecryptor.decrypt(""))){
         JSONObject jb1=jb.optJSONObject(StringDecryptor.decrypt(""));
         notice.setTitle(jb1.optString(StringDecryptor.decrypt("")));
         notice.setContent(jb1.optString(StringDecryptor.decrypt("")));
         notice.setType(jb1.optInt(StringDecryptor.decrypt("")));
     }
     home.setNotice(notice);

     List<Ad> adList=new ArrayList<Ad>();
     if(!jb.isNull(StringDecryptor.decrypt(""))){
         JSONArray ja1=jb.optJSONArray(StringDecryptor.decrypt(""));
         for(int i=0;i<ja1.length();i++){
             Ad ad=new Ad();
             JSONObject jb2=ja1.optJSONObject(i);
             ad.setId(jb2.optInt(StringDecryptor.decrypt("")));
             ad.setImageUrl(jb2.optString(StringDecryptor.decrypt("")));
             ad.setTitle(jb2.optString(StringDecryptor.decrypt("")));
             ad.setType(jb2.optInt(StringDecryptor.decrypt("")));
             ad.setLinkUrl(jb2.optString(StringDecryptor.decrypt("")));
             ad.setSort(jb2.optInt(StringDecryptor.decrypt("")));
             adList.add(ad);
         }

     }
     home.setAds(adList);
     HomeDynamicList homeDynamicList=new HomeDynamicList();
     List<Dynamic> dynamicList=new ArrayList<Dynamic>();
     if(!jb.isNull(StringDecryptor.decrypt(""))){
         JSONArray jd=jb.optJSONArray(StringDecryptor.decrypt(""));
         for(int j=0;j<jd.length();j++){
             JSONObject jb3=jd.optJSONObject(j);
             Dynamic dn=new Dynamic();
             dn.setId(jb3.optLong(StringDecryptor.decrypt("")));
             dn.setTitle(jb3.optString(StringDecryptor.decrypt("")));
             dn.setCreateTime(jb3.optString(StringDecryptor.decrypt("")));
             // Status is boxed and written only when present.
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setStatus(Integer.valueOf(jb3.optInt(StringDecryptor.decrypt(""))));
             }
             List<Topics> dnTopics=new ArrayList<Topics>();
             // Each dynamic's topics are read from its own nested array, and an empty list is
             // attached when that array is absent.
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 JSONArray ja3=jb3.optJSONArray(StringDecryptor.decrypt(""));
                 for(int jk=0;jk<ja3.length();jk++){
                     JSONObject jb5=ja3.optJSONObject(jk);
                     Topics dndn=new Topics();
                     dndn.setId(jb5.optLong(StringDecryptor.decrypt("")));
                     dndn.setName(jb5.optString(StringDecryptor.decrypt("")));
                     dnTopics.add(dndn);
                 }
             }
             dn.setTopics(dnTopics);
             dn.setType(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setShareCount(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setContent(jb3.optString(StringDecryptor.decrypt("")));
             dn.setLocation(jb3.optString(StringDecryptor.decrypt("")));
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setImageWidth(jb3.optDouble(StringDecryptor.decrypt("")));

             }
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setImageHeight(jb3.optDouble(StringDecryptor.decrypt("")));

             }
             // Longitude and latitude default to 0 when absent, not NaN.
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setLongitude(Double.valueOf(jb3.optDouble(StringDecryptor.decrypt(""))));

             }else{
                 dn.setLongitude(Double.valueOf(0));
             }
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 dn.setLatitude(Double.valueOf(jb3.optDouble(StringDecryptor.decrypt(""))));

             }
             else{
                 dn.setLatitude(Double.valueOf(0));
             }
             dn.setImageUrl(jb3.optString(StringDecryptor.decrypt("")));
             dn.setThumbWidth(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setThumbHeight(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setCommentCount(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setLikeCount(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setViewCount(jb3.optInt(StringDecryptor.decrypt("")));
             dn.setLiked(jb3.optBoolean(StringDecryptor.decrypt("")));
             dn.setAddress(jb3.optString(StringDecryptor.decrypt("")));
             User user=new User();
             // The author object is optional. Without it, the dynamic still gets an empty User.
             if(!jb3.isNull(StringDecryptor.decrypt(""))){
                 JSONObject jk=jb3.optJSONObject(StringDecryptor.decrypt(""));
                 user.setUserId(jk.optLong(StringDecryptor.decrypt("")));
                 user.setNickname(jk.optString(StringDecryptor.decrypt("")));
                 user.setSex(jk.optInt(StringDecryptor.decrypt("")));
                 user.setAge(jk.optInt(StringDecryptor.decrypt("")));
                 user.setVipLevel(jk.optInt(StringDecryptor.decrypt("")));
                 user.setAvatar(jk.optString(StringDecryptor.decrypt("")));
                 user.setHeight(jk.optInt(StringDecryptor.decrypt("")));
                 user.setWealthLevel(jk.optInt(StringDecryptor.decrypt("")));
                 // Distance here has no null fallback, so a missing value is NaN.
                 user.setDistance(jk.optDouble(StringDecryptor.decrypt("")));
                 user.setOccupation(jk.optString(StringDecryptor.decrypt("")));
                 user.setProvince(jk.optString(StringDecryptor.decrypt("")));
                 user.setAuthStatus(jk.optInt(StringDecryptor.decrypt("")));

             }
             dn.setUser(user);
             dynamicList.add(dn);
         }


     }
     homeDynamicList.setDynamics(dynamicList);
     homeDynamicList.setPage(jb.optInt(StringDecryptor.decrypt(""))+1);
     homeDynamicList.setHasMore(jb.optBoolean(StringDecryptor.decrypt("")));
     // Logs the has-more flag with a decrypted prefix. The log does not affect the parsed result.
     Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+jb.optBoolean(StringDecryptor.decrypt("")));
     home.setDynamicList(homeDynamicList);

        return home;
    }
	// Static helpers that turn JSON responses into date themes, theme lists,
	// interests, wanted-go lists, appointment pages and recommended places.

	public static PageList<DateTheme> parseDateThemePage(JSONObject jsonObj) {
		// List, has-more and next page are set even when the theme key is absent. Next page is the
		// reported page plus one, so a missing page gives 1.
		PageList<DateTheme> dateThemePage = new PageList<DateTheme>();
		Vector<DateTheme> dateThemes = new Vector<DateTheme>();

		JSONArray jsonArray = null;
		JSONObject ojb = null;

		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			jsonArray = jsonObj.optJSONArray(StringDecryptor.decrypt(""));
			DateTheme dateTheme = null;

			for (int i = 0; i < jsonArray.length(); i++) {
				dateTheme = new DateTheme();
				ojb = jsonArray.optJSONObject(i);

				dateTheme.setId(ojb.optLong(StringDecryptor.decrypt("")));
				dateTheme.setName(ojb.optString(StringDecryptor.decrypt("")));
				dateTheme.setImageUrl(ojb.optString(StringDecryptor.decrypt("")));

				dateTheme.setWanted(ojb.optBoolean(StringDecryptor.decrypt("")));
				dateTheme.setHot(ojb.optBoolean(StringDecryptor.decrypt("")));
				dateTheme.setNew(ojb.optBoolean(StringDecryptor.decrypt("")));
				dateTheme.setWantCount(ojb.optInt(StringDecryptor.decrypt("")));
				dateThemes.add(dateTheme);

			}

		}
		dateThemePage.setList(dateThemes);
		dateThemePage.setHasMore(jsonObj.optBoolean(StringDecryptor.decrypt("")));
		dateThemePage.setNextPage(jsonObj.optInt(StringDecryptor.decrypt("")) + 1);
		return dateThemePage;
	}

	/**
	 * Adds themes straight into the PageList's own list through getList(), so it depends on a new
	 * PageList already holding a usable list. The page field is the reported page plus one and is
	 * set regardless of the flag.
	 */
	public static ThemeList parseThemeList(JSONObject jsonObj) {
		ThemeList list = new ThemeList();
		PageList<DateTheme> dateThemes = new PageList<DateTheme>();

		JSONArray jsonArray = null;
		JSONObject ojb = null;

		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			jsonArray = jsonObj.optJSONArray(StringDecryptor.decrypt(""));
			DateTheme dateTheme = null;

			for (int i = 0; i < jsonArray.length(); i++) {
				dateTheme = new DateTheme();
				ojb = jsonArray.optJSONObject(i);
				dateTheme.setId(ojb.optLong(StringDecryptor.decrypt("")));
				dateTheme.setName(ojb.optString(StringDecryptor.decrypt("")));
				dateTheme.setImageUrl(ojb.optString(StringDecryptor.decrypt("")));

				dateTheme.setWanted(ojb.optBoolean(StringDecryptor.decrypt("")));
				dateTheme.setHot(ojb.optBoolean(StringDecryptor.decrypt("")));
				dateTheme.setNew(ojb.optBoolean(StringDecryptor.decrypt("")));
				dateTheme.setWantCount(ojb.optInt(StringDecryptor.decrypt("")));
				dateThemes.getList().add(dateTheme);

			}

		}
		list.setThemes(dateThemes);
		list.setHasMore(jsonObj.optBoolean(StringDecryptor.decrypt("")));
		list.setPage(jsonObj.optInt(StringDecryptor.decrypt("")) + 1);
		return list;
	}

	/**
	 * Combines theme header fields with a page of hot places. Each place has a poster User built
	 * from flat fields of the same item, optional want-to-go users and an optional distance. The
	 * paging fields are set regardless of whether the list key was present.
	 */
	public static SingleTheme parseSingleTheme(JSONObject jsonObj) {
		SingleTheme singleTheme = new SingleTheme();
		PageList<HotPlace> hotPlaces = new PageList<HotPlace>();

		Vector<HotPlace> hotPlace = new Vector<HotPlace>();

		JSONArray jsonArray = null;
		JSONObject ojb = null;

		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			jsonArray = jsonObj.optJSONArray(StringDecryptor.decrypt(""));
			HotPlace item = null;

			for (int i = 0; i < jsonArray.length(); i++) {
				ojb = jsonArray.optJSONObject(i);

				item = new HotPlace();
				User user = new User();

				item.setId(ojb.optLong(StringDecryptor.decrypt("")));
				item.setName(ojb.optString(StringDecryptor.decrypt("")));
				item.setAddress(ojb.optString(StringDecryptor.decrypt("")));
				item.setImageUrl(ojb.optString(StringDecryptor.decrypt("")));
				item.setDescription(ojb.optString(StringDecryptor.decrypt("")));
				item.setCity(ojb.optString(StringDecryptor.decrypt("")));

				// user
				user.setUserId(ojb.optLong(StringDecryptor.decrypt("")));
				user.setNickname(ojb.optString(StringDecryptor.decrypt("")));
				user.setAvatar(ojb.optString(StringDecryptor.decrypt("")));
				user.setSex(ojb.optInt(StringDecryptor.decrypt("")));
				user.setAge(ojb.optInt(StringDecryptor.decrypt("")));

				item.setTogoCount(ojb.optInt(StringDecryptor.decrypt("")));
				item.setGoneCount(ojb.optInt(StringDecryptor.decrypt("")));

				// wantUsers
				if (!ojb.isNull(StringDecryptor.decrypt(""))) {
					// Want-to-go users carry only id, nickname and avatar. When the key is absent,
					// the place's user list is left at its default.
					List<User> wantUsers = new ArrayList<User>();
					JSONArray wantUserArray = ojb.optJSONArray(StringDecryptor.decrypt(""));
					for (int j = 0; j < wantUserArray.length(); j++) {
						JSONObject wantUserjson = wantUserArray.optJSONObject(j);
						User u = new User();
						u.setUserId(wantUserjson.optLong(StringDecryptor.decrypt("")));
						u.setNickname(wantUserjson.optString(StringDecryptor.decrypt("")));
						u.setAvatar(wantUserjson.optString(StringDecryptor.decrypt("")));
						wantUsers.add(u);
					}
					item.setTogoUsers(wantUsers);
				}

				// Distance is set only when present. Otherwise the HotPlace default remains.
				if (!ojb.isNull(StringDecryptor.decrypt(""))) {
					item.setDistance(ojb.optDouble(StringDecryptor.decrypt("")));
				}

				item.setTogo(ojb.optBoolean(StringDecryptor.decrypt("")));

				item.setUser(user);
				hotPlace.add(item);
			}

		}
		hotPlaces.setList(hotPlace);
		hotPlaces.setHasMore(jsonObj.optBoolean(StringDecryptor.decrypt("")));
		hotPlaces.setNextPage(jsonObj.optInt(StringDecryptor.decrypt("")) + 1);
		singleTheme.setName(jsonObj.optString(StringDecryptor.decrypt("")));
		singleTheme.setImageUrl(jsonObj.optString(StringDecryptor.decrypt("")));
		singleTheme.setDescription(jsonObj.optString(StringDecryptor.decrypt("")));
		singleTheme.setThemeId(jsonObj.optString(StringDecryptor.decrypt("")));
		singleTheme.setHotPlaces(hotPlaces);
		return singleTheme;
	}

	/**
	 * A null argument returns an empty detail. Latitude and longitude become null when absent,
	 * while section coordinates default to 0.0. The wanted users list is always set, and sections
	 * only when their array is present.
	 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject jsonObj) {
		DateThemeDetail dateThemeDetail = new DateThemeDetail();
		JSONObject ojb = jsonObj;
		if (ojb != null) {
			dateThemeDetail.setTitle(ojb.optString(StringDecryptor.decrypt("")));
			dateThemeDetail.setAddress(ojb.optString(StringDecryptor.decrypt("")));
			if (!ojb.isNull(StringDecryptor.decrypt(""))) {
				dateThemeDetail.setLatitude(ojb.optDouble(StringDecryptor.decrypt("")));
			} else {
				dateThemeDetail.setLatitude(null);
			}
			if (!ojb.isNull(StringDecryptor.decrypt(""))) {
				dateThemeDetail.setLongitude(ojb.optDouble(StringDecryptor.decrypt("")));
			} else {
				dateThemeDetail.setLongitude(null);
			}
			dateThemeDetail.setImage(ojb.optString(StringDecryptor.decrypt("")));
			dateThemeDetail.setDescription(ojb.optString(StringDecryptor.decrypt("")));

			dateThemeDetail.setThemeId(ojb.optLong(StringDecryptor.decrypt("")));
			dateThemeDetail.setPhone(ojb.optString(StringDecryptor.decrypt("")));
			dateThemeDetail.setOpenHours(ojb.optString(StringDecryptor.decrypt("")));
			dateThemeDetail.setCategory(ojb.optString(StringDecryptor.decrypt("")));

			dateThemeDetail.setUserCount(ojb.optInt(StringDecryptor.decrypt("")));
			dateThemeDetail.setGoneCount(ojb.optInt(StringDecryptor.decrypt("")));
			dateThemeDetail.setFaved(ojb.optBoolean(StringDecryptor.decrypt("")));

			dateThemeDetail.setId(ojb.optLong(StringDecryptor.decrypt("")));
			// a missing, zero or non-numeric distance is stored as 0
			if (!ojb.isNull(StringDecryptor.decrypt(""))) {
				// Example: 0.0 and NaN both store 0.0, and 1.5 stays 1.5.
				if (0.0 == ojb.optDouble(StringDecryptor.decrypt(""))
						|| Double.isNaN(ojb.optDouble(StringDecryptor.decrypt("")))) {
					dateThemeDetail.setDistance(0.0);
				} else {
					dateThemeDetail.setDistance(ojb.optDouble(StringDecryptor.decrypt("")));
				}
			} else {
				dateThemeDetail.setDistance(0.0);
			}

			dateThemeDetail.setWanted(ojb.optBoolean(StringDecryptor.decrypt("")));
			dateThemeDetail.setHot(ojb.optBoolean(StringDecryptor.decrypt("")));
			dateThemeDetail.setRecommended(ojb.optBoolean(StringDecryptor.decrypt("")));

			dateThemeDetail.setCreateTime(ojb.optLong(StringDecryptor.decrypt("")));

			// wantGoUsers
			List<User> wantGoUsers = new ArrayList<User>();
			// Each wanted user carries id, nickname and avatar. An absent key leaves an empty
			// list, which is still attached.
			if (!ojb.isNull(StringDecryptor.decrypt(""))) {
				JSONArray wantGoUserArray = ojb.optJSONArray(StringDecryptor.decrypt(""));
				for (int j = 0; j < wantGoUserArray.length(); j++) {
					JSONObject userJson = wantGoUserArray.optJSONObject(j);
					User user = new User();
					user.setUserId(userJson.optLong(StringDecryptor.decrypt("")));
					user.setNickname(userJson.optString(StringDecryptor.decrypt("")));
					user.setAvatar(userJson.optString(StringDecryptor.decrypt("")));
					wantGoUsers.add(user);
				}
			}
			dateThemeDetail.setUsers(wantGoUsers);

			JSONArray jsonLongSections = ojb.optJSONArray(StringDecryptor.decrypt(""));
			if (jsonLongSections != null) {
				ArrayList<LongContentSection> contentSections = new ArrayList<LongContentSection>();
				for (int i = 0; i < jsonLongSections.length(); i++) {
					JSONObject json = jsonLongSections.optJSONObject(i);
					LongContentSection contentSection = new LongContentSection();
					contentSection.setTitle(json.optString(StringDecryptor.decrypt("")));
					contentSection.setContent(json.optString(StringDecryptor.decrypt("")));
					if (!json.isNull(StringDecryptor.decrypt(""))) {
						contentSection.setLatitude(json.optDouble(StringDecryptor.decrypt("")));
					} else {
						contentSection.setLatitude(0.0);

					}
					if (!json.isNull(StringDecryptor.decrypt(""))) {
						contentSection.setLongitude(json.optDouble(StringDecryptor.decrypt("")));
					} else {
						contentSection.setLongitude(0.0);

					}
					contentSections.add(contentSection);
				}
				dateThemeDetail.setSections(contentSections);
			}
		}

		return dateThemeDetail;
	}

	/**
	 * Total count and has-more are read first, regardless of the list key. Each interest carries a
	 * User built from flat fields on the same item.
	 */
	public static InterestList parseInterestList(JSONObject jsonObj) {
		InterestList interestList = new InterestList();
		interestList.setTotalCount(jsonObj.optLong(StringDecryptor.decrypt("")));
		interestList.setHasMore(jsonObj.optBoolean(StringDecryptor.decrypt("")));

		List<Interest> interests = new ArrayList<Interest>();

		JSONArray jsonArray = null;
		JSONObject object = null;
		User user = null;
		Interest interest = null;
		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {

			jsonArray = jsonObj.optJSONArray(StringDecryptor.decrypt(""));

			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.optJSONObject(i);
				interest = new Interest();
				user = new User();
				interest.setId(object.optLong(StringDecryptor.decrypt("")));
				user.setUserId(object.optLong(StringDecryptor.decrypt("")));
				user.setNickname(object.optString(StringDecryptor.decrypt("")));
				user.setAvatar(object.optString(StringDecryptor.decrypt("")));
				user.setVipLevel(object.optInt(StringDecryptor.decrypt("")));
				interest.setUser(user);
				interest.setCreateTime(object.optLong(StringDecryptor.decrypt("")));

				interests.add(interest);
			}
		}
		interestList.setList(interests);
		return interestList;
	}

	/**
	 * Guards with optJSONArray, so a non-array value is treated like a missing one and gives an
	 * empty Vector.
	 */
	public static Vector<WantGo> parseWantGoList(JSONObject jsonObj) {
		Vector<WantGo> wantGoes = new Vector<WantGo>();

		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		WantGo wantGo = null;

		if (null != jsonObj.optJSONArray(StringDecryptor.decrypt(""))) {
			jsonArray = jsonObj.optJSONArray(StringDecryptor.decrypt(""));

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.optJSONObject(i);
				wantGo = new WantGo();
				wantGo.setThemeId(jsonObject.optLong(StringDecryptor.decrypt("")));
				wantGo.setCategory(jsonObject.optString(StringDecryptor.decrypt("")));
				wantGo.setName(jsonObject.optString(StringDecryptor.decrypt("")));
				wantGo.setAddress(jsonObject.optString(StringDecryptor.decrypt("")));
				wantGo.setImageUrl(jsonObject.optString(StringDecryptor.decrypt("")));
				wantGo.setCreateTime(jsonObject.optLong(StringDecryptor.decrypt("")));
				wantGo.setDescription(jsonObject.optString(StringDecryptor.decrypt("")));
				wantGo.setRemark(jsonObject.optString(StringDecryptor.decrypt("")));

				wantGo.setWantCount(jsonObject.optInt(StringDecryptor.decrypt("")));
				wantGo.setGoneCount(jsonObject.optInt(StringDecryptor.decrypt("")));

				wantGoes.add(wantGo);
			}

		}

		return wantGoes;
	}

	/**
	 * Builds a page of message entries, each with a host User. The list and the paging are set
	 * only inside the non-null branch, and next page (reported page plus one) only when has-more
	 * is true.
	 */
	public static PageList<AppointmentMessage> parseAppointmentMessagePage(JSONObject jsonObj) {

		PageList<AppointmentMessage> messagePage = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> items = new Vector<AppointmentMessage>();

		JSONArray jsonArray = null;
		JSONObject object = null;
		AppointmentMessage message = null;
		User user = null;
		JSONObject userJson = null;
		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			jsonArray = jsonObj.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.optJSONObject(i);
				message = new AppointmentMessage();
				user = new User();
				message.setContent(object.optString(StringDecryptor.decrypt("")));
				message.setStatus(object.optInt(StringDecryptor.decrypt("")));

				// Message distance takes the parsed fallback text when null and optDouble
				// otherwise.
				if (!object.isNull(StringDecryptor.decrypt(""))) {
					message.setDistance(Double.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
				} else {
					message.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
				}

				message.setAddress(object.optString(StringDecryptor.decrypt("")));
				message.setPlaceName(object.optString(StringDecryptor.decrypt("")));
				message.setId(object.optLong(StringDecryptor.decrypt("")));
				message.setDateTime(object.optString(StringDecryptor.decrypt("")));
				message.setTitle(object.optString(StringDecryptor.decrypt("")));
				message.setType(object.optInt(StringDecryptor.decrypt("")));
				message.setPayType(object.optInt(StringDecryptor.decrypt("")));
				message.setReplyCount(object.optInt(StringDecryptor.decrypt("")));
				message.setUnreadCount(object.optInt(StringDecryptor.decrypt("")));
				message.setTimeSlot(object.optInt(StringDecryptor.decrypt("")));
				message.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				message.setMessageType(object.optInt(StringDecryptor.decrypt("")));
				// Type and image URL are each assigned twice. The later reads decide the stored
				// values.
				message.setType(object.optInt(StringDecryptor.decrypt("")));
				message.setThemeId(object.optLong(StringDecryptor.decrypt("")));
				message.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				message.setPosition(object.optInt(StringDecryptor.decrypt("")));
				// Remark is copied only when present.
				if (!object.isNull(StringDecryptor.decrypt(""))) {
					message.setRemark(object.optString(StringDecryptor.decrypt("")));
				}
				// The host object is expected on each item. The host's distance is read from the
				// item itself, with the same fallback rule.
				userJson = object.optJSONObject(StringDecryptor.decrypt(""));
				if (!object.isNull(StringDecryptor.decrypt(""))) {
					user.setDistance(Double.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
				} else {
					user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
				}
				user.setAvatar(userJson.optString(StringDecryptor.decrypt("")));
				user.setNickname(userJson.optString(StringDecryptor.decrypt("")));
				user.setUserId(userJson.optLong(StringDecryptor.decrypt("")));
				user.setAge(userJson.optInt(StringDecryptor.decrypt("")));
				user.setSex(userJson.optInt(StringDecryptor.decrypt("")));
				user.setWealthLevel(userJson.optInt(StringDecryptor.decrypt("")));
				user.setVipLevel(userJson.optInt(StringDecryptor.decrypt("")));
				user.setCharmLevel(userJson.optInt(StringDecryptor.decrypt("")));
				user.setAuthStatus(userJson.optInt(StringDecryptor.decrypt("")));

				message.setHost(user);

				items.add(message);
			}
			messagePage.setList(items);
			if (jsonObj.optBoolean(StringDecryptor.decrypt(""), false)) {
				messagePage.setNextPage(jsonObj.optInt(StringDecryptor.decrypt("")) + 1);
				messagePage.setHasMore(true);
			}

		}

		return messagePage;
	}

	/**
	 * Latitude and longitude are explicitly null when absent, so callers can tell an unknown
	 * location apart from 0.
	 */
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject jsonObj) {
		List<RecommendPlace> recommendPlaces = new ArrayList<RecommendPlace>();

		if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
			JSONArray jsonArray = jsonObj.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				RecommendPlace recommendPlace = new RecommendPlace();
				recommendPlace.setId(object.optLong(StringDecryptor.decrypt("")));
				recommendPlace.setCategory(object.optString(StringDecryptor.decrypt("")));
				recommendPlace.setName(object.optString(StringDecryptor.decrypt("")));
				recommendPlace.setAddress(object.optString(StringDecryptor.decrypt("")));
				recommendPlace.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				recommendPlace.setCreateTime(object.optLong(StringDecryptor.decrypt("")));
				if (object.isNull(StringDecryptor.decrypt(""))) {
					recommendPlace.setLatitude((Double) null);
				} else {
					recommendPlace.setLatitude(Double.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
				}

				if (object.isNull(StringDecryptor.decrypt(""))) {
					recommendPlace.setLongitude((Double) null);
				} else {
					recommendPlace.setLongitude(Double.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
				}
				recommendPlace.setDescription(object.optString(StringDecryptor.decrypt("")));
				recommendPlaces.add(recommendPlace);
			}
		}

		return recommendPlaces;
	}
	// Turns JSON response objects into bean objects.

    
    public static Greet parseGreet(JSONObject json){
        // Maps a greeting. Date days is written only when present and otherwise stays at the Greet
        // default.
        Greet m = new Greet();
        m.setId(json.optInt(StringDecryptor.decrypt("")));
        m.setType(json.optInt(StringDecryptor.decrypt("")));
        m.setContent(json.optString(StringDecryptor.decrypt("")));
        m.setExtra(json.optString(StringDecryptor.decrypt("")));
        if(!json.isNull(StringDecryptor.decrypt(""))) m.setDateDays(json.optInt(StringDecryptor.decrypt("")));
        return m;
    }

    /**
     * Maps a chat message's extra payload. The common fields are always read. A series of separate
     * blocks then compares one text field with decrypted constants through TextUtils.equals. Each
     * block fills only the fields for its message kind, and every block whose comparison matches
     * runs, in order.
     */
    public static MessageExtra parseMessageExtra(JSONObject json){
        MessageExtra m = new MessageExtra();
        m.setType(json.optString(StringDecryptor.decrypt("")));
        m.setContent(json.optString(StringDecryptor.decrypt("")));
        m.setExtraData(json.optString(StringDecryptor.decrypt("")));
        m.setSenderType(json.optInt(StringDecryptor.decrypt("")));
        m.setPromptId(json.optInt(StringDecryptor.decrypt("")));
        m.setInviterId(json.optLong(StringDecryptor.decrypt("")));
        m.setOptionTitle(json.optString(StringDecryptor.decrypt("")));
        m.setGiftText(json.optString(StringDecryptor.decrypt("")));
        if(!json.isNull(StringDecryptor.decrypt(""))) m.setDetail(json.optString(StringDecryptor.decrypt("")));
        if(!json.isNull(StringDecryptor.decrypt(""))) m.setDateDays(json.optInt(StringDecryptor.decrypt("")));

        // Question id is set to null explicitly when absent, so a missing question does not look
        // like id 0.
        if(!json.isNull(StringDecryptor.decrypt("")))  m.setQuestionId(json.optInt(StringDecryptor.decrypt("")));
        else m.setQuestionId(null);


        // Options are built only when present. Each one carries id, text and label.
        if(!json.isNull(StringDecryptor.decrypt(""))) {
            List<QuestionOption> l = new ArrayList<QuestionOption>();
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            for(int i=0;i<array.length();i++){
                JSONObject jo = array.optJSONObject(i);
                QuestionOption o = new QuestionOption();
                o.setId(jo.optLong(StringDecryptor.decrypt("")));
                o.setText(jo.optString(StringDecryptor.decrypt("")));
                o.setLabel(jo.optString(StringDecryptor.decrypt("")));
                l.add(o);
            }
            m.setOptions(l);
        }
        // For this kind, status defaults to 2 when missing, null or non-numeric. Example: absent
        // gives 2, and 0 stays 0.
        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setStatus(json.optInt(StringDecryptor.decrypt(""),2));
            m.setCount(json.optInt(StringDecryptor.decrypt("")));
        }
        //处理购物消息
        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            // Builds the goods snapshot from flat fields of the same payload. Both prices come
            // from optDouble and are NaN when absent. Code and order id are set alongside it.
            Goods g = new Goods();
            g.setId(json.optLong(StringDecryptor.decrypt("")));
            g.setName(json.optString(StringDecryptor.decrypt("")));
            g.setQuantity(json.optInt(StringDecryptor.decrypt("")));
            g.setImageUrl(json.optString(StringDecryptor.decrypt("")));
            g.setPrice(json.optDouble(StringDecryptor.decrypt("")));
            g.setFcoinPrice(json.optDouble(StringDecryptor.decrypt("")));
            m.setGoods(g);
            m.setCode(json.optString(StringDecryptor.decrypt("")));
            m.setOrderId(json.optLong(StringDecryptor.decrypt("")));
        }

        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setDateId(json.optLong(StringDecryptor.decrypt("")));
        }

        // This kind also defaults its status to 2 when the value is missing.
        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setDateId(json.optLong(StringDecryptor.decrypt("")));
            m.setStatus(json.optInt(StringDecryptor.decrypt(""),2));
        }

        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setDateId(json.optLong(StringDecryptor.decrypt("")));
            m.setStartTime(json.optLong(StringDecryptor.decrypt("")));
            m.setExpireTime(json.optLong(StringDecryptor.decrypt("")));
        }

        if(TextUtils.equals(json.optString(StringDecryptor.decrypt("")),StringDecryptor.decrypt(""))){
            m.setRelatedId(json.optLong(StringDecryptor.decrypt("")));
        }

        return m;
    }

    /**
     * Returns null when the list key is absent or null. Prices are set only when present, so
     * missing ones keep the Goods defaults.
     */
    public static ArrayList<Goods> parseGoodsList(JSONObject json) {
        ArrayList<Goods> l = new ArrayList<Goods>();
        if(json.isNull(StringDecryptor.decrypt("")))
            l = null;
        else {
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            for(int i=0,y=array.length();i<y;i++)
            {
                JSONObject j = array.optJSONObject(i);
                Goods g = new Goods();

                g.setId(j.optLong(StringDecryptor.decrypt("")));
                g.setName(j.optString(StringDecryptor.decrypt("")));
                g.setQuantity(j.optInt(StringDecryptor.decrypt("")));
                g.setImageUrl(j.optString(StringDecryptor.decrypt("")));
                g.setType(j.optInt(StringDecryptor.decrypt("")));
                if(!j.isNull(StringDecryptor.decrypt(""))) g.setPrice(j.optDouble(StringDecryptor.decrypt("")));
                if(!j.isNull(StringDecryptor.decrypt(""))) g.setFcoinPrice(j.optDouble(StringDecryptor.decrypt("")));
                l.add(g);
            }
        }
        return l;
    }

    /**
     * Returns null when the tag key is absent or null. Otherwise it fills VIP tags, then optional
     * privileges (each with a list of content strings), optional phone-bill names and an optional
     * coupon.
     */
    public static Vip parseVip(JSONObject json) {
        Vip l = new Vip();
        if(json.isNull(StringDecryptor.decrypt("")))
            l = null;
        else {
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            ArrayList<VipTag> vipList = new ArrayList<VipTag>();
            for(int i=0,y=array.length();i<y;i++)
            {
                JSONObject j = array.optJSONObject(i);
                VipTag t = new VipTag();

                t.setTagId(j.optLong(StringDecryptor.decrypt("")));
                t.setDuration(j.optInt(StringDecryptor.decrypt("")));
                t.setOriginalPrice(j.optDouble(StringDecryptor.decrypt("")));
                t.setPrice(j.optDouble(StringDecryptor.decrypt("")));
                t.setDesc(j.optString(StringDecryptor.decrypt("")));
                t.setSort(j.optInt(StringDecryptor.decrypt("")));
                t.setTypeDesc(j.optString(StringDecryptor.decrypt("")));
                t.setTitle(j.optString(StringDecryptor.decrypt("")));
                t.setSubtitle(j.optString(StringDecryptor.decrypt("")));
                t.setTip(j.optString(StringDecryptor.decrypt("")));
                t.setIconUrl(j.optString(StringDecryptor.decrypt("")));
                t.setImageUrl(j.optString(StringDecryptor.decrypt("")));
                t.setType(j.optInt(StringDecryptor.decrypt("")));
                t.setStatus(j.optInt(StringDecryptor.decrypt("")));
                t.setLevel(j.optInt(StringDecryptor.decrypt("")));
                t.setLabelText(j.optString(StringDecryptor.decrypt("")));
                t.setRemark(j.optString(StringDecryptor.decrypt("")));
                t.setUnivalent(j.optString(StringDecryptor.decrypt("")));
                t.setBuyText(j.optString(StringDecryptor.decrypt("")));
                t.setShowType(j.optInt(StringDecryptor.decrypt("")));
                t.setLabelType(j.optInt(StringDecryptor.decrypt("")));
                t.setVipFlag(j.optInt(StringDecryptor.decrypt("")));
                t.setAutoRenew(j.optInt(StringDecryptor.decrypt("")));
                vipList.add(t);
            }
            l.setVipTags(vipList);

            if(!json.isNull(StringDecryptor.decrypt(""))){
                JSONArray array1 = json.optJSONArray(StringDecryptor.decrypt(""));
                ArrayList<Privileges> privilegesList = new ArrayList<Privileges>();
                for(int i=0;i<array1.length();i++)
                {
                    JSONObject j = array1.optJSONObject(i);
                    Privileges p = new Privileges();
                    ArrayList<String> data = new ArrayList<String>();
                    // Each privilege is expected to carry its content array, and every element is
                    // turned into text with optString.
                    JSONArray array2 = j.optJSONArray(StringDecryptor.decrypt(""));
                    for(int k=0;k<array2.length();k++){
                        data.add(array2.optString(k));
                    }
                    p.setContents(data);
                    p.setTitle(j.optString(StringDecryptor.decrypt("")));
                    p.setIconUrl(j.optString(StringDecryptor.decrypt("")));
                    privilegesList.add(p);
                }
                l.setPrivileges(privilegesList);
            }

            if(!json.isNull(StringDecryptor.decrypt(""))){
                JSONArray array1 = json.optJSONArray(StringDecryptor.decrypt(""));
                ArrayList<PhoneBillName> phoneBillNameList = new ArrayList<PhoneBillName>();
                for(int i=0;i<array1.length();i++)
                {
                    JSONObject j = array1.optJSONObject(i);
                    PhoneBillName p = new PhoneBillName();
                    p.setId(j.optInt(StringDecryptor.decrypt("")));
                    p.setName(j.optString(StringDecryptor.decrypt("")));
                    p.setPhone(j.optString(StringDecryptor.decrypt("")));
                    phoneBillNameList.add(p);
                }
                l.setPhoneTags(phoneBillNameList);
            }

            // The coupon is parsed only when the value is an object, because optJSONObject returns
            // null for any other type.
            if(json.optJSONObject(StringDecryptor.decrypt("")) != null){
                JSONObject j = json.optJSONObject(StringDecryptor.decrypt(""));
                UserCashCoupon p = new UserCashCoupon();
                p.setId(j.optLong(StringDecryptor.decrypt("")));
                p.setExpireTime(j.optLong(StringDecryptor.decrypt("")));
                p.setAmount(j.optInt(StringDecryptor.decrypt("")));
                p.setName(j.optString(StringDecryptor.decrypt("")));
                p.setType(j.optInt(StringDecryptor.decrypt("")));
                p.setStatus(j.optInt(StringDecryptor.decrypt("")));
                p.setDescription(j.optString(StringDecryptor.decrypt("")));
                p.setMinAmount(j.optInt(StringDecryptor.decrypt("")));
                l.setCoupon(p);
            }
        }
        return l;
    }

    /**
     * Returns null when the list key is absent or null. Distance comes from optDouble, so a
     * missing value is NaN.
     */
    public static List<User> parseUserList(JSONObject json) {
        List<User> l = new ArrayList<User>();
        if(json.isNull(StringDecryptor.decrypt("")))
            l = null;
        else {
            JSONArray array = json.optJSONArray(StringDecryptor.decrypt(""));
            for(int i=0,y=array.length();i<y;i++)
            {
                JSONObject j = array.optJSONObject(i);
                User u = new User();

                u.setNickname(j.optString(StringDecryptor.decrypt("")));
                u.setAvatar(j.optString(StringDecryptor.decrypt("")));
                u.setAge(j.optInt(StringDecryptor.decrypt("")));
                u.setCity(j.optString(StringDecryptor.decrypt("")));
                u.setSex(j.optInt(StringDecryptor.decrypt("")));
                u.setHeight(j.optInt(StringDecryptor.decrypt("")));
                u.setVipLevel(j.optInt(StringDecryptor.decrypt("")));
                u.setUserId(j.optLong(StringDecryptor.decrypt("")));
                u.setStatus(j.optInt(StringDecryptor.decrypt("")));
                u.setOnlineStatus(j.optInt(StringDecryptor.decrypt("")));
                u.setDistance(j.optDouble(StringDecryptor.decrypt("")));
                l.add(u);
            }
        }
        return l;
    }

	/** 配置信息 */
	public static void applyUserConfig(JSONObject json, boolean saveUserFGift) {
		// Applies a config response to process-wide state: MyApplication.currentUser and the
		// shared UserDataConfig, which most sections create when it is missing. Each top-level
		// section runs only when its key is present. In the flags section an absent field keeps
		// the existing value, whereas the limits section resets absent fields to defaults. The
		// method ends with MyApplication.saveUserData, so it saves even when no section applied.
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject dataObj = json.optJSONObject(StringDecryptor.decrypt(""));
			// Coin and star balance are updated only when the value is numeric. optDouble returns
			// NaN for missing or non-numeric input, and the NaN test keeps the previous balance.
			// MyApplication.currentUser must already be set.
			if(!Double.isNaN(dataObj.optDouble(StringDecryptor.decrypt("")))) {
				MyApplication.currentUser.setCoin(dataObj.optDouble(StringDecryptor.decrypt("")));
			}
			if(!Double.isNaN(dataObj.optDouble(StringDecryptor.decrypt("")))) {
				MyApplication.currentUser.setStarBalance(dataObj.optDouble(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			if(MyApplication.userConfig == null)
				MyApplication.userConfig = new UserDataConfig();
			// The channel text is written both to the config and to AppStateUtils.channelTag.
			MyApplication.userConfig.setChannel(json.optString(StringDecryptor.decrypt("")));
			AppStateUtils.channelTag = json.optString(StringDecryptor.decrypt(""));
		}
		// Each flag below is written only when present. A partial flags object therefore updates
		// only the fields it contains and keeps earlier values for the rest.
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userConfig == null)
				MyApplication.userConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				MyApplication.userConfig.setMenuVisibility(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setVerifyMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				// Prices in this section are read with optDouble. Because of the presence check, a
				// stored price is NaN only when the JSON text itself is non-numeric.
				MyApplication.userConfig.setViewPrice(joFlag.optDouble(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				MyApplication.userConfig.setMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setRewardMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setSharePrice(joFlag.optDouble(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setLessonPrice(joFlag.optDouble(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setOrderMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setPublishMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setLaunchMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setFriendMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setCallPrice(joFlag.optDouble(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setCallDuration(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setBillingInterval(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setVipTipType(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setQuickPayType(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setPayMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				// Boolean flags use optBoolean, which also accepts the strings true and false.
				MyApplication.userConfig.setPaymentHidden(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setUserId(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setStatus(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setVip(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setInitDeviceInfo(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setRemainBookmarks(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setExchangeCodeSwitch(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setNearbyHeaderFlag(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setRechargeState(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setAgreeLimit(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setReplyLimit(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setFreeChatLimit(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setGiftPromptSwitch(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setLimitCountEnabled(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setFreeDateLimit(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setNeedAudit(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setCreateDatePrice(joFlag.optDouble(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setReplyDatePrice(joFlag.optDouble(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setReplyLimitLevel(joFlag.optInt(StringDecryptor.decrypt("")));
			}
		}
		// In this section absent fields are reset rather than kept: counts go to 0 and switches to
		// false, except the new-coupon count, which becomes 1. The limit flag is written to
		// currentUser, not to the config.
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userConfig == null)
				MyApplication.userConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setMaxConversations(0);
			} else {
				MyApplication.userConfig.setMaxConversations(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setMaxMessagesPerConversation(0);
			} else {
				MyApplication.userConfig.setMaxMessagesPerConversation(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.currentUser.setLimitFlag(0);
			} else {
				MyApplication.currentUser.setLimitFlag(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setDeleteEnabled(false);
			} else {
				MyApplication.userConfig.setDeleteEnabled(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setRecallPopupEnabled(false);
			} else {
				MyApplication.userConfig.setRecallPopupEnabled(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setCanJoin(false);
			} else {
				MyApplication.userConfig.setCanJoin(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setCanScan(false);
			} else {
				MyApplication.userConfig.setCanScan(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setCanPost(false);
			} else {
				MyApplication.userConfig.setCanPost(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setCanExchange(false);
			} else {
				MyApplication.userConfig.setCanExchange(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setForceUpdate(false);
			} else {
				MyApplication.userConfig.setForceUpdate(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setFreeCouponCount(0);
			} else {
				MyApplication.userConfig.setFreeCouponCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setRoomCouponCount(0);
			} else {
				MyApplication.userConfig.setRoomCouponCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			// An absent new-coupon count gives 1, unlike the neighbouring counts, which give 0.
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setNewCouponCount(1);
			} else {
				MyApplication.userConfig.setNewCouponCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setPresentCouponCount(0);
			} else {
				MyApplication.userConfig.setPresentCouponCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setCouponRemind(false);
			} else {
				MyApplication.userConfig.setCouponRemind(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setCouponActivity(0);
			} else {
				MyApplication.userConfig.setCouponActivity(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			// Whether the nested object is present decides the enabled switch on its own. When it
			// is present, its reminder switch, reminder time list and pay scene are each written
			// only when present.
			if(joFlag.optJSONObject(StringDecryptor.decrypt("")) == null) {
				MyApplication.userConfig.setEnabled(false);
			} else {
				MyApplication.userConfig.setEnabled(true);
				JSONObject joNeed = joFlag.optJSONObject(StringDecryptor.decrypt(""));
				if(joNeed.isNull(StringDecryptor.decrypt("")))
					;
				else {
					MyApplication.userConfig.setReminderSwitch(joNeed.optInt(StringDecryptor.decrypt("")));
				}
				if(joNeed.isNull(StringDecryptor.decrypt("")))
					;
				else {
					// Reminder times are collected as ints, and non-numeric elements become 0
					// through optInt. If the value is not an array, an empty list is still stored.
					List<Integer> keys = new ArrayList<Integer>();
					JSONArray jaKeys = joNeed.optJSONArray(StringDecryptor.decrypt(""));
					if(jaKeys != null)
						for (int i = 0; i < jaKeys.length(); i++) {
							keys.add(jaKeys.optInt(i));
						}
					MyApplication.userConfig.setReminderTimes(keys);
				}
				if (joNeed.isNull(StringDecryptor.decrypt("")))
					;
				else {
					MyApplication.userConfig.setPayScene(joNeed.optInt(StringDecryptor.decrypt("")));
				}
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			// Greet limit and greet texts are each written only when present.
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userConfig == null)
				MyApplication.userConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setGreetLimit(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setGreetText(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setVipGreetText(joFlag.optString(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			// Prompt texts follow the keep-unless-present rule, so a text missing from the
			// response keeps its earlier value.
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userConfig == null)
				MyApplication.userConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setGreetTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setMessageTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setFollowTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setUnlockPromptText(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setChatUnlockPromptText(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setDateUnlockPromptText(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setGiftPromptText(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setAgreeDatePromptText(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setReplyDatePromptText(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setTempPromptText(joFlag.optString(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			// Folder tips follow the same keep-unless-present rule.
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userConfig == null)
				MyApplication.userConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setFolderGreetTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setFolderVisitTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userConfig.setFolderDateTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			// Agora uid, role, token and token expiry are written onto the current user, each only
			// when present.
			JSONObject joAgora = json.optJSONObject(StringDecryptor.decrypt(""));
			if(joAgora.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.currentUser.setAgoraUid(joAgora.optInt(StringDecryptor.decrypt("")));
			}
			if(joAgora.isNull(StringDecryptor.decrypt("")))
				;
			else {
			MyApplication.currentUser.setAgoraRole(joAgora.optInt(StringDecryptor.decrypt("")));
			}
			if(joAgora.isNull(StringDecryptor.decrypt("")))
				;
			else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + joAgora.optString(StringDecryptor.decrypt("")));
				MyApplication.currentUser.setAgoraToken(joAgora.optString(StringDecryptor.decrypt("")));
			}
			if(joAgora.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.currentUser.setAgoraTokenExpire(joAgora.optLong(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			// When this key is present, has-credit is set to true before the nested fields are
			// read. This section does not create userConfig, so the config must exist by this
			// point.
			MyApplication.userConfig.setHasCredit(true);
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else MyApplication.userConfig.setCreditExpireDate(joFlag.optString(StringDecryptor.decrypt("")));
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else MyApplication.userConfig.setCreditAmount(joFlag.optDouble(StringDecryptor.decrypt("")));
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else MyApplication.userConfig.setCreditLevel(joFlag.optInt(StringDecryptor.decrypt("")));
		}
		// When the checked key is absent or null, has-credit is set to false. This also needs an
		// existing userConfig.
		if(json.isNull(StringDecryptor.decrypt(""))) {
			MyApplication.userConfig.setHasCredit(false);
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userConfig == null)
				MyApplication.userConfig = new UserDataConfig();

			// Group limit is written only when present.
			if(!joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userConfig.setGroupLimit(joFlag.optInt(StringDecryptor.decrypt("")));
			}
		}
		// With saveUserFGift true, the gift count goes up by one and stops at 2: 0 gives 1, 1
		// gives 2, and 2 stays 2. Nothing happens while the config is null.
		if(saveUserFGift) {
			if (MyApplication.userConfig != null && MyApplication.userConfig.getGiftCount() < 2) {
				// 计数最多累加到 2
				MyApplication.userConfig.setGiftCount(MyApplication.userConfig.getGiftCount() + 1);
			}
		}
		// Saves the updated user and config on every call, including when no section matched.
		MyApplication.saveUserData();
	}

	/** 解析事件上报结果 */
	public static ReportResult parseReportResult(JSONObject json) {
		// Wraps a single integer result, which is 0 when missing or non-numeric.
		ReportResult result = new ReportResult();
		result.setValue(json.optInt(StringDecryptor.decrypt("")));
		return result;
	}

	/** 解析简单文本列表 */
	public static LinkedList<String> parseStringList(JSONObject json) {
		// An absent or null key gives an empty LinkedList. Each element is turned into text with
		// optString.
		LinkedList<String> list = new LinkedList<String>();
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONArray ja = json.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < ja.length(); i++) {
				list.add(ja.optString(i));
			}
		}
		return list;
	}

	/** 解析Agora配置信息 */
	public static Agora parseAgoraConfig(JSONObject dataObj) {
		// Each field is set only when present. Otherwise the Agora object keeps its defaults.
		Agora agora = new Agora();
		if(dataObj.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setAppId(dataObj.optString(StringDecryptor.decrypt("")));
		if(dataObj.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setChannel(dataObj.optString(StringDecryptor.decrypt("")));
		if(dataObj.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setAccount(dataObj.optString(StringDecryptor.decrypt("")));
		return agora;
	}

	/** 解析Agora配置信息，另含一个整数字段 */
	public static Agora parseAgoraConfigWithId(JSONObject response) {
		// Same as parseAgoraConfig, plus an integer id, again set only when present.
		Agora agora = new Agora();

		if(response.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setId(response.optInt(StringDecryptor.decrypt("")));
		if(response.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setAppId(response.optString(StringDecryptor.decrypt("")));
		if(response.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setChannel(response.optString(StringDecryptor.decrypt("")));
		if(response.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setAccount(response.optString(StringDecryptor.decrypt("")));
		return agora;
	}

	/**
	 * Every field is guarded by isNull, so absent values keep the User defaults instead of 0 or
	 * empty strings. This suits partial user payloads that update only some fields.
	 */
	public static User parseUser(JSONObject dataObj) {
		User user = new User();

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setStatus(dataObj.optInt(StringDecryptor.decrypt("")));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setUserId(Long.valueOf(dataObj.optLong(StringDecryptor.decrypt(""))));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setNickname(dataObj.optString(StringDecryptor.decrypt("")));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setSex(Integer.valueOf(dataObj.optInt(StringDecryptor.decrypt(""))));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setAge(Integer.valueOf(dataObj.optInt(StringDecryptor.decrypt(""))));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setAvatar(dataObj.optString(StringDecryptor.decrypt("")));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setPushId(dataObj.optString(StringDecryptor.decrypt("")));
		}

		return user;
	}

	/**
	 * Returns null when the list key is absent or null. Present prices are read as ints, so a
	 * fractional value is truncated by optInt.
	 */
	public static List<Present> parsePresents(JSONObject dataObj) {
		List<Present> list = null;

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			list = new ArrayList<Present>();
			JSONArray jsonArray = dataObj.optJSONArray(StringDecryptor.decrypt(""));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemObj = jsonArray.optJSONObject(i);
				Present present = new Present();
				present.setId(itemObj.optInt(StringDecryptor.decrypt("")));
				present.setIconUrl(itemObj.optString(StringDecryptor.decrypt("")));
				present.setPrice(itemObj.optInt(StringDecryptor.decrypt("")));
				present.setName(itemObj.optString(StringDecryptor.decrypt("")));
				present.setCount(itemObj.optInt(StringDecryptor.decrypt("")));
				list.add(present);
			}
		}

		return list;
	}

	//获取融云用户信息
	public static UserInfo parseUserInfo(JSONObject dataObj) {
		// Fields default to empty strings, so a UserInfo for the IM library is built even when the
		// nested object or its fields are missing. The avatar text is turned into a Uri with
		// Uri.parse.
		String userId = "", nickname = "", avatar = "";
		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			JSONObject itemObj = dataObj.optJSONObject(StringDecryptor.decrypt(""));

			if (!itemObj.isNull(StringDecryptor.decrypt(""))) {
				userId = itemObj.optString(StringDecryptor.decrypt(""));
			}

			if (!itemObj.isNull(StringDecryptor.decrypt(""))) {
				nickname = itemObj.optString(StringDecryptor.decrypt(""));
			}

			if (!itemObj.isNull(StringDecryptor.decrypt(""))) {
				avatar = itemObj.optString(StringDecryptor.decrypt(""));
			}

		}

		return new UserInfo(userId, nickname, Uri.parse(avatar));
	}

	public static PayConfigBean parseUserDetail(JSONObject dataObj) {
		PayConfigBean user = new PayConfigBean();
		JSONObject userObj = null;
		// has() is true for a key that holds JSON null, but optJSONObject then returns null, which
		// the following check handles. Price is read as an int.
		if (dataObj.has(StringDecryptor.decrypt(""))) {
			userObj = dataObj.optJSONObject(StringDecryptor.decrypt(""));
			if (userObj != null) {
				user.setId(userObj.optInt(StringDecryptor.decrypt("")));
				user.setPrice(userObj.optInt(StringDecryptor.decrypt("")));
				user.setTitle(userObj.optString(StringDecryptor.decrypt("")));
				user.setTipsText(userObj.optString(StringDecryptor.decrypt("")));
			}
		}
		return user;
	}
}
