/*
 * Holds the URL, parameters, headers and task class for one request, and launches it. Every
 * execute overload ends in executeWithOptions, which builds an instance of taskClass through
 * RequestTask.createTask, hands it this config and starts it. If taskClass is unset or unusable,
 * nothing runs and no callback fires.
 */
package frame.net.upload;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.ResponseHandler;
import frame.net.ResponseListener;
import frame.net.ResultCallback;
import frame.net.task.RequestTask;

import java.util.Map;


/**
 * 请求配置类
 *
 */
public class RequestConfig {
    /**
     * TaggedRequestTask sends this value as the request cookie.
     */
    public String tag;
    public frame.listener.ProgressListener handler;
    /**
     * 请求URL
     */
    private String url;

    /**
     * 请求参数
     */
    private Map<String, String> params;


    private Map headers;

    /**
     * 默认值
     */
    private String defaultValue = StringDecryptor.decrypt("");

    /**
     * 请求编码
     */
    private String charset = StringDecryptor.decrypt("");

    /**
     * 请求标记
     */
    private String label;

    /**
     * No setter exists for url, so a config made with this constructor returns null from getUrl.
     */
    public RequestConfig() {
        super();
    }

    private Class taskClass;

    public RequestConfig(String url) {
        super();
        this.url = url;
    }

    public String getUrl() {
        return url;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Despite the method name, the map is stored as the headers returned by getHeaders.
     */
    public void setMultipartParams(Map headers) {
        this.headers = headers;
    }

    public String getCharset() {
        return charset;
    }

    public Map getHeaders() {
        return headers;
    }

    public Class getTaskClass() {
        return taskClass;
    }

    public void setTaskClass(Class taskClass) {
        this.taskClass = taskClass;
    }

    /**
     * 执行网络请求
     *
     * @param listener  服务器响应监守类
     * @param errorCode 错误代码
     */


    public void execute(ResponseListener listener, int errorCode) {
        // Passes a null label.
        execute(listener, errorCode, null);
    }

    /**
     * 执行网络请求
     *
     * @param listener  服务器响应监守类
     * @param errorCode 错误代码
     * @param label     请求标记
     */
    public void execute(ResponseListener listener, int errorCode, String label) {
        // The same listener is passed as both the response handler and the result callback, so it
        // has to fill both roles.
        executeWithOptions(listener, errorCode, listener, label, false);
    }

    public void executeWith(ResponseHandler listener, int errorCode,
                            ResultCallback callback, String label) {
        executeWithOptions(listener, errorCode, callback, label, false);
    }

    /**
     * 执行网络请求
     *
     * @param handler        服务器响应监守类
     * @param errorCode      错误代码
     * @param callback       结果处理类
     * @param label          请求标记
     * @param existCancelled 取消
     */
    public void executeWithOptions(ResponseHandler handler, int errorCode,
                                   ResultCallback callback, String label, boolean existCancelled) {
        RequestTask task = RequestTask.createTask(taskClass);
        if (task != null) {
            // The existCancelled flag makes the task report cancellation instead of sending the
            // request.
            task.setup(this, handler, errorCode, existCancelled);
            task.start(callback, label);
        }
    }
}
