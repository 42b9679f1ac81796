/*
 * Wraps a server reply: the raw text, which is null when the request failed, and its JSON parse,
 * which is null when the text is missing or is not a JSON object.
 */
package frame.net.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器响应
 *
 */
public class HttpResponse {

    /**
     * 响应原文, 请求失败时为null
     */
    private String content;

    private JSONObject json;

    public HttpResponse(String content) {
        this.content = content;
        if (content != null) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                json = null;
            }
        }
    }

    public String getContent() {
        return content;
    }

    /**
     * @return 响应的JSON对象, 不是JSON时为null
     */
    public JSONObject getJson() {
        return json;
    }

    public String getString(String key) {
        // Requires a JSON body; when json is null this throws NullPointerException.
        return json.optString(key);
    }
}
