package cn.pelderix.meetoftuhao.json;

import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.PayConfigBean;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

	public static User parseUser(JSONObject dataObj) {
		User user = new User();

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setStatus(dataObj.optInt(StringDecryptor.decrypt("")));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setUserId(Long.valueOf(dataObj.optLong(StringDecryptor.decrypt(""))));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setPhone(dataObj.optString(StringDecryptor.decrypt("")));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setUserType(Integer.valueOf(dataObj.optInt(StringDecryptor.decrypt(""))));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setAgeGroup(Integer.valueOf(dataObj.optInt(StringDecryptor.decrypt(""))));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setWechat(dataObj.optString(StringDecryptor.decrypt("")));
		}

		if (!dataObj.isNull(StringDecryptor.decrypt(""))) {
			user.setPushId(dataObj.optString(StringDecryptor.decrypt("")));
		}

		return user;
	}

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
				present.setScore(itemObj.optInt(StringDecryptor.decrypt("")));
				present.setName(itemObj.optString(StringDecryptor.decrypt("")));
				present.setPopularity(itemObj.optInt(StringDecryptor.decrypt("")));
				list.add(present);
			}
		}

		return list;
	}

	//获取融云用户信息
	public static UserInfo parseUserInfo(JSONObject dataObj) {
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
		if (dataObj.has(StringDecryptor.decrypt(""))) {
			userObj = dataObj.optJSONObject(StringDecryptor.decrypt(""));
			if (userObj != null) {
				user.setId(userObj.optInt(StringDecryptor.decrypt("")));
				user.setPrice(userObj.optInt(StringDecryptor.decrypt("")));
				user.setTitle(userObj.optString(StringDecryptor.decrypt("")));
				user.setDescription(userObj.optString(StringDecryptor.decrypt("")));
			}
		}
		return user;
	}

}
