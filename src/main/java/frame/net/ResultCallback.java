package frame.net;

import frame.base.BackgroundTask;

/**
 * 后台任务登记
 *
 */
public interface ResultCallback {

    /**
     * 登记将要执行的任务
     *
     * @param task  任务
     * @param label 任务标记
     */
    void executeTask(BackgroundTask task, String label);
}
