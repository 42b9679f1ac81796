package cn.pelderix.meetoftuhao.json;

import static cn.pelderix.meetoftuhao.StringDecryptor.decrypt;

import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// Turns JSON responses into personal home, picture, video, user list and pay tag objects.
public class ResponseParser {

	/**
	 * 解析用户信息
	 */
	public static PersonalHome parsePersonalHome(JSONObject object) {

		PersonalHome home = new PersonalHome();
		JSONObject member = object.optJSONObject(decrypt(""));
		User user = new User();
		user.setUserId(member.optLong(decrypt("")));
		user.setPhone(getStringIfPresent(member, decrypt("")));
		if (!member.isNull(decrypt("")))
			user.setUserType(member.optInt(decrypt("")));
		user.setWechat(getStringIfPresent(member, decrypt("")));
		user.setQq(getStringIfPresent(member, decrypt("")));
		if (member.isNull(decrypt("")))
			user.setLatitude(Double.valueOf(decrypt("")));
		else
			user.setLatitude(Double.valueOf(member.optDouble(decrypt(""))));
		if (member.isNull(decrypt("")))
			user.setLongitude(Double.valueOf(decrypt("")));
		else
			user.setLongitude(Double.valueOf(member.optDouble(decrypt(""))));
		user.setRealName(member.optString(decrypt("")));
		user.setIdCard(member.optString(decrypt("")));
		user.setGender(member.optInt(decrypt("")));
		user.setVipLevel(member.optInt(decrypt("")));
		user.setIncome(member.optInt(decrypt("")));
		user.setHeight(member.optInt(decrypt("")));
		user.setWeight(member.optInt(decrypt("")));
		user.setEducation(member.optInt(decrypt("")));
		if (!member.isNull(decrypt("")))
			user.setBalance(Double.valueOf(member.optDouble(decrypt(""))));
		if (!member.isNull(decrypt("")))
			user.setFrozenBalance(Double.valueOf(member.optDouble(decrypt(""))));
		user.setToken(member.optString(decrypt("")));
		user.setDeviceId(member.optString(decrypt("")));
		user.setPushId(member.optString(decrypt("")));
		user.setConstellation(member.optString(decrypt("")));

		user.setMood(member.optString(decrypt("")));
		user.setHobbies(member.optString(decrypt("")));
		user.setIntroduction(member.optString(decrypt("")));
		user.setAgeGroup(member.optInt(decrypt("")));
		user.setIncome(member.optInt(decrypt("")));
		user.setOccupation(member.optString(decrypt("")));
		if (member.isNull(decrypt("")))
			user.setDistance(Double.valueOf(decrypt("")));
		else
			user.setDistance(Double.valueOf(member.optDouble(decrypt(""))));
		if (member.isNull(decrypt(""))) {
			user.setChildrenStatus(Integer.valueOf(1));
		} else {
			user.setChildrenStatus(member.optInt(decrypt("")));
		}

		home.setViewTime(member.optLong(decrypt("")));
		home.setCreateTime(member.optLong(decrypt("")));
		home.setGiftCount(member.optInt(decrypt("")));
		home.setRemark(member.optString(decrypt("")));
		if (!member.isNull(decrypt("")))
			home.setRating(member.optDouble(decrypt("")));
		else
			home.setRating(0.0);
		user.setLastLoginTime(member.optLong(decrypt("")));
		user.setRegisterTime(member.optLong(decrypt("")));
		user.setVipExpireTime(member.optLong(decrypt("")));
		user.setFollowCount(member.optLong(decrypt("")));
		user.setFansCount(member.optLong(decrypt("")));
		user.setLikeCount(member.optInt(decrypt("")));
		user.setVisitCount(member.optInt(decrypt("")));
		user.setVipStatus(member.optInt(decrypt("")));
		JSONArray goodsArr = object.optJSONArray(decrypt(""));
		ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
		if (goodsArr != null && goodsArr.length() > 0)
			for (int i = 0; i < goodsArr.length(); i++) {
				JSONObject jsonObject = goodsArr.optJSONObject(i);

				Goods goods = new Goods();
				goods.setId(jsonObject.optLong(decrypt("")));
				goods.setUserId(jsonObject.optLong(decrypt("")));
				goods.setName(jsonObject.optString(decrypt("")));
				goods.setCover(jsonObject.optString(decrypt("")));
				goods.setCount(jsonObject.optInt(decrypt("")));
				goods.setSales(jsonObject.optInt(decrypt("")));
				goods.setStock(jsonObject.optInt(decrypt("")));
				goods.setStatus(jsonObject.optInt(decrypt("")));
				goods.setSort(jsonObject.optInt(decrypt("")));
				goods.setType(jsonObject.optInt(decrypt("")));

				if (jsonObject.isNull(decrypt(""))) {
					goods.setPrice(Double
							.valueOf(decrypt(""))
							.doubleValue());
				} else {
					goods.setPrice(jsonObject.optDouble(decrypt("")));
				}
				goodsMap.put(goods.getId(), goods);
			}
		user.setGoodsMap(goodsMap);
		JSONObject appointObject = object.optJSONObject(decrypt(""));
		AppointmentMessage appointmentMessage = new AppointmentMessage();
		appointmentMessage.setArea(appointObject.optString(decrypt("")));
		appointmentMessage.setIntroduction(appointObject.optString(decrypt("")));
		appointmentMessage.setLikeCount(appointObject.optInt(decrypt("")));
		appointmentMessage.setLocation(appointObject.optString(decrypt("")));
		appointmentMessage.setCity(appointObject.optString(decrypt("")));
		appointmentMessage.setMemberCount(appointObject.optInt(decrypt("")));
		if (!object.isNull(decrypt(""))) {
			JSONObject dynamicObject = object.optJSONObject(decrypt(""));
			Dynamic dy = new Dynamic();
			
			if (!dynamicObject.isNull(decrypt("")))
				dy.setContent(dynamicObject.optString(decrypt("")));
			else
				dy.setContent("");
			dy.setTitle(dynamicObject.optString(decrypt("")));
			dy.setCover(dynamicObject.optString(decrypt("")));
			dy.setSummary(dynamicObject.optString(decrypt("")));
			home.setDynamic(dy);
		}

		if (!object.isNull(decrypt(""))) {
			JSONObject themeObject = object.optJSONObject(decrypt(""));
			DateTheme dateTheme = new DateTheme();
			dateTheme
					.setId(themeObject.optLong(decrypt("")));
			dateTheme.setName(themeObject.optString(decrypt("")));
			dateTheme
					.setDescription(themeObject.optString(decrypt("")));
			dateTheme.setIcon(themeObject.optString(decrypt("")));
			home.setTheme(dateTheme);
		}
		JSONObject levelObject = object.optJSONObject(decrypt(""));
		JSONArray tagsArr = levelObject.optJSONArray(decrypt(""));
		if (tagsArr != null && tagsArr.length() > 0) {
			String[] tagList = new String[tagsArr.length()];
			for (int i = 0; i < tagsArr.length(); i++) {
				String tagObject = tagsArr.optString(i);
				tagList[i] = tagObject;
			}
			home.setTags(tagList);
		}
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
		home.setAppointment(appointmentMessage);
		if (appointObject.optInt(decrypt("")) < 0)
			home.setCommentCount(Integer.valueOf(0));
		else {
			home.setCommentCount(appointObject.optInt(decrypt("")));
		}

		if (appointObject.optInt(decrypt("")) < 0)
			home.setGiftCount(Integer.valueOf(0));
		else
			home.setGiftCount(appointObject.optInt(decrypt("")));
		home.setFollowCount(object.optInt(decrypt("")));
		home.setFansCount(object.optInt(decrypt("")));
		home.setScore(object.optInt(decrypt("")));
		return home;
	}

	/**
	 * 解析图片列表信息
	 */
	public static List<Pic> parsePicList(JSONObject object) {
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
				pic.setName(image.optString(decrypt("")));
				pic.setThumbnail(image.optString(decrypt("")));
				pic.setCreateTime(image.optLong(decrypt("")));
				pic.setWidth(image.optInt(decrypt("")));
				pic.setHeight(image.optInt(decrypt("")));
				pic.setSize(image.optInt(decrypt("")));
				pic.setDuration(image.optInt(decrypt("")));
				pic.setStatus(image.optInt(decrypt("")));
				pics.add(pic);
			}
		}
		return pics;
	}

	/**
	 * 解析视频列表信息
	 */
	public static List<Video> parseVideoList(JSONObject object) {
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
				pic.setName(image.optString(decrypt("")));
				pic.setUrl(image.optString(decrypt("")));
				pic.setCreateTime(image.optLong(decrypt("")));
				pic.setDuration(image.optInt(decrypt("")));
				videos.add(pic);
			}
		}
		return videos;
	}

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
					user.setPhone(jsonObject.optString(decrypt("")));
					user.setAgeGroup(jsonObject.optInt(decrypt("")));
					user.setUserType(jsonObject.optInt(decrypt("")));
					user.setWechat(jsonObject.optString(decrypt("")));
					user.setHeight(jsonObject.optInt(decrypt("")));
					user.setVipLevel(jsonObject.optInt(decrypt("")));
					user.setWeight(jsonObject.optInt(decrypt("")));
					user.setIdCard(jsonObject.optString(decrypt("")));
					user.setMarriageStatus(jsonObject.optInt(decrypt("")));
					user.setIncome(jsonObject.optInt(decrypt("")));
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
				pl.setPageIndex(object.optInt(decrypt("")) + 1);
				pl.setHasMore(true);
			}
		}
		return pl;
	}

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
			user.setPhone(jsonObject.optString(decrypt("")));
			user.setAgeGroup(jsonObject.optInt(decrypt("")));
			user.setUserType(jsonObject.optInt(decrypt("")));
			user.setWechat(jsonObject.optString(decrypt("")));
			user.setHeight(jsonObject.optInt(decrypt("")));
			user.setVipLevel(jsonObject.optInt(decrypt("")));
			user.setWeight(jsonObject.optInt(decrypt("")));
			user.setIdCard(jsonObject.optString(decrypt("")));
			user.setMarriageStatus(jsonObject.optInt(decrypt("")));
			user.setHometown(jsonObject.optString(decrypt("")));
			dynamicVector.add(user);
		}
		return dynamicVector;
	}

	public static Vector<PayTag> parsePayTagVector(JSONObject object) {
		Vector<PayTag> dynamicVector = new Vector<PayTag>();
		JSONArray array = object.optJSONArray(decrypt(""));
		if (array == null) {
			return dynamicVector;
		}

		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = array.optJSONObject(i);
			PayTag payTag = new PayTag();
			payTag.setId(jsonObject.optLong(decrypt("")));
			payTag.setName(getStringIfPresent(jsonObject , decrypt("")));
			payTag.setDescription(getStringIfPresent(jsonObject , decrypt("")));
			payTag.setIcon(getStringIfPresent(jsonObject , decrypt("")));
			dynamicVector.add(payTag);
		}
		return dynamicVector;
	}

}
