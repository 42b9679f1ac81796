/*
 * Background service that turns three intent actions into reporting requests and handles the
 * server's replies. onHandleIntent picks the action, builds a RequestConfig through EventBuilder
 * and passes it to submitRequest with a numeric flag (110, 114 to 118). onJsonResponse and
 * onRequestFailed switch on those same flag values to log the result, update preferences or finish
 * a batch upload. The service shares state with AnalyticsHelper through its isUploading field: the
 * message branch sets it, and the flag-114 handlers clear it.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsHelper;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.config.EventConfig;
import frame.analytics.transport.EventBuilder;
import frame.net.ServiceRegistry;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 打点接口服务
 */
public class MyBackService extends BaseService {

    //打点渠道配置接口 废弃
    @Deprecated
    public static final String ACTION_SYNC_CONFIG = StringDecryptor.decrypt("");
    //发送消息打点接口
    public static final String ACTION_SEND_MESSAGE = StringDecryptor.decrypt("");
    //事件打点接口
    public static final String ACTION_REPORT_EVENT = StringDecryptor.decrypt("");

    /**
     * Tag used for every log line after construction.
     */
    private final String logTag = StringDecryptor.decrypt("");

    public MyBackService() {
        super(MyBackService.class.getName());
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
    }

    /**
     * Runs once per delivered intent. A null intent or an unknown action sends nothing but still
     * reaches the closing log line.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log(logTag, StringDecryptor.decrypt(""));
        if (intent != null) {
            // The deprecated config action is still dispatched. It sends a legacy event for the
            // current device id under flag 110, and a 200 reply stores a preference flag.
            if (TextUtils.equals(intent.getAction(), ACTION_SYNC_CONFIG)) {
                RequestConfig requestConfig = EventBuilder.buildLegacyEvent(MyApplication.deviceInfo.deviceId);
                submitRequest(requestConfig, 110, StringDecryptor.decrypt(""));

            } else if (TextUtils.equals(intent.getAction(), ACTION_SEND_MESSAGE)) {
                // If the extra is absent the cast yields null, and that null User goes to
                // buildUserEvent unchanged.
                User u = (User) intent.getSerializableExtra(StringDecryptor.decrypt(""));
                // If the extra is missing the flag defaults to true.
                boolean flag = intent.getBooleanExtra(StringDecryptor.decrypt(""), true);
                LocalMicrospot microspot = AnalyticsHelper.getLocalMicrospot();
                // Sends only when local data is available and non-empty; otherwise it just logs.
                // isUploading is set only when a request is actually submitted.
                if (microspot != null && microspot.getCount() > 0) {
                    // Marked before submission. Every outcome for flag 114 (200, non-200 or
                    // failure) clears it again.
                    AnalyticsHelper.isUploading = true;
                    RequestConfig requestConfig = EventBuilder.buildUserEvent(u, flag, microspot.getData());
                    submitRequest(requestConfig, 114, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                }
            } else if (TextUtils.equals(intent.getAction(), ACTION_REPORT_EVENT)) {
                // Event reports need a device id; with an empty or null id the intent is only
                // logged.
                if (!TextUtils.isEmpty(MyApplication.deviceInfo.deviceId)) {
                    String event = intent.getStringExtra(StringDecryptor.decrypt(""));
                    String price = intent.getStringExtra(StringDecryptor.decrypt(""));
                    Double priceDouble = null;
                    RequestConfig requestConfig = null;
                    // An empty or unparseable price leaves priceDouble null, and the parse error
                    // is swallowed silently.
                    if (!TextUtils.isEmpty(price)){
                        try {
                            priceDouble = Double.parseDouble(price);
                        }catch (NumberFormatException ex){

                        }
                    }
                    // 按渠道选择事件参数
                    if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        if (Arrays.asList(EventConfig.keyListE).contains(AppInfo.channelId)) {
                            // This branch passes empty strings for the first three arguments,
                            // while every other branch passes decrypted values.
                            requestConfig = EventBuilder.buildEvent("", "", "", event, MyApplication.deviceInfo.deviceId, CommonUtils.getNetworkIp(this),priceDouble);
                        } else if (Arrays.asList(EventConfig.keyListA).contains(AppInfo.channelId)) {
                            requestConfig = EventBuilder.buildEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), event, MyApplication.deviceInfo.deviceId, CommonUtils.getNetworkIp(this),priceDouble);
                        }
                    } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        if (Arrays.asList(EventConfig.keyListM).contains(AppInfo.channelId)) {
                            requestConfig = EventBuilder.buildEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), event, MyApplication.deviceInfo.deviceId, CommonUtils.getNetworkIp(this),priceDouble);
                        } else if (Arrays.asList(EventConfig.keyListI).contains(AppInfo.channelId)) {
                            requestConfig = EventBuilder.buildEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), event, MyApplication.deviceInfo.deviceId, CommonUtils.getNetworkIp(this),priceDouble);
                        }
                    } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        if (Arrays.asList(EventConfig.keyListU).contains(AppInfo.channelId)) {
                            requestConfig = EventBuilder.buildEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), event, MyApplication.deviceInfo.deviceId, CommonUtils.getNetworkIp(this),priceDouble);
                        } else if (Arrays.asList(EventConfig.keyListQ).contains(AppInfo.channelId)) {
                            requestConfig = EventBuilder.buildEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), event, MyApplication.deviceInfo.deviceId, CommonUtils.getNetworkIp(this),priceDouble);
                        }
                    } else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        if (Arrays.asList(EventConfig.keyListY).contains(AppInfo.channelId)) {
                            requestConfig = EventBuilder.buildEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), event, MyApplication.deviceInfo.deviceId, CommonUtils.getNetworkIp(this),priceDouble);
                        }
                    }else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        if (Arrays.asList(EventConfig.keyListUpperC).contains(AppInfo.channelId)) {
                            requestConfig = EventBuilder.buildEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), event, MyApplication.deviceInfo.deviceId, CommonUtils.getNetworkIp(this),priceDouble);
                        }
                    }else if (StringDecryptor.decrypt("").contains(StringDecryptor.decrypt(""))) {
                        if (Arrays.asList(EventConfig.keyListUpperG).contains(AppInfo.channelId)) {
                            requestConfig = EventBuilder.buildEvent(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), event, MyApplication.deviceInfo.deviceId, CommonUtils.getNetworkIp(this),priceDouble);
                        }
                    }

                    // The four event-name checks are separate ifs, not else-ifs. An event matching
                    // none of them builds a config but submits nothing.
                    if (requestConfig != null) {
                        if (TextUtils.equals(event, StringDecryptor.decrypt(""))) {
                            // Flag 115 is the only event flag whose success reply writes a
                            // preference.
                            submitRequest(requestConfig, 115, StringDecryptor.decrypt(""));
                        }
                        if (TextUtils.equals(event, StringDecryptor.decrypt(""))) {
                            submitRequest(requestConfig, 116, StringDecryptor.decrypt(""));
                        }
                        if (TextUtils.equals(event, StringDecryptor.decrypt(""))) {
                            submitRequest(requestConfig, 117, StringDecryptor.decrypt(""));
                        }
                        if (TextUtils.equals(event, StringDecryptor.decrypt(""))) {
                            submitRequest(requestConfig, 118, StringDecryptor.decrypt(""));
                        }
                    }
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                }
            }
        }
        // Logged on every call, including null or unmatched intents.
        Logger.log(logTag, StringDecryptor.decrypt(""));
    }

    /**
     * Unregisters from ServiceRegistry after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceRegistry.unregister(this);
        Logger.log(logTag, StringDecryptor.decrypt(""));
    }

    @Override
    public void onJsonResponse(HttpResponse response, int actionFlag) {
        // Field b is read once here, but only flags 110 and 114 use it, treating 200 as success.
        // Flags 115 to 118 instead read a separate field and treat 0 as success.
        JSONObject respJo = response.getJson();
        int b = respJo.optInt(StringDecryptor.decrypt(""));
        switch (actionFlag) {
            case 110:
                if (b == 200) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                }
                break;
            case 115:
                // optInt returns 0 when the key is missing or not numeric. So a reply without that
                // field counts as success here and in the other 0-checked cases.
                if (respJo.optInt(StringDecryptor.decrypt("")) == 0) {
                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt("") + respJo.optInt(StringDecryptor.decrypt("")));
                }
                break;
            case 116:
                if (respJo.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt("") + respJo.optInt(StringDecryptor.decrypt("")));
                }
                break;
            case 117:
                if (respJo.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt("") + respJo.optInt(StringDecryptor.decrypt("")));
                }
                break;
            // The batch-upload reply. isUploading is cleared and finishUpload runs on both paths,
            // while onUploadSuccess runs only on a 200.
            case 114:
                if (b == 200) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                    AnalyticsHelper.isUploading = false;
                    AnalyticsHelper.onUploadSuccess();
                    AnalyticsHelper.finishUpload();
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                    AnalyticsHelper.isUploading = false;
                    AnalyticsHelper.finishUpload();
                }
                break;
            case 118:
                if (respJo.optInt(StringDecryptor.decrypt("")) == 0) {
                    Logger.log(logTag, StringDecryptor.decrypt(""));
                } else {
                    Logger.log(logTag, StringDecryptor.decrypt("") + respJo.optInt(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * Only flag 114 reacts to a transport failure, clearing isUploading and finishing the upload
     * as a non-200 reply would. Failures for every other flag are ignored without logging.
     */
    @Override
    public void onRequestFailed(int actionFlag) {
        switch (actionFlag) {
            case 114:
                Logger.log(logTag, StringDecryptor.decrypt(""));
                AnalyticsHelper.isUploading = false;
                AnalyticsHelper.finishUpload();
                break;
        }
    }
}
