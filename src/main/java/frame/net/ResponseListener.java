package frame.net;

/**
 * 响应监听与任务登记
 *
 */
public interface ResponseListener extends ResponseHandler, ResultCallback {
}
