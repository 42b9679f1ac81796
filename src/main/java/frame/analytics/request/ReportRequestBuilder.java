/*
 * Posts one reporting request as text. Each call creates an HttpPoster tied to the caller's stop
 * flag, writes a log entry, and sends the config's URL, parameters and label. The poster's
 * response goes straight back to the task runner.
 */
package frame.analytics.request;

import cn.pelderix.meetoftuhao.StringDecryptor;
import frame.analytics.transport.HttpPoster;
import frame.net.task.RequestTask;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.Logger;

/**
 * 打点工作处理类
 */
public class ReportRequestBuilder extends RequestTask {

    @Override
    public HttpResponse request(RequestConfig requestConfig, Boolean isStoped) {
        HttpPoster httpPoster = new HttpPoster(isStoped);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        HttpResponse httpResponse = httpPoster.postText(requestConfig.getUrl(), requestConfig.getParams(), requestConfig.getLabel(),StringDecryptor.decrypt(""));
        return httpResponse;
    }
}
