/*
 * Base for IntentService subclasses that send network requests. submitRequest hands the config
 * this service as its listener, and tasks reported through executeTask are registered in
 * ServiceRegistry with the service as owner. The background callbacks default to no-ops, while
 * onJsonResponse and onRequestFailed from ResponseHandler are left for subclasses to implement.
 */
package frame.analytics.service;

import android.app.IntentService;

import frame.base.BackgroundTask;
import frame.net.ResponseListener;
import frame.net.ServiceRegistry;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

/**
 * 在后台线程处理请求的服务基类
 */
public abstract class BaseService extends IntentService implements ResponseListener {

    public BaseService(String name) {
        super(name);
    }

    /**
     * 发送网络请求，结果回调到本服务
     */
    protected void submitRequest(RequestConfig config, int action, String label) {
        config.execute(this, action, label);
    }

    @Override
    public void executeTask(BackgroundTask task, String label) {
        ServiceRegistry.execute(this, task, label);
    }

    @Override
    public void onRequestCompleted(HttpResponse resp, int action) {
    }

    @Override
    public void onRequestFinished(int action) {
    }

    @Override
    public void onRequestCancelled(int action) {
    }
}
