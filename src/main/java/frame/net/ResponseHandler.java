package frame.net;

import frame.net.upload.HttpResponse;

/**
 * 服务器响应监听
 *
 */
public interface ResponseHandler {

    /**
     * 请求成功(UI线程)
     */
    void onJsonResponse(HttpResponse resp, int action);

    /**
     * 请求成功(后台线程)
     */
    void onRequestCompleted(HttpResponse resp, int action);

    /**
     * 请求失败(UI线程)
     */
    void onRequestFailed(int action);

    /**
     * 请求失败(后台线程)
     */
    void onRequestFinished(int action);

    /**
     * 请求已取消
     */
    void onRequestCancelled(int action);
}
