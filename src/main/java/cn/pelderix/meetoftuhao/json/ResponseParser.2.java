package cn.pelderix.meetoftuhao.json;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.BrandItem;
import cn.pelderix.meetoftuhao.bean.Favorite;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器返回JSON数据解析器
 */
public class ResponseParser {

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
                    appointmentMessage.setUserId(Long.valueOf(jsonobject.optLong(StringDecryptor.decrypt(""))));
                    appointmentMessage.setArea(jsonobject.optString(StringDecryptor.decrypt("")));
                    appointmentMessage.setGender(Integer.valueOf(jsonobject.optInt(StringDecryptor.decrypt(""))));
                    appointmentMessage.setLocation(jsonobject.optString(StringDecryptor.decrypt("")));
                    appointmentMessage.setCity(jsonobject.optString(StringDecryptor.decrypt("")));
                    appointmentMessage.setMemberCount(jsonobject.optInt(StringDecryptor.decrypt("")));
                    appointmentMessage.setCreateTime(jsonobject.optLong(StringDecryptor.decrypt("")));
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
                    info.setPhone(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setAgeGroup(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setUserType(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setWechat(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setQq(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setHeight(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setVipLevel(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setWeight(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setIncome(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setIdCard(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setLastOnlineTime(jsonobject.optLong(StringDecryptor.decrypt("")));
                    info.setPhotoCount(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setVerifyStatus(jsonobject.optInt(StringDecryptor.decrypt("")));
                    if (jsonobject.isNull(StringDecryptor.decrypt(""))) {
                        info.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                    } else {
                        info.setDistance(jsonobject.optDouble(StringDecryptor.decrypt("")));
                    }
                    data.add(info);
                }
            }
			ulist.setOffset("" + jsonObject.optLong(StringDecryptor.decrypt("")));
            ulist.setHasMore(jsonObject.optBoolean(StringDecryptor.decrypt("")));
            Logger.log(StringDecryptor.decrypt(""), "" + jsonObject.optBoolean(StringDecryptor.decrypt("")));
        }
        return ulist;

	}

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
                    info.setPhone(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setAgeGroup(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setUserType(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setWechat(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setHeight(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setVipLevel(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setWeight(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setIncome(jsonobject.optInt(StringDecryptor.decrypt("")));
                    info.setIdCard(jsonobject.optString(StringDecryptor.decrypt("")));
                    if (jsonobject.isNull(StringDecryptor.decrypt(""))) {
                        info.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
                    } else {
                        info.setDistance(jsonobject.optDouble(StringDecryptor.decrypt("")));
                    }
                    data.add(info);
                }
            }
            if (jsonObject.optBoolean(StringDecryptor.decrypt(""), false)) {
                ulist.setOffset(jsonObject.optString(StringDecryptor.decrypt("")));
                ulist.setHasMore(true);
            }
        }
        return ulist;
	}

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
                    info.setPhone(jsonobject.optString(StringDecryptor.decrypt("")));
                    info.setWechat(jsonobject.optString(StringDecryptor.decrypt("")));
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
                user.setPhone(item.optString(StringDecryptor.decrypt("")));
                user.setUserType(item.optInt(StringDecryptor.decrypt("")));
                user.setAgeGroup(item.optInt(StringDecryptor.decrypt("")));
                user.setWechat(item.optString(StringDecryptor.decrypt("")));
                user.setHeight(item.optInt(StringDecryptor.decrypt("")));
                user.setWeight(item.optInt(StringDecryptor.decrypt("")));
                user.setVipLevel(item.optInt(StringDecryptor.decrypt("")));
                if (!item.isNull(StringDecryptor.decrypt(""))) {
                    user.setEducation(item.optInt(StringDecryptor.decrypt("")));
                }
                user.setIncome(item.optInt(StringDecryptor.decrypt("")));
                info.setUser(user);
            }
            if (!jsonobject.isNull(StringDecryptor.decrypt(""))) {
                JSONObject item = jsonobject.optJSONObject(StringDecryptor.decrypt(""));
                Goods goods = new Goods();
                goods.setGoodsId(item.optLong(StringDecryptor.decrypt("")));
                goods.setName(item.optString(StringDecryptor.decrypt("")));
                goods.setQuantity(item.optInt(StringDecryptor.decrypt("")));
                goods.setDescription(item.optString(StringDecryptor.decrypt("")));
                goods.setStatus(item.optInt(StringDecryptor.decrypt("")));
                if (TextUtils.equals(item.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
                    goods.setType(1);
                } else if (TextUtils.equals(item.optString(StringDecryptor.decrypt("")), StringDecryptor.decrypt(""))) {
                    goods.setType(2);
                }
                goods.setPrice(item.optDouble(StringDecryptor.decrypt("")));
                info.setGoods(goods);
            }
            info.setReplyId(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setContent(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setType(Integer.valueOf(jsonobject.optInt(StringDecryptor.decrypt(""))));
            info.setCreateTime(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setStatus(Integer.valueOf(jsonobject.optInt(StringDecryptor.decrypt(""))));
            info.setAddress(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setCount(Integer.valueOf(jsonobject.optInt(StringDecryptor.decrypt(""))));
            info.setDistance(Double.valueOf(jsonobject.optDouble(StringDecryptor.decrypt(""))));
            info.setReadFlag(jsonobject.optInt(StringDecryptor.decrypt("")));
            info.setExtra(jsonobject.optString(StringDecryptor.decrypt("")));
            info.setPosition(jsonobject.optInt(StringDecryptor.decrypt("")));

            replyList.add(info);
        }
        return replyList;

	}

	public static UpdateInfo parseUpdateInfo(JSONObject jsonObject) {
		UpdateInfo update = new UpdateInfo();
		update.setVersion(jsonObject.optString(StringDecryptor.decrypt("")));
		update.setDownloadUrl(jsonObject.optString(StringDecryptor.decrypt("")));
		update.setDescription(jsonObject.optString(StringDecryptor.decrypt("")));
		update.setForced(Boolean.valueOf(jsonObject.optBoolean(StringDecryptor.decrypt(""))));
        if (!jsonObject.isNull(StringDecryptor.decrypt(""))) {
            PrefsHelper.putString(StringDecryptor.decrypt(""), jsonObject.optString(StringDecryptor.decrypt("")));
        }
		return update;
	}
}
