/*
 * Request task that uploads to the config's url with its headers through a new HttpClient, passing
 * a string from StringDecryptor and the config's handler for progress.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.HttpClient;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;

/**
 * 带上传进度的发布请求任务
 */
public class PublishRequestTask extends RequestTask {
    @Override
    public HttpResponse request(RequestConfig config, Boolean logDetail) {
        HttpClient http = new HttpClient(logDetail);
        return http.uploadWithProgress(config.getUrl(), config.getHeaders(),
                StringDecryptor.decrypt(""), config.handler);
    }
}
