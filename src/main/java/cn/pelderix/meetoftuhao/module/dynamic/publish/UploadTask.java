/*
 * Base for publish-queue upload jobs that is both a Runnable and a ResponseListener: executeTask
 * passes this object, with the task and label, to ServiceRegistry.execute, while run and the three
 * response callbacks do nothing until a subclass overrides them.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import frame.base.BackgroundTask;
import frame.net.ResponseListener;
import frame.net.ServiceRegistry;
import frame.net.upload.HttpResponse;

/**
 * 发布队列的上传任务：run() 发出请求，子类处理服务器响应
 */
public abstract class UploadTask implements Runnable, ResponseListener {

	@Override
	public void run() {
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
