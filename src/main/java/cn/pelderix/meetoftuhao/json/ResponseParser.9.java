package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import frame.storage.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
	/** 配置信息 */
	public static void applyUserConfig(JSONObject json, boolean saveUserFGift) {
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject dataObj = json.optJSONObject(StringDecryptor.decrypt(""));
			if(!Double.isNaN(dataObj.optDouble(StringDecryptor.decrypt("")))) {
				MyApplication.user.setCoinBalance(dataObj.optDouble(StringDecryptor.decrypt("")));
			}
			if(!Double.isNaN(dataObj.optDouble(StringDecryptor.decrypt("")))) {
				MyApplication.user.setPointBalance(dataObj.optDouble(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			if(MyApplication.userDataConfig == null)
				MyApplication.userDataConfig = new UserDataConfig();
			MyApplication.userDataConfig.setChannel(json.optString(StringDecryptor.decrypt("")));
			EventReporter.channelTag = json.optString(StringDecryptor.decrypt(""));
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userDataConfig == null)
				MyApplication.userDataConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				MyApplication.userDataConfig.setMenuVisibility(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setVerifyMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setViewPrice(joFlag.optDouble(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
				MyApplication.userDataConfig.setGiftMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setRewardMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setSharePrice(joFlag.optDouble(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setLessonPrice(joFlag.optDouble(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setOrderMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setPublishMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setLaunchMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setFriendMode(joFlag.optInt(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userDataConfig == null)
				MyApplication.userDataConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setMaxFreeCount(0);
			} else {
				MyApplication.userDataConfig.setMaxFreeCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setMaxJoinCount(0);
			} else {
				MyApplication.userDataConfig.setMaxJoinCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setCanJoin(false);
			} else {
				MyApplication.userDataConfig.setCanJoin(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setCanScan(false);
			} else {
				MyApplication.userDataConfig.setCanScan(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setCanPost(false);
			} else {
				MyApplication.userDataConfig.setCanPost(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setCanExchange(false);
			} else {
				MyApplication.userDataConfig.setCanExchange(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setForceUpdate(false);
			} else {
				MyApplication.userDataConfig.setForceUpdate(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setFreeCouponCount(0);
			} else {
				MyApplication.userDataConfig.setFreeCouponCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setRoomCouponCount(0);
			} else {
				MyApplication.userDataConfig.setRoomCouponCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setNewCouponCount(1);
			} else {
				MyApplication.userDataConfig.setNewCouponCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setPresentCouponCount(0);
			} else {
				MyApplication.userDataConfig.setPresentCouponCount(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setCouponRemind(false);
			} else {
				MyApplication.userDataConfig.setCouponRemind(joFlag.optBoolean(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setCouponActivity(0);
			} else {
				MyApplication.userDataConfig.setCouponActivity(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if((joFlag.isNull(StringDecryptor.decrypt("")))) {
				MyApplication.userDataConfig.setNeedGuide(false);
			} else {
				MyApplication.userDataConfig.setNeedGuide(true);
				JSONObject joNeed = joFlag.optJSONObject(StringDecryptor.decrypt(""));
				if(joNeed.isNull(StringDecryptor.decrypt("")))
					;
				else {
					MyApplication.userDataConfig.setGuideId(joNeed.optInt(StringDecryptor.decrypt("")));
				}
				if(joNeed.isNull(StringDecryptor.decrypt("")))
					;
				else {
					List<Integer> keys = new ArrayList<Integer>();
					JSONArray jaKeys = joNeed.optJSONArray(StringDecryptor.decrypt(""));
					if(jaKeys != null)
						for (int i = 0; i < jaKeys.length(); i++) {
							keys.add(jaKeys.optInt(i));
						}
					MyApplication.userDataConfig.setGuideKeywords(keys);
				}
				if (joNeed.isNull(StringDecryptor.decrypt("")))
					;
				else {
					MyApplication.userDataConfig.setGuideCategory(joNeed.optInt(StringDecryptor.decrypt("")));
				}
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userDataConfig == null)
				MyApplication.userDataConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setGreetLimit(joFlag.optInt(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setGreetText(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setVipGreetText(joFlag.optString(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userDataConfig == null)
				MyApplication.userDataConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setGreetTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setMessageTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setFollowTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userDataConfig == null)
				MyApplication.userDataConfig = new UserDataConfig();
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setFolderGreetTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setFolderVisitTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.userDataConfig.setFolderDateTip(joFlag.optString(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject joAgora = json.optJSONObject(StringDecryptor.decrypt(""));
			if(joAgora.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.user.setAgoraUid(joAgora.optInt(StringDecryptor.decrypt("")));
			}
			if(joAgora.isNull(StringDecryptor.decrypt("")))
				;
			else {
			MyApplication.user.setAgoraRole(joAgora.optInt(StringDecryptor.decrypt("")));
			}
			if(joAgora.isNull(StringDecryptor.decrypt("")))
				;
			else {
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + joAgora.optString(StringDecryptor.decrypt("")));
				MyApplication.user.setAgoraToken(joAgora.optString(StringDecryptor.decrypt("")));
			}
			if(joAgora.isNull(StringDecryptor.decrypt("")))
				;
			else {
				MyApplication.user.setAgoraTokenExpire(joAgora.optLong(StringDecryptor.decrypt("")));
			}
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			MyApplication.userDataConfig.setHasCredit(true);
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else MyApplication.userDataConfig.setCreditExpireDate(joFlag.optString(StringDecryptor.decrypt("")));
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else MyApplication.userDataConfig.setCreditAmount(joFlag.optDouble(StringDecryptor.decrypt("")));
			if(joFlag.isNull(StringDecryptor.decrypt("")))
				;
			else MyApplication.userDataConfig.setCreditLevel(joFlag.optInt(StringDecryptor.decrypt("")));
		}
		if(json.isNull(StringDecryptor.decrypt(""))) {
			MyApplication.userDataConfig.setHasCredit(false);
		}
		if(json.isNull(StringDecryptor.decrypt("")))
			;
		else {
			JSONObject joFlag = json.optJSONObject(StringDecryptor.decrypt(""));
			if(MyApplication.userDataConfig == null)
				MyApplication.userDataConfig = new UserDataConfig();

			if(!joFlag.isNull(StringDecryptor.decrypt(""))) {
				MyApplication.userDataConfig.setGroupLimit(joFlag.optInt(StringDecryptor.decrypt("")));
			}
		}
		if(saveUserFGift) {
			if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getGiftCount() < 2) {
				// 计数最多累加到 2
				MyApplication.userDataConfig.setGiftCount(MyApplication.userDataConfig.getGiftCount() + 1);
			}
		}
		MyApplication.saveConfig();
	}
	/** 解析简单文本列表 */
	public static LinkedList<String> parseStringList(JSONObject json) {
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
		Agora agora = new Agora();
		if(dataObj.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setAppId(dataObj.optString(StringDecryptor.decrypt("")));
		if(dataObj.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setChannelName(dataObj.optString(StringDecryptor.decrypt("")));
		if(dataObj.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setToken(dataObj.optString(StringDecryptor.decrypt("")));
		return agora;
	}
	/** 解析Agora配置信息，另含一个整数字段 */
	public static Agora parseAgoraConfigWithId(JSONObject response) {
		Agora agora = new Agora();

		if(response.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setUid(response.optInt(StringDecryptor.decrypt("")));
		if(response.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setAppId(response.optString(StringDecryptor.decrypt("")));
		if(response.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setChannelName(response.optString(StringDecryptor.decrypt("")));
		if(response.isNull(StringDecryptor.decrypt("")))
			;
		else agora.setToken(response.optString(StringDecryptor.decrypt("")));
		return agora;
	}
}
