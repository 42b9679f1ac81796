/*
 * Callback that receives upload progress as an integer percentage.
 */
package frame.listener;

/**
 * 上传进度监听
 */
public interface ProgressListener {
    void onProgress(int percent);
}
