/*
 * Sends a POST with a byte body through Apache Commons HttpClient and wraps the result in
 * HttpResponse. postText encodes a string and hands it to postBytes. postBytes adds the header
 * map, an optional proxy from preferences and the timeouts, then runs the request. On failure it
 * returns an HttpResponse built with null.
 */
package frame.analytics.transport;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpPoster {
	/**
	 * Both limits are in milliseconds. timeout is the wait for a pooled connection, and
	 * readTimeout is the socket read limit.
	 */
	private int timeout = 20000;
	/**
	 * This is checked only once, just before the request runs. If null is passed in, unboxing it
	 * throws inside postBytes, and the catch turns that into a null response.
	 */
	private Boolean cancelled = false;
	private int readTimeout = 20000;

	public HttpPoster() {

	}

	public HttpPoster(Boolean cancelled) {
		this.cancelled = cancelled;
	}

	public HttpResponse postText(String label, Map<String, String> params, String cipher, String url) {
		byte[] data;
		HttpResponse response = null;
		try {
			Logger.log(StringDecryptor.decrypt(""), cipher);
			data = cipher.getBytes(StringDecryptor.decrypt(""));
			response = postBytes(label, params, data, url);
		} catch (UnsupportedEncodingException e) {
			response = new HttpResponse(null);
			e.printStackTrace();
		}
		return response;
	}

	public HttpResponse postBytes(String label, Map<String, String> params, byte[] data, String url) {
		Logger.log(StringDecryptor.decrypt(""), label);
		try {
			long s = System.currentTimeMillis();
			// The label argument becomes the request URI, and url becomes the entity's content
			// type.
			PostMethod post = new PostMethod(label);
			post.setRequestEntity(new ByteArrayRequestEntity(data, url));
			if (params != null) {
				for (String key : params.keySet()) {
					// Null or empty keys are skipped rather than sent as headers.
					if (TextUtils.isEmpty(key)) {
						continue;
					}
					post.addRequestHeader(key, params.get(key));
				}
			}
			HttpClient client = new HttpClient();
			// A proxy is used only when the stored host is non-empty. The port comes from a
			// separate stored int.
			if (!TextUtils.isEmpty(PrefsHelper.getString(StringDecryptor.decrypt("")))) {
				client.getHostConfiguration().setProxy(PrefsHelper.getString(StringDecryptor.decrypt("")), PrefsHelper.getInt(StringDecryptor.decrypt("")));
			}
            client.getParams().setConnectionManagerTimeout((long) timeout);
			client.getParams().setSoTimeout(readTimeout);
			if (cancelled) {
				return new HttpResponse(null);
			}
			int status = client.executeMethod(post);
			// Success needs status 200 and a body that is not blank. The body is returned
			// untrimmed; any other outcome falls through to the null response.
			if (status == 200) {
				String result = post.getResponseBodyAsString();
				long e = System.currentTimeMillis();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (e - s) + StringDecryptor.decrypt(""));
				if (result != null && result.trim().length() > 0) {
					Logger.log(StringDecryptor.decrypt(""), result);
					return new HttpResponse(result);
				}
			}
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + status);
        } catch (Exception e) {
			e.printStackTrace();
		}
		return new HttpResponse(null);
	}

}
