package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Static helpers that turn JSON responses into date themes, theme lists,
// interests, wanted-go lists, appointment pages and recommended places.
public class ResponseParser {

	public static PageList<DateTheme> parseDateThemePage(JSONObject jsonObj) {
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
				dateTheme.setRecommended(ojb.optBoolean(StringDecryptor.decrypt("")));
				dateTheme.setWantCount(ojb.optInt(StringDecryptor.decrypt("")));
				dateThemes.add(dateTheme);

			}

		}
		dateThemePage.setItems(dateThemes);
		dateThemePage.setHasMore(jsonObj.optBoolean(StringDecryptor.decrypt("")));
		dateThemePage.setNextPage(jsonObj.optInt(StringDecryptor.decrypt("")) + 1);
		return dateThemePage;
	}

	public static ThemeList parseThemeList(JSONObject jsonObj) {
		ThemeList list = new ThemeList();
		List<DateTheme> dateThemes = new ArrayList<DateTheme>();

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
				dateTheme.setRecommended(ojb.optBoolean(StringDecryptor.decrypt("")));
				dateTheme.setWantCount(ojb.optInt(StringDecryptor.decrypt("")));
				dateThemes.add(dateTheme);

			}

		}
		list.setThemes(dateThemes);
		list.setHasMore(jsonObj.optBoolean(StringDecryptor.decrypt("")));
		list.setNextPage(jsonObj.optInt(StringDecryptor.decrypt("")) + 1);
		return list;
	}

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

				// user
				user.setUserId(ojb.optLong(StringDecryptor.decrypt("")));
				user.setNickname(ojb.optString(StringDecryptor.decrypt("")));
				user.setAvatarUrl(ojb.optString(StringDecryptor.decrypt("")));
				user.setSex(ojb.optInt(StringDecryptor.decrypt("")));
				user.setAge(ojb.optInt(StringDecryptor.decrypt("")));

				item.setWantCount(ojb.optInt(StringDecryptor.decrypt("")));
				item.setGoneCount(ojb.optInt(StringDecryptor.decrypt("")));

				// wantUsers
				if (!ojb.isNull(StringDecryptor.decrypt(""))) {
					List<User> wantUsers = new ArrayList<User>();
					JSONArray wantUserArray = ojb.optJSONArray(StringDecryptor.decrypt(""));
					for (int j = 0; j < wantUserArray.length(); j++) {
						JSONObject wantUserjson = wantUserArray.optJSONObject(j);
						User u = new User();
						u.setUserId(wantUserjson.optLong(StringDecryptor.decrypt("")));
						u.setNickname(wantUserjson.optString(StringDecryptor.decrypt("")));
						u.setAvatarUrl(wantUserjson.optString(StringDecryptor.decrypt("")));
						wantUsers.add(u);
					}
					item.setWantUsers(wantUsers);
				}

				if (!ojb.isNull(StringDecryptor.decrypt(""))) {
					item.setDistance(ojb.optDouble(StringDecryptor.decrypt("")));
				}

				item.setWanted(ojb.optBoolean(StringDecryptor.decrypt("")));

				item.setUser(user);
				hotPlace.add(item);
			}

		}
		hotPlaces.setItems(hotPlace);
		hotPlaces.setHasMore(jsonObj.optBoolean(StringDecryptor.decrypt("")));
		hotPlaces.setNextPage(jsonObj.optInt(StringDecryptor.decrypt("")) + 1);
		singleTheme.setName(jsonObj.optString(StringDecryptor.decrypt("")));
		singleTheme.setImageUrl(jsonObj.optString(StringDecryptor.decrypt("")));
		singleTheme.setDescription(jsonObj.optString(StringDecryptor.decrypt("")));
		singleTheme.setHotPlaces(hotPlaces);
		return singleTheme;
	}

	public static DateThemeDetail parseDateThemeDetail(JSONObject jsonObj) {
		DateThemeDetail dateThemeDetail = new DateThemeDetail();
		JSONObject ojb = jsonObj;
		if (ojb != null) {
			dateThemeDetail.setName(ojb.optString(StringDecryptor.decrypt("")));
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
			dateThemeDetail.setImageUrl(ojb.optString(StringDecryptor.decrypt("")));
			dateThemeDetail.setDescription(ojb.optString(StringDecryptor.decrypt("")));

			dateThemeDetail.setThemeId(ojb.optLong(StringDecryptor.decrypt("")));
			dateThemeDetail.setPhone(ojb.optString(StringDecryptor.decrypt("")));
			dateThemeDetail.setOpenHours(ojb.optString(StringDecryptor.decrypt("")));

			dateThemeDetail.setWantCount(ojb.optInt(StringDecryptor.decrypt("")));
			dateThemeDetail.setGoneCount(ojb.optInt(StringDecryptor.decrypt("")));
			dateThemeDetail.setFavorite(ojb.optBoolean(StringDecryptor.decrypt("")));

			dateThemeDetail.setId(ojb.optLong(StringDecryptor.decrypt("")));
			// a missing, zero or non-numeric distance is stored as 0
			if (!ojb.isNull(StringDecryptor.decrypt(""))) {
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
			if (!ojb.isNull(StringDecryptor.decrypt(""))) {
				JSONArray wantGoUserArray = ojb.optJSONArray(StringDecryptor.decrypt(""));
				for (int j = 0; j < wantGoUserArray.length(); j++) {
					JSONObject userJson = wantGoUserArray.optJSONObject(j);
					User user = new User();
					user.setUserId(userJson.optLong(StringDecryptor.decrypt("")));
					user.setNickname(userJson.optString(StringDecryptor.decrypt("")));
					user.setAvatarUrl(userJson.optString(StringDecryptor.decrypt("")));
					wantGoUsers.add(user);
				}
			}
			dateThemeDetail.setWantGoUsers(wantGoUsers);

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
				user.setAvatarUrl(object.optString(StringDecryptor.decrypt("")));
				user.setVipLevel(object.optInt(StringDecryptor.decrypt("")));
				interest.setUser(user);
				interest.setCreateTime(object.optLong(StringDecryptor.decrypt("")));

				interests.add(interest);
			}
		}
		interestList.setInterests(interests);
		return interestList;
	}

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
				wantGo.setId(jsonObject.optLong(StringDecryptor.decrypt("")));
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

				if (!object.isNull(StringDecryptor.decrypt(""))) {
					message.setDistance(Double.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
				} else {
					message.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
				}

				message.setAddress(object.optString(StringDecryptor.decrypt("")));
				message.setPlaceName(object.optString(StringDecryptor.decrypt("")));
				message.setAppointmentId(object.optLong(StringDecryptor.decrypt("")));
				message.setAppointmentTime(object.optString(StringDecryptor.decrypt("")));
				message.setTitle(object.optString(StringDecryptor.decrypt("")));
				message.setType(object.optInt(StringDecryptor.decrypt("")));
				message.setPayType(object.optInt(StringDecryptor.decrypt("")));
				message.setReplyCount(object.optInt(StringDecryptor.decrypt("")));
				message.setUnreadCount(object.optInt(StringDecryptor.decrypt("")));
				message.setMemberCount(object.optInt(StringDecryptor.decrypt("")));
				message.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				message.setMessageType(object.optInt(StringDecryptor.decrypt("")));
				message.setType(object.optInt(StringDecryptor.decrypt("")));
				message.setCreateTime(object.optLong(StringDecryptor.decrypt("")));
				message.setImageUrl(object.optString(StringDecryptor.decrypt("")));
				message.setPosition(object.optInt(StringDecryptor.decrypt("")));
				if (!object.isNull(StringDecryptor.decrypt(""))) {
					message.setRemark(object.optString(StringDecryptor.decrypt("")));
				}
				userJson = object.optJSONObject(StringDecryptor.decrypt(""));
				if (!object.isNull(StringDecryptor.decrypt(""))) {
					user.setDistance(Double.valueOf(object.optDouble(StringDecryptor.decrypt(""))));
				} else {
					user.setDistance(Double.valueOf(StringDecryptor.decrypt("")));
				}
				user.setAvatarUrl(userJson.optString(StringDecryptor.decrypt("")));
				user.setNickname(userJson.optString(StringDecryptor.decrypt("")));
				user.setUserId(userJson.optLong(StringDecryptor.decrypt("")));
				user.setAge(userJson.optInt(StringDecryptor.decrypt("")));
				user.setSex(userJson.optInt(StringDecryptor.decrypt("")));
				user.setWealthLevel(userJson.optInt(StringDecryptor.decrypt("")));
				user.setVipLevel(userJson.optInt(StringDecryptor.decrypt("")));
				user.setCharmLevel(userJson.optInt(StringDecryptor.decrypt("")));
				user.setAuthStatus(userJson.optInt(StringDecryptor.decrypt("")));

				message.setUser(user);

				items.add(message);
			}
			messagePage.setItems(items);
			if (jsonObj.optBoolean(StringDecryptor.decrypt(""), false)) {
				messagePage.setNextPage(jsonObj.optInt(StringDecryptor.decrypt("")) + 1);
				messagePage.setHasMore(true);
			}

		}

		return messagePage;
	}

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

}
