/*
 * Performs the request as an HTTP GET of the config's URL and parameter map, logging once, with an
 * HttpClient built from the detail-logging flag it is given.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.HttpClient;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.Logger;

public class PlainRequestTask extends RequestTask {
    @Override
    public HttpResponse request(RequestConfig config, Boolean logDetail) {
        HttpClient http = new HttpClient(logDetail);
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        return http.doGet(config.getUrl(), config.getParams());
    }
}
