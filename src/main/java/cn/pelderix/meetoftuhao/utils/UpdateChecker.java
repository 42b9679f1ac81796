/*
 * Finds a reachable server host and switches the app over to it. When the network is up,
 * checkForUpdates runs a chain on a new thread that stops at the first success: it pings the
 * current base prefix, then asks two candidate hosts for a host mapping, then pings the fallback
 * host, and finally fetches a mapping from a direct URL. A mapping switches hosts only when one of
 * its entries names the default host, the fallback host or the current base prefix. applyHost then
 * rewrites the shared EnvConstants and analytics BaseUrl state, saves them to preferences and
 * sends two broadcasts. Requests to candidate hosts are form posts that carry a JSON body and a
 * double-hash signature.
 */
package cn.pelderix.meetoftuhao.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.constants.EnvConstants;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.utils.shell.CommandRunner;
import cn.pelderix.meetoftuhao.utils.shell.PingTask;

import frame.analytics.Analytics;
import frame.analytics.config.BaseUrl;
import frame.net.HttpClient;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.CryptoUtils;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();
    public static void checkForUpdates() {
        if (NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
            // Every call starts its own thread, so two calls can run the chain at once and both
            // write the same static host fields.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 步骤1：尝试主域名
                    if (tryPrimaryHost()) {
                        return;
                    }

                    // 步骤2：尝试候选域名
                    if (tryCandidateHosts()) {
                        return;
                    }

                    // 步骤3：尝试兜底域名
                    if (tryFallbackHost()) {
                        return;
                    }

                    // 步骤4：直接从服务器更新
                    tryDirectUpdate();
                }
            }).start();
        }
    }

    //连接主域名
    private static boolean tryPrimaryHost() {
        Logger.debug(TAG, StringDecryptor.decrypt(""));
        // On success the current base prefix stays as it is.
        if (isUrlHostValid(EnvConstants.basePrefix)) {
            Analytics.onEvent(StringDecryptor.decrypt(""));
            return true;
        }
        Analytics.onEvent(StringDecryptor.decrypt(""));
        // On failure the app is switched to the fallback host before any candidate is tried, so
        // the later steps see basePrefix equal to fallbackHost.
        applyHost(EnvConstants.Hosts.fallbackHost);
        return false;
    }

    //连接兜底域名
    private static boolean tryFallbackHost() {
        Logger.debug(TAG, StringDecryptor.decrypt(""));
        // This step only pings; on success the fallback host already applied by tryPrimaryHost
        // stays in place.
        if (isUrlHostValid(EnvConstants.Hosts.fallbackHost)) {
            Analytics.onEvent(StringDecryptor.decrypt(""));
            return true;
        }
        Analytics.onEvent(StringDecryptor.decrypt(""));
        return false;
    }

    //候选域名联接
    private static boolean tryCandidateHosts() {
        Logger.debug(TAG, StringDecryptor.decrypt(""));

        // 尝试第一个候选域名
        if (isUrlHostValid(EnvConstants.Hosts.firstCandidateHost)) {
            Analytics.onEvent(StringDecryptor.decrypt(""));
            // The request lists the default host, the fallback host and the current prefix; after
            // tryPrimaryHost has failed, the last two are the same value.
            HttpResponse res = buildRequest(
                    EnvConstants.Hosts.firstCandidateHost + StringDecryptor.decrypt(""),
                    EnvConstants.Hosts.defaultHost, EnvConstants.Hosts.fallbackHost, EnvConstants.basePrefix
            );
            if (parseHostResponse(res.getContent())) {
                Analytics.onEvent(StringDecryptor.decrypt(""));
                return true;
            }
            Analytics.onEvent(StringDecryptor.decrypt(""));
        } else {
            Analytics.onEvent(StringDecryptor.decrypt(""));
        }

        // 尝试第二个候选域名
        if (isUrlHostValid(EnvConstants.Hosts.secondCandidateHost)) {
            Analytics.onEvent(StringDecryptor.decrypt(""));
            HttpResponse res = buildRequest(
                    EnvConstants.Hosts.secondCandidateHost + StringDecryptor.decrypt(""),
                    EnvConstants.Hosts.defaultHost, EnvConstants.Hosts.fallbackHost, EnvConstants.basePrefix
            );
            if (parseHostResponse(res.getContent())) {
                Analytics.onEvent(StringDecryptor.decrypt(""));
                return true;
            }
            Analytics.onEvent(StringDecryptor.decrypt(""));
        } else {
            Analytics.onEvent(StringDecryptor.decrypt(""));
        }

        return false;
    }

    /**
     * Candidates go into the JSON array in the order given; a JSONException leaves a partly filled
     * object, which is still sent.
     */
    private static HttpResponse buildRequest(String url, String... candidates) {
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            reqJson.put(StringDecryptor.decrypt(""), MyApplication.getChannelId());
            reqJson.put(StringDecryptor.decrypt(""), 1);
            JSONArray candidatesArray = new JSONArray();
            for (String candidate : candidates) {
                candidatesArray.put(candidate);
            }
            reqJson.put(StringDecryptor.decrypt(""), candidatesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestConfig config = buildParams(url, reqJson.toString());
        HttpClient client = new HttpClient();
        return client.postForm(config.getUrl(), config.getParams());
    }

    //直接更新
    private static void tryDirectUpdate() {
        Logger.debug(TAG, StringDecryptor.decrypt(""));
        if (isUrlHostValid(EnvConstants.Hosts.directUpdateUrl)) {
            Analytics.onEvent(StringDecryptor.decrypt(""));
            // A client built with false, unlike the no-argument client used for the posts; the GET
            // carries no parameters.
            HttpClient client = new HttpClient(Boolean.valueOf(false));
            HttpResponse res = client.doGet(EnvConstants.Hosts.directUpdateUrl, (Map) null);
            if (parseHostResponse(res.getContent())) {
                Analytics.onEvent(StringDecryptor.decrypt(""));
            } else {
                Analytics.onEvent(StringDecryptor.decrypt(""));
            }
        } else {
            Analytics.onEvent(StringDecryptor.decrypt(""));
        }
    }

    //解析json
    private static boolean parseHostResponse(String responseBody) {
        boolean hasMatch = false;

        try {
            Logger.debug(TAG, StringDecryptor.decrypt("") + responseBody);
            JSONObject jsonObj = new JSONObject(responseBody);

            // A missing or JSON-null host list means no match.
            if (!jsonObj.isNull(StringDecryptor.decrypt(""))) {
                JSONArray hostArray = jsonObj.getJSONArray(StringDecryptor.decrypt(""));
                String defaultHost = EnvConstants.Hosts.defaultHost;
                String fallbackHost = EnvConstants.Hosts.fallbackHost;
                String basePrefix = EnvConstants.basePrefix;

                // The first matching entry wins and later entries are not read; for example, with
                // entries [unknown→x, default→y], the first is skipped and y is applied.
                for (int i = 0; i < hostArray.length(); i++) {
                    JSONObject hostObj = hostArray.getJSONObject(i);
                    // An entry is considered only when both of its keys are present and non-null.
                    if (!hostObj.isNull(StringDecryptor.decrypt("")) && !hostObj.isNull(StringDecryptor.decrypt(""))) {
                        String domain = hostObj.getString(StringDecryptor.decrypt(""));
                        if (TextUtils.equals(defaultHost, domain) ||
                                TextUtils.equals(fallbackHost, domain) ||
                                TextUtils.equals(basePrefix, domain)) {

                            String newHost = hostObj.getString(StringDecryptor.decrypt(""));
                            Logger.error(TAG, StringDecryptor.decrypt("") + newHost);
                            applyHost(newHost);
                            hasMatch = true;
                            return hasMatch;
                        }
                    }
                }
            }
            hasMatch = false;

        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            e.printStackTrace();
            hasMatch = false;
        }
        return hasMatch;
    }

    //连接站点
    private static boolean isUrlHostValid(String baseUrl) {
        // Only the host part of the URL is pinged; an empty URL, or one with no host, returns
        // false without a ping.
        return TextUtils.isEmpty(baseUrl) ? false : probeHost(Uri.parse(baseUrl).getHost());
    }

    //ping ip
    private static boolean probeHost(String host) {
        boolean probed = false;
        if (!TextUtils.isEmpty(host)) {
            StringBuffer stringBuffer = new StringBuffer();
            // The ping output collects in the buffer, which is not read here; only isReachable
            // decides the result.
            PingTask pingTask = new PingTask(host, 1, 5, stringBuffer);
            CommandRunner.execute(pingTask);
            if (pingTask.isReachable()) {
                probed = true;
            }
        }
        return probed;
    }

    /**
     * Replaces the static prefix and the EnvConstants instance, saves the host, derives the
     * analytics URL, and then notifies through two broadcasts, in that order.
     */
    private static void applyHost(String newHost) {
        EnvConstants.basePrefix = newHost;
        EnvConstants.instance = new EnvConstants();
        PrefsHelper.putString(StringDecryptor.decrypt(""), newHost);
        updateAnalyticsHost(newHost);
        MyApplication.getInstance2().sendUserBroadcast();
        MyApplication.getInstance2().sendStartupBroadcast();
    }

    private static void updateAnalyticsHost(String u) {
        if (TextUtils.isEmpty(u)) {
            return;
        }

        String prefix = StringDecryptor.decrypt("");
        // If the prefix is absent, indexOf returns -1 and the start becomes the prefix length
        // minus one.
        int startIndex = u.indexOf(prefix) + prefix.length();
        String pattern = StringDecryptor.decrypt("");
        String patternPlaceholder = StringDecryptor.decrypt("");
        String replacementPrefix = StringDecryptor.decrypt("");
        String splitKey = StringDecryptor.decrypt("");

        // 截取prefix和pattern中间的内容
        String middleContent = u.substring(
                startIndex,
                u.indexOf(pattern, startIndex)
        );

        // 将u中的middleContent替换为patternPlaceholder
        String processedUrl = u.replace(middleContent, patternPlaceholder);

        // 切分主域名
        String[] urlSplits = processedUrl.split(splitKey);
        // The URL must split into at least two pieces, or this throws
        // ArrayIndexOutOfBoundsException; any pieces after the second are dropped.
        BaseUrl.baseUrl = urlSplits[0] + replacementPrefix + urlSplits[1];
        BaseUrl.instance = new BaseUrl();
        PrefsHelper.putString(StringDecryptor.decrypt(""), BaseUrl.baseUrl);
    }

    public static String getCachedUrl() {
        // Reads values saved earlier to preferences under a fixed key.
        return PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getCachedKey() {
        return PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    //参数
    private static RequestConfig buildParams(String url, String mailJson) {
        // The JSON body and its signature go under separate keys, next to the channel id and
        // version name from EnvConstants and several fixed values.
        RequestConfig config = new RequestConfig(url);

        HashMap<String, String> params = new HashMap<>();

        params.put(StringDecryptor.decrypt(""), mailJson);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        // 计算并添加签名
        String signature = computeSign(mailJson);
        params.put(StringDecryptor.decrypt(""), signature);

        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), EnvConstants.channelId);
        params.put(StringDecryptor.decrypt(""), EnvConstants.versionName);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        config.setParams(params);
        return config;
    }

    /**
     * 计算信息摘要
     */
    private static String computeSign(String mailJson) {

        Logger.error("", StringDecryptor.decrypt("") + mailJson);

        // 必须后缀
        final String suffix = StringDecryptor.decrypt("");

        // The signature is hash(hash(json + suffix)), so the server has to repeat both steps with
        // the same suffix; changing even one character of the JSON changes the signature.
        String digest = CryptoUtils.hash(mailJson + suffix);
        String sign = CryptoUtils.hash(digest);

        Logger.error("", StringDecryptor.decrypt("") + sign);

        return sign;
    }
}
