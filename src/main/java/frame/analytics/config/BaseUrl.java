/*
 * Works out the report server address once, when the class loads, and builds endpoint URLs by
 * appending fixed paths to it. defaultBaseUrl gets the address from EnvConstants.basePrefix
 * through parseBaseUrl. If the prefix is empty, it falls back to a fixed string.
 */
package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.constants.EnvConstants;

/**
* @ClassName BaseUrl
* @Description 上报地址
*/
public class BaseUrl {

    public static String baseUrl = defaultBaseUrl();

    /**
     * This must stay after baseUrl. Static fields initialize in textual order, so if it came
     * first, url and legacyUrl would be built while baseUrl is still null.
     */
    public static BaseUrl instance = new BaseUrl();

    @Deprecated
    public String legacyUrl = baseUrl + StringDecryptor.decrypt("");

    public String url = baseUrl + StringDecryptor.decrypt("");

	@Deprecated
	public static final String legacyKey = StringDecryptor.decrypt("");

    public static String defaultBaseUrl() {
        String prefix = EnvConstants.basePrefix;
        String url = parseBaseUrl(prefix);
        if (url == null) {
            url = StringDecryptor.decrypt("");
        }
        return url;
    }

    // Replaces a delimited segment of the prefix and rebuilds the address from its first two parts
    public static String parseBaseUrl(String prefix) {
        String url = null;
        if (!TextUtils.isEmpty(prefix)) {
            // start is the index just past the opening marker. end looks for the closing marker
            // only from that point on, so the prefix must contain the closing marker after the
            // opening one, or substring throws.
            int start = prefix.indexOf(StringDecryptor.decrypt("")) + StringDecryptor.decrypt("").length();
            int end = prefix.indexOf(StringDecryptor.decrypt(""), start);
            String mid = prefix.substring(start, end);
            // String.replace swaps every occurrence of mid, not just the delimited one.
            prefix = prefix.replace(mid, StringDecryptor.decrypt(""));
            String[] array = prefix.split(StringDecryptor.decrypt(""));
            // The split must yield at least two parts, or indexing array[1] throws. Any parts
            // after the second are dropped.
            url = array[0] + StringDecryptor.decrypt("") + array[1];
        }
        return url;
    }
}
