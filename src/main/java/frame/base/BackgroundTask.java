package frame.base;

import frame.net.ResultCallback;

/**
 * 后台任务
 *
 */
public abstract class BackgroundTask extends Thread {

    /**
     * 已取消
     */
    public volatile boolean stopped;

    /**
     * 任务标记
     */
    public String label;

    private int retryCount;

    @Override
    public abstract void run();

    /**
     * 登记后执行
     *
     * @param callback 登记任务的对象
     * @param label    任务标记
     */
    public void start(ResultCallback callback, String label) {
        if (callback != null) {
            callback.executeTask(this, label);
        }
        start();
    }

    /**
     * 未超过次数时重新执行
     *
     * @param maxTimes 最多重试次数
     * @return 是否重试了
     */
    public boolean retry(int maxTimes) {
        if (retryCount >= maxTimes) {
            return false;
        }
        retryCount++;
        run();
        return true;
    }
}
