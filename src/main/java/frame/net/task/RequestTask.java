/*
 * Runs one network request as a background task and routes the outcome back through a Handler.
 * setup must be called before run, because run and the handler read the config, listener, error
 * code and cancel flag it stores. run calls the subclass's request and notifies the listener
 * directly on the worker thread. It then posts message 819 (failure), 820 (JSON response) or 821
 * (cancelled), so the matching listener callback runs on the handler's thread. A response whose
 * status field equals -100 gets extra handling: the error code becomes -100, analytics is
 * reported, the RongIM connection is closed, preferences are written and LoadingActivity is
 * started.
 */
package frame.net.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsHelper;
import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联网任务类
 *
 */
public abstract class RequestTask extends frame.base.BackgroundTask {

    private RequestConfig config;

    private ResponseHandler listener;

    /**
     * Caller-supplied code passed back unchanged in every listener callback, except that it is
     * overwritten with -100 when a response carries that status.
     */
    private int errorCode;

    /**
     * When true, run never issues the request and only reports cancellation.
     */
    private boolean cancelled;

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the task, so
     * these callbacks run there; each case does nothing once the task is stopped.
     */
    protected Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The listener is not null-checked here because run only posts messages when the
                // listener is non-null.
                case 819:
                    if (!stopped) {
                        listener.onRequestFailed(errorCode);
                    }
                    break;
                case 820:
                    if (!stopped) {
                        HttpResponse response = (HttpResponse) msg.obj;
                        JSONObject json = response.getJson();
                        // optInt yields 0 when the field is missing or not numeric, so such
                        // responses skip the -100 handling.
                        int nc = json.optInt(StringDecryptor.decrypt(""));
                        if (nc == -100) {
                            errorCode = -100;
                            try {
                                // The field is rewritten to 0 in the same JSONObject the listener
                                // receives, while errorCode carries -100 instead.
                                json.put(StringDecryptor.decrypt(""), 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        listener.onJsonResponse(response, errorCode);
                        // The extra handling runs only after the listener has seen the response,
                        // and only while MyApplication.currentUser is set.
                        if (nc == -100 && MyApplication.currentUser != null) {
                            AnalyticsHelper.report(MyApplication.currentUser, MyApplication.analyticsFlag);
                            // Disconnect failures are logged and swallowed, so the preference
                            // writes and the activity start still happen.
                            try {
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                RongIM.getInstance().disconnect();
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            } catch (Exception e) {
                                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                            }
                            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true );
                            // Without a current context no activity or toast is shown, but the
                            // preference above has already been written.
                            if (BaseActivity.currentContext != null) {
                                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true );
                                Intent it = new Intent(BaseActivity.currentContext, LoadingActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                                // LoadingActivity in the task instead of stacking a new one on
                                // top.
                                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                BaseActivity.currentContext.startActivity(it);
                                PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
                                Toast.makeText(BaseActivity.currentContext, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 821:
                    if (!stopped) {
                        listener.onRequestCancelled(errorCode);
                    }
                    break;
            }
        }
    };

    /**
     * 任务初始化
     *
     * @param config    请求配置类
     * @param listener  响应监听
     * @param errorCode 错误代码
     */
    public void setup(RequestConfig config, ResponseHandler listener, int errorCode,
                      boolean cancelled) {
        this.config = config;
        this.listener = listener;
        this.errorCode = errorCode;
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        // Cancellation is checked first; the cancelled path posts 821 only when a listener exists
        // and the task is not stopped.
        if (cancelled) {
            if (listener != null && !stopped) {
                uiHandler.sendEmptyMessage(821);
            }
            return;
        } else if (stopped) {
            return;
        }

        HttpResponse response = null;
        response = request(config, stopped);

        // 请求失败
        if (response == null || response.getContent() == null) {
            // A null response or null content counts as failure, and it is reported only when
            // retry(2) returns false; onRequestFinished then runs on this thread before 819 is
            // posted.
            if (!retry(2) && listener != null && !stopped) {
                listener.onRequestFinished(errorCode);
                uiHandler.sendEmptyMessage(819);
            }
            return;
        }
        if (listener != null && !stopped) {
            // Content that did not parse to JSON is reported the same way as a failed request.
            if (response.getJson() == null) {
                listener.onRequestFinished(errorCode);
                uiHandler.sendEmptyMessage(819);
            } else {
                listener.onRequestCompleted(response, errorCode);
                // The response travels in msg.obj to the 820 case, which casts it back.
                uiHandler.obtainMessage(820, response).sendToTarget();
            }
        }
    }

    /**
     * 执行网络请求
     *
     * @param config     请求配置类
     * @return 网络处理结果
     */
    public abstract HttpResponse request(RequestConfig config,
                                         Boolean logDetails);

    /**
     * 获取任务处理类实例
     *
     * @param taskClass 任务类
     * @return 任务处理类实例
     */
    public static RequestTask createTask(Class taskClass) {
        // Returns null when the class is null, cannot be built through its no-argument
        // constructor, or is not a RequestTask; each failure after the null check is logged.
        if (taskClass == null) {
            return null;
        }
        RequestTask task = null;
        Object obj = null;
        try {
            obj = taskClass.newInstance();
        } catch (Exception e) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + taskClass.toString()
                    + "  " + e.getMessage());
        }
        if (obj == null) {
            return null;
        }
        if (obj instanceof RequestTask) {
            task = (RequestTask) obj;
        } else {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor
                    .decrypt(""));
        }
        return task;
    }
}
