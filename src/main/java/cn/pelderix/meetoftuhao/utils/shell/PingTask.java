/*
 * Holds the inputs of one ping run and receives its result. CommandRunner reads getCommand,
 * appends output to the caller-supplied buffer and sets reachable, which isReachable returns
 * afterwards.
 */
package cn.pelderix.meetoftuhao.utils.shell;

import cn.pelderix.meetoftuhao.StringDecryptor;

/**
 * ping命令：向主机发送count个包，超时timeout秒，输出写入output
 */
public class PingTask {

    final String host;
    final int count;
    final int timeout;
    final StringBuffer output;
    boolean reachable = false;

    public PingTask(String host, int count, int timeout, StringBuffer output) {
        this.host = host;
        this.count = count;
        this.timeout = timeout;
        this.output = output;
    }

    /**
     * ping的命令行
     */
    String[] getCommand() {
        // The array form gives each argument to exec separately, so host is never split on spaces.
        // count and timeout are passed as decimal text, and host is always last.
        return new String[]{StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), String.valueOf(count),
                StringDecryptor.decrypt(""), String.valueOf(timeout), host};
    }

    /**
     * 主机是否可达
     */
    public boolean isReachable() {
        return reachable;
    }
}
