package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import frame.storage.Logger;

/**
 * 照片查看器的日志输出
 */
public final class LogManager
{
    private static final LogManager logger = new LogManager();

    public static LogManager getLogger()
    {
        return logger;
    }

    public void log(String tag, String msg)
    {
        Logger.log(tag, msg);
    }
}
