/*
 * Wraps the Apache Commons HttpClient library for GET, raw-body POST and multipart POST or PUT,
 * creating a new library client for each call with this instance's connect and socket timeouts.
 * Each request method returns an HttpResponse and does not throw for network failures: a non-200
 * status, a caught exception or offline mode all yield an HttpResponse built from null. The
 * multipart paths turn a parameter map into file, UploadQueue or text parts and add the cookie
 * header when cookie is set, and the progress variant reports percent written against totalBytes.
 * doGet and postBytes use a proxy taken from stored preferences when one is configured, and the
 * multipart paths set none.
 */
package frame.net;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.listener.ProgressListener;
import frame.net.upload.HttpResponse;
import frame.net.upload.UploadQueue;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpClient {

    /**
     * Sent as a request header only by the two multipart methods; doGet and postBytes do not use
     * it.
     */
    public String cookie;


    /**
     * Connect and socket timeouts in milliseconds, 20 s each, applied to the new client that each
     * method creates.
     */
    private int connectTimeout = 20000;

    /**
     * When true, each request method sets up its client and then returns a response built from
     * null without touching the network. It is a boxed Boolean, so a null passed to the
     * constructor makes the comparison throw NullPointerException, which the surrounding catch
     * turns into the same null-body response.
     */
    private Boolean offline = false;

    private int socketTimeout = 20000;

    /**
     * Length of the current multipart body, written by sendMultipartWithProgress and read by its
     * progress callback.
     */
    long totalBytes = 0;

    /**
     * Status of the last progress upload; -100 means executeMethod never returned a code, because
     * of offline mode or an exception.
     */
    int lastStatusCode;

    public HttpClient() {

    }


    public HttpClient(Boolean offline) {
        this.offline = offline;
    }

    /**
     * Appends the query from buildQuery to the URL and sends a GET. A null or empty map, or one
     * whose entries were all skipped, leaves the URL unchanged.
     */
    public HttpResponse doGet(String u, Map<String, String> params) {

        String str = "";
        if (params != null) {
            str = buildQuery(params);
        }

        if (str != null && str.length() > 0) {
            // If the URL already ends with either of two fixed suffixes the query is appended as
            // it is; otherwise a fixed separator goes in between.
            if (u.endsWith(StringDecryptor.decrypt("")) || u.endsWith(StringDecryptor.decrypt("")))
                u += str;
            else
                u += StringDecryptor.decrypt("") + str;
        }
        Logger.log("", StringDecryptor.decrypt("") + u + StringDecryptor.decrypt("") + str);

        try {
            org.apache.commons.httpclient.methods.GetMethod method = new org.apache.commons.httpclient.methods.GetMethod(u);
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            // A proxy is set only when the stored host preference is non-empty, and its port comes
            // from a stored int.
            if (!TextUtils.isEmpty(PrefsHelper.getString(StringDecryptor.decrypt(""))))
                client.getHostConfiguration()
                        .setProxy(PrefsHelper.getString(StringDecryptor.decrypt("")), PrefsHelper.getInt(StringDecryptor.decrypt(""))); // 使用代理
            client.getHttpConnectionManager().getParams().setConnectionTimeout(this.connectTimeout);
            client.getParams().setSoTimeout(this.socketTimeout);
            // The offline check comes after the client is configured, so offline mode still reads
            // the proxy preferences before returning.
            if (offline == true) {
                return new HttpResponse(null);
            }
            int responseCode = client.executeMethod(method);
            // Only status 200 yields a body; any other code, other 2xx codes included, is logged
            // and falls through to the null-body response, as do caught exceptions.
            if (responseCode == 200) {
                String result = method.getResponseBodyAsString();
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + result);
                return new HttpResponse(result);
            } else {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e.getMessage());
        }
        return new HttpResponse(null);
    }

    /**
     * 由Map参数生成Get方法的查询串
     */
    public static String buildQuery(Map<String, String> params) {
        // Each entry with a non-null key and value becomes the URL-encoded key, a fixed separator
        // and the URL-encoded value, followed by a fixed delimiter, and the builder's last
        // character is then cut off. The single-argument URLEncoder.encode uses the platform
        // default charset. A null or empty map returns an empty string.
        String result = "";
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getKey().toString()) + StringDecryptor.decrypt("")
                            + URLEncoder.encode(entry.getValue().toString()));
                    sb.append(StringDecryptor.decrypt(""));
                }
            }
            // 全部条目被跳过时没有末尾分隔符可去
            result = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        }
        return result;
    }


    /**
     * 发送Json数据
     *
     * @param url
     * @param joJsonData
     * @return
     */
    public HttpResponse postJson(String url, JSONObject joJsonData) {
        // Sends the JSON text as the body, with the content type that postBody fixes.
        return postBody(url, joJsonData.toString());
    }

    /**
     * 以默认内容类型发送字符串
     *
     * @param url
     * @param body
     * @return
     */
    public HttpResponse postBody(String url, String body) {
        return postString(url, body, StringDecryptor.decrypt(""));
    }

    /**
     * @param url
     * @param postString
     * @param contentType
     * @return
     */
    public HttpResponse postString(String url, String postString, String contentType) {
        HttpResponse result = null;
        try {
            Logger.log("", StringDecryptor.decrypt("") + url + StringDecryptor.decrypt("") + postString);
            // The string becomes bytes in a fixed charset; if that charset is unsupported the
            // result is a null-body response, and postBytes catches its own exceptions, so nothing
            // else arrives here.
            result = postBytes(url, postString.getBytes(StringDecryptor.decrypt("")), contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = new HttpResponse(null);
        }
        return result;
    }


    /**
     * @param url
     * @param postBytes
     * @param contentType
     * @return
     */
    public HttpResponse postBytes(String url, byte[] postBytes, String contentType) {
        try {
            // Sends the bytes as a ByteArrayRequestEntity with the given content type. The proxy,
            // offline and status handling match doGet, except that a non-200 code is logged
            // without the code and an exception is only printed.
            org.apache.commons.httpclient.methods.PostMethod method = new org.apache.commons.httpclient.methods.PostMethod(url);
            org.apache.commons.httpclient.methods.ByteArrayRequestEntity requestEntity = new org.apache.commons.httpclient.methods.ByteArrayRequestEntity(postBytes,
                    contentType);
            method.setRequestEntity(requestEntity);
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            if (!TextUtils.isEmpty(PrefsHelper.getString(StringDecryptor.decrypt(""))))
                client.getHostConfiguration()
                        .setProxy(PrefsHelper.getString(StringDecryptor.decrypt("")), PrefsHelper.getInt(StringDecryptor.decrypt(""))); // 使用代理
            client.getHttpConnectionManager().getParams().setConnectionTimeout(this.connectTimeout);
            client.getParams().setSoTimeout(this.socketTimeout);
            if (offline == true) {
                return new HttpResponse(null);
            }
            int statusCode = client.executeMethod(method);
            if (statusCode == 200) {
                String result = method.getResponseBodyAsString();
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + result);
                return new HttpResponse(result);
            } else {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HttpResponse(null);
    }

    /**
     * 使用默认类型发送 multipart post 数据
     *
     * @param url
     * @param params
     * @return response
     */
    public HttpResponse postForm(String url, Map<String, String> params) {
        // Goes through postFormDefault, which supplies a fixed file content type.
        return postFormDefault(url, params);
    }

    /**
     * 使用指定的文件内容类型发送 multipart post 数据
     *
     * @param url
     * @param params
     * @param contentType
     * @return
     */
    public HttpResponse postFormWithType(String url, Map<String, String> params, String contentType) {
        return postFormTyped(url, params, contentType);
    }


    public HttpResponse postFormDefault(String url, Map params) {
        return postFormTyped(url, params, StringDecryptor.decrypt(""));
    }

    public HttpResponse postFormTyped(String url, Map params, String contentType) {
        // Both form entry points end here; the fixed request-type string is compared by
        // sendMultipart with its own constant to pick PUT or POST.
        return sendMultipart(StringDecryptor.decrypt(""), url, params, contentType);
    }


    private HttpResponse sendMultipart(String requestType, String url, Map params, String contentType) {

        // Start time, used to log the request's duration on success.
        long iTimeStamp1 = System.currentTimeMillis();
        try {
            org.apache.commons.httpclient.methods.EntityEnclosingMethod method;
            // PUT when requestType equals a fixed constant, otherwise a PostRequest with its fixed
            // charset.
            if (StringDecryptor.decrypt("").equals(requestType)) {
                method = new org.apache.commons.httpclient.methods.PutMethod(url);
            } else {
                method = new PostRequest(url);
            }
            List<org.apache.commons.httpclient.methods.multipart.Part> parts = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();
            // Keys are cast to String, so a key of another type throws ClassCastException, which
            // is caught and gives a null-body response. Null keys and null values are skipped.
            for (Object key1 : params.keySet()) {
                if (key1 == null)
                    continue;
                String key = (String) key1;
                Object value = params.get(key);
                if (value == null) {
                    continue;
                }
                // Types are matched with getClass() ==, so only an exact UploadQueue, File or
                // File[] gets file handling; any other value, subclasses included, becomes a text
                // part from toString(). An UploadQueue adds its own parts, and its map key is not
                // used.
                if (value.getClass() == UploadQueue.class) {
                    parts.addAll(((UploadQueue) value).getParts());
                } else if (value.getClass() == File.class) {
                    parts.add(UploadQueue.createPart(key, (File) value, contentType));
                } else if (value.getClass() == File[].class) {
                    // Null elements in a File array are skipped; each other file becomes a part
                    // under the same key.
                    File[] filearray = (File[]) value;
                    if (filearray != null && filearray.length > 0) {
                        for (int ii = 0; ii < filearray.length; ii++) {
                            File file = filearray[ii];
                            if (file != null) {
                                parts.add(UploadQueue.createPart(key, file, contentType));
                            }
                        }

                    }
                } else {
                    parts.add(new TextPart(key, value.toString()));
                }

            }
            // Copies the list into the array that the entity constructor takes; an empty list
            // gives an empty array and a multipart body with no parts.
            org.apache.commons.httpclient.methods.multipart.Part[] array = new org.apache.commons.httpclient.methods.multipart.Part[parts.size()];
            if (parts.size() > 0) {
                for (int i = 0; i < parts.size(); i++) {
                    array[i] = parts.get(i);
                }
            }

            if (cookie != null) { // 另外还需要设置COOKIE
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                method.setRequestHeader(StringDecryptor.decrypt(""), "" + cookie);
            }

            // The entity is built from the part array and the parameters of the method created
            // above.
            org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity multipartRequestEntity = new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(
                    array, method.getParams());
            method.setRequestEntity(multipartRequestEntity);
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            client.getHttpConnectionManager().getParams().setConnectionTimeout(this.connectTimeout);
            client.getParams().setSoTimeout(this.socketTimeout);
            if (offline == true) {
                return new HttpResponse(null);
            }
            int statusCode = client.executeMethod(method);
            if (statusCode == 200) {
                String result = method.getResponseBodyAsString();
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + result);

                // On success the URL, the finish time and the elapsed milliseconds since entry are
                // logged.
                long iTimeStamp2 = System.currentTimeMillis();
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + url + StringDecryptor.decrypt("")
                        + iTimeStamp2);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (iTimeStamp2 - iTimeStamp1)
                        + StringDecryptor.decrypt(""));
                // A 200 with an empty or whitespace-only body gives a null-body response, the same
                // as a failure.
                if (result != null && result.trim().length() > 0) {
                    return new HttpResponse(result);
                } else {
                    return new HttpResponse(null);
                }
            } else {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + statusCode);
            }
        } catch (Exception e) {
            Logger.log(StringDecryptor.decrypt(""), "" + e);
            e.printStackTrace();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        return new HttpResponse(null);
    }

    /**
     * @param url
     * @param params
     * @param contentType
     * @return response
     */
    public HttpResponse uploadWithProgress(String url, Map params, String contentType, final ProgressListener listener) {
        // Uses the same fixed request-type handling as the plain form path, but through the
        // progress variant; listener must be non-null, because the callback calls it without a
        // check.
        return sendMultipartWithProgress(StringDecryptor.decrypt(""), url, params, contentType, listener);
    }

    /**
     * @param requestType
     * @param url
     * @param params
     * @param contentType
     * @return
     */
    private HttpResponse sendMultipartWithProgress(String requestType, String url, Map params, String contentType, final ProgressListener listener) {
        // Builds the parts exactly like sendMultipart, then wraps them in a MultipartBody that
        // reports progress, and keeps the status in lastStatusCode.
        long iTimeStamp1 = System.currentTimeMillis();
        // Reset first, so a return or exception before executeMethod delivers a code leaves -100.
        lastStatusCode = -100;
        try {
            org.apache.commons.httpclient.methods.EntityEnclosingMethod method;
            if (StringDecryptor.decrypt("").equals(requestType)) {
                method = new org.apache.commons.httpclient.methods.PutMethod(url);
            } else {
                method = new PostRequest(url);
            }
            List<org.apache.commons.httpclient.methods.multipart.Part> parts = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();
            for (Object key1 : params.keySet()) {
                if (key1 == null)
                    continue;
                String key = (String) key1;
                Object value = params.get(key);
                if (value == null) {
                    continue;
                }
                if (value.getClass() == UploadQueue.class) {
                    parts.addAll(((UploadQueue) value).getParts());
                } else if (value.getClass() == File.class) {
                    parts.add(UploadQueue.createPart(key, (File) value, contentType));
                } else if (value.getClass() == File[].class) {
                    File[] filearray = (File[]) value;
                    if (filearray != null && filearray.length > 0) {
                        for (int ii = 0; ii < filearray.length; ii++) {
                            File file = filearray[ii];
                            if (file != null) {
                                parts.add(UploadQueue.createPart(key, file, contentType));
                            }
                        }

                    }
                } else {
                    parts.add(new TextPart(key, value.toString()));
                }
            }

            org.apache.commons.httpclient.methods.multipart.Part[] array = new org.apache.commons.httpclient.methods.multipart.Part[parts.size()];
            if (parts.size() > 0) {
                for (int i = 0; i < parts.size(); i++) {
                    array[i] = parts.get(i);
                }
            }

            if (cookie != null) { // 另外还需要设置COOKIE
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                method.setRequestHeader(StringDecryptor.decrypt(""), "" + cookie);
            }
            //带进度监听
            final MultipartBody multipartRequestEntity = new MultipartBody(
                    array, method.getParams(), new MultipartBody.ProgressCallback() {
                @Override
                public void onProgress(long bytesReaded) {
                    // Percent is bytes written over totalBytes times 100, truncated: 512 of 2048
                    // bytes gives 0.25 × 100 = 25. The float division keeps fractions that integer
                    // division would drop to 0 until the very end.
                    int progress = (int) ((bytesReaded / (float) totalBytes) * 100);
                    listener.onProgress(progress);
                }
            });
            // The callback reads totalBytes only while executeMethod writes the body, so assigning
            // it here, after the entity is built, is early enough.
            totalBytes = multipartRequestEntity.getContentLength();
            method.setRequestEntity(multipartRequestEntity);
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            client.getHttpConnectionManager().getParams().setConnectionTimeout(this.connectTimeout);
            client.getParams().setSoTimeout(this.socketTimeout);
            if (offline == true) {
                return new HttpResponse(null);
            }
            lastStatusCode = client.executeMethod(method);
            // Same outcomes as in sendMultipart: a non-blank 200 body yields a response, anything
            // else a null-body response.
            if (lastStatusCode == 200) {
                String result = method.getResponseBodyAsString();
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + result);

                long iTimeStamp2 = System.currentTimeMillis();
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + url + StringDecryptor.decrypt("")
                        + iTimeStamp2);
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + (iTimeStamp2 - iTimeStamp1)
                        + StringDecryptor.decrypt(""));
                if (result != null && result.trim().length() > 0) {
                    return new HttpResponse(result);
                } else {
                    return new HttpResponse(null);
                }
            } else {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + lastStatusCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        return new HttpResponse(null);

    }

    /**
     * POST method whose getRequestCharSet always returns a fixed charset name in place of the one
     * the library would take from the Content-Type header.
     */
    class PostRequest extends org.apache.commons.httpclient.methods.PostMethod {
        public PostRequest(String url) {
            super(url);
        }

        @Override
        public String getRequestCharSet() {
            return StringDecryptor.decrypt("");
        }
    }

    /**
     * StringPart whose charset is set to a fixed name right after construction, replacing
     * StringPart's default for text values.
     */
    class TextPart extends org.apache.commons.httpclient.methods.multipart.StringPart {
        public TextPart(String name, String value) {
            super(name, value);
            setCharSet(StringDecryptor.decrypt(""));
        }

    }
}
