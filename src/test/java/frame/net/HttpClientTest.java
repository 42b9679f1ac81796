/*
 * Checks HttpClient.buildQuery. Keys and values are URL-encoded in map order, pairs with a null
 * key or value are skipped, and the separator after the last pair is removed. A map with nothing
 * to send, or a null map, gives an empty string.
 */
package frame.net;

import static org.junit.Assert.assertEquals;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HttpClientTest {

	@Test
	public void buildQueryEncodesPairsSkipsNullsAndDropsTheLastSeparator() throws Exception {
		String is = StringDecryptor.decrypt("");
		String and = StringDecryptor.decrypt("");
		Map<String, String> params = new LinkedHashMap<>();
		params.put("city name", "Xi'an & Co");
		params.put("skipped", null);
		params.put(null, "skipped");
		params.put("page", "2");
		String query = URLEncoder.encode("city name", "UTF-8") + is + URLEncoder.encode("Xi'an & Co", "UTF-8") + and
				+ "page" + is + "2" + and;
		// The expected text is built with a separator after every pair, so its last character is
		// cut off here.
		assertEquals(query.substring(0, query.length() - 1), HttpClient.buildQuery(params));

		// nothing to send: no query, and no separator to drop
		assertEquals("", HttpClient.buildQuery(Collections.singletonMap("only", (String) null)));
		assertEquals("", HttpClient.buildQuery(null));
	}
}
