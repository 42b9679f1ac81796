/*
 * Request task that sends the config's url and headers as a form POST through a new HttpClient
 * with the given logging flag.
 */
package frame.net.task;

import frame.net.HttpClient;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

/**
 * 上传文件的请求任务
 */
public class FileRequestTask extends RequestTask {
    @Override
    public HttpResponse request(RequestConfig config, Boolean logDetail) {
        HttpClient http = new HttpClient(logDetail);
        return http.postForm(config.getUrl(), config.getHeaders());
    }
}
