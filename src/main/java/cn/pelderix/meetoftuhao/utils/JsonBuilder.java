/*
 * Builds JSON strings with org.json. Each method puts its arguments into a fresh JSONObject under
 * fixed keys and returns toString(). A JSONException is printed, and the object built up to that
 * point is still returned.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json串工具类
 *
 */
public class JsonBuilder {
	
	/**
	 * A null one or two leaves its key out, because put with a null value removes the mapping. The
	 * last entry is always 0.
	 */
	public static String buildRecordJson(String useid,long time,int type,String one,String two,int cost){
		JSONObject json=new JSONObject();
		try {
			json.put(StringDecryptor.decrypt(""), useid);
			json.put(StringDecryptor.decrypt(""), time);
			json.put(StringDecryptor.decrypt(""), type);
			json.put(StringDecryptor.decrypt(""), one);
			json.put(StringDecryptor.decrypt(""), two);
			json.put(StringDecryptor.decrypt(""), cost);
			json.put(StringDecryptor.decrypt(""), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * msgId为0时不写入
	 */
	public static String buildTimedJson(String useid,long hTime,long msgId,long time,String reward){
		JSONObject json=new JSONObject();
		try {
			json.put(StringDecryptor.decrypt(""),useid);
			json.put(StringDecryptor.decrypt(""),hTime);
			if(msgId!=0)json.put(StringDecryptor.decrypt(""),msgId);
			json.put(StringDecryptor.decrypt(""),time);
			// The two final entries hold constant values, not arguments.
			json.put(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
			json.put(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String buildAgreeJson(String useid,long oid,long time){
		JSONObject json=new JSONObject();
		try {
			json.put(StringDecryptor.decrypt(""),useid);
			json.put(StringDecryptor.decrypt(""),oid);
			json.put(StringDecryptor.decrypt(""),time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	
	/**
	 * A null oid produces "{}", since put with null removes the key; the same holds for
	 * buildStringJson.
	 */
	public static String buildTypeJson(String oid){
		JSONObject json=new JSONObject();
		try {
			json.put(StringDecryptor.decrypt(""), oid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static String buildStringJson(String userId){
		JSONObject jsonObj=new JSONObject();
		try {
			jsonObj.put(StringDecryptor.decrypt(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	/**
	 * Arguments are put in parameter order. age and city stay strings, while grade, sex, red,
	 * nimable and cost are stored as numbers. A null header, nickname, one, age or city drops its
	 * entry.
	 */
	public static String buildCallInviteExtra(int type, long date,
			String useid, int grade, int sex, String header,
			String nickname, long time, String one, int red,
			int nimable, String age, String city, int cost) {
		JSONObject json=new JSONObject();
		try {
			json.put(StringDecryptor.decrypt(""),type);
			json.put(StringDecryptor.decrypt(""),date);
			json.put(StringDecryptor.decrypt(""), useid);
			json.put(StringDecryptor.decrypt(""), grade);
			json.put(StringDecryptor.decrypt(""),sex);
			json.put(StringDecryptor.decrypt(""),header);
			json.put(StringDecryptor.decrypt(""),nickname);
			json.put(StringDecryptor.decrypt(""),time);
			json.put(StringDecryptor.decrypt(""),one);
			json.put(StringDecryptor.decrypt(""),red);
			json.put(StringDecryptor.decrypt(""),nimable);
			json.put(StringDecryptor.decrypt(""),age);
			json.put(StringDecryptor.decrypt(""),city);
			json.put(StringDecryptor.decrypt(""),cost);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
}
