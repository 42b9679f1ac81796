/*
 * Runs a PingTask's command synchronously on the caller's thread. It appends each output line,
 * plus a newline, to the task's buffer, then records reachability from the exit code.
 */
package cn.pelderix.meetoftuhao.utils.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 执行shell命令
 */
public class CommandRunner {

    /**
     * 同步执行ping，输出写入任务的缓冲区，退出码为0时主机可达
     */
    public static void execute(PingTask task) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(task.getCommand());
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                task.output.append(line).append('\n');
            }
            reader.close();
            // waitFor runs only after the output has been read to the end. An IOException or
            // interrupt skips this line, leaving reachable unchanged.
            task.reachable = process.waitFor() == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that waitFor cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
