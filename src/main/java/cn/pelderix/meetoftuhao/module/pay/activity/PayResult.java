/*
 * Parses the raw result string returned by the payment SDK into status, memo and result fields.
 * The constructor splits the string on a separator and checks each piece against three prefixes.
 * extractValue then takes the text between the key and the last occurrence of a closing marker. A
 * field whose prefix is not found stays null, and a null or empty input leaves all three null.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (!TextUtils.isEmpty(rawResult)) {
			String[] resultParams = rawResult.split(StringDecryptor.decrypt(""));
			for (String resultParam : resultParams) {
				if (resultParam.startsWith(StringDecryptor.decrypt(""))) {
					// The checks are independent ifs, so a later piece with the same prefix
					// overwrites an earlier value.
					resultStatus = extractValue(resultParam, StringDecryptor.decrypt(""));
				}
				if (resultParam.startsWith(StringDecryptor.decrypt(""))) {
					memo = extractValue(resultParam, StringDecryptor.decrypt(""));
				}
				if (resultParam.startsWith(StringDecryptor.decrypt(""))) {
					result = extractValue(resultParam, StringDecryptor.decrypt(""));
				}
			}
		}
	}

	@Override
	public String toString() {
		return StringDecryptor.decrypt("") + resultStatus + StringDecryptor.decrypt("") + result + StringDecryptor.decrypt("") + memo
				+ StringDecryptor.decrypt("");
	}

	private String extractValue(String content, String key) {
		key = key + StringDecryptor.decrypt("");
		int start = content.indexOf(key);
		// The value runs from just after the first occurrence of the key to the last occurrence of
		// the marker. If the marker is absent, lastIndexOf returns -1 and substring throws.
		content = content.substring(start + key.length(), content.lastIndexOf(StringDecryptor.decrypt("")));
		return content;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
