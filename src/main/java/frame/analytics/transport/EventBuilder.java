/*
 * Assembles RequestConfig objects for analytics reports and does no network work itself.
 * buildLegacyEvent and buildUserEvent wrap a JSON payload as the request label, aim it at one of
 * BaseUrl.instance's URLs, and pass it through buildRequest, which adds the common parameters and
 * selects ReportRequestBuilder. buildEvent instead builds a signed parameter map for a URL built
 * from channelId and selects TaggedRequestTask.
 */
package frame.analytics.transport;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.BaseUrl;
import frame.analytics.request.ReportRequestBuilder;
import frame.net.task.TaggedRequestTask;
import frame.net.upload.RequestConfig;
import frame.storage.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {

	private static final Class reportClass = TaggedRequestTask.class;

	private static final Class eventClass = ReportRequestBuilder.class;

	/**
	 * Every JSON-based event shares these five parameters. Three are fixed; the others carry the
	 * app version code and channel id from AppInfo. The caller's JSON text travels as the label.
	 */
	private static RequestConfig buildRequest(String url, String label) {
		RequestConfig event = new RequestConfig(url);
		HashMap<String, String> params = new HashMap();
		params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		params.put(StringDecryptor.decrypt(""), AppInfo.versionCode);
		params.put(StringDecryptor.decrypt(""), AppInfo.channelId);
		event.setParams(params);
		event.setLabel(label);
		event.setTaskClass(eventClass);
		return event;
	}

	@Deprecated
	public static RequestConfig buildLegacyEvent(String content) {
		JSONObject event = new JSONObject();
		try {
			event.put(StringDecryptor.decrypt(""), content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(BaseUrl.instance.legacyUrl, event.toString());
	}

	public static RequestConfig buildUserEvent(User user, boolean isVip, JSONObject content) {
		JSONObject event = new JSONObject();
		try {
			// With a null user, the event holds only the content field.
			if (user != null) {
				event.put(StringDecryptor.decrypt(""), user.getUserId());
				event.put(StringDecryptor.decrypt(""), user.getSex());
				event.put(StringDecryptor.decrypt(""), user.getHeight());
				// The VIP flag is sent as 1 or 0, not as a JSON boolean.
				event.put(StringDecryptor.decrypt(""), isVip ? 1 : 0);
			}
			event.put(StringDecryptor.decrypt(""), content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildRequest(BaseUrl.instance.url, event.toString());
	}

	public static RequestConfig buildEvent(String channelId, String auth, String authData, String eventId,
										   String category, String label, Double money) {
		// Unix time in seconds, not milliseconds. The same value feeds both the signature and the
		// time parameter, so they stay consistent.
		long time = System.currentTimeMillis() / 1000;
		// The nonce depends only on the lower-cased category, so the same category always gives
		// the same nonce. A null category throws here.
		String nonce = CryptoUtils.hash(category.toLowerCase());
		String sn = StringDecryptor.decrypt("") + label + StringDecryptor.decrypt("") + time +
				StringDecryptor.decrypt("") + nonce + StringDecryptor.decrypt("") + authData;
		// The signature hashes label, time, nonce and authData in this fixed order with separators
		// between them, so changing any of these values or the order changes sign.
		String sign = CryptoUtils.hash(sn);
		Map<String, String> map = new HashMap();
		map.put(StringDecryptor.decrypt(""), "");
		map.put(StringDecryptor.decrypt(""), channelId);
		map.put(StringDecryptor.decrypt(""), nonce);
		map.put(StringDecryptor.decrypt(""), time+"");
		map.put(StringDecryptor.decrypt(""), label);
		map.put(StringDecryptor.decrypt(""), sign);
		map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		map.put(StringDecryptor.decrypt(""), auth);
		map.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		map.put(StringDecryptor.decrypt(""), eventId);
		// Amounts are sent only when positive. They are scaled by 10000 and cut toward zero, for
		// example 1.23456789 becomes 12345. Anything above 214748.3647 saturates at
		// Integer.MAX_VALUE.
		if (money != null && money>0) {
			Double temp = money * 10000;
			map.put(StringDecryptor.decrypt(""), String.valueOf(temp.intValue()));
		}
		// Every occurrence of the placeholder in the template is replaced by channelId.
		String url = StringDecryptor.decrypt("").replace(StringDecryptor.decrypt(""), channelId);
		RequestConfig event = new RequestConfig(url);
		event.setParams(map);
		event.setTaskClass(reportClass);
		return event;
	}

}
