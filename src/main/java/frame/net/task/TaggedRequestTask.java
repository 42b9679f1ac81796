/*
 * Sends the request as a form POST with a fixed content type, copying config.tag into the client's
 * cookie when it is set; otherwise the client's cookie is left as it was created.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.net.HttpClient;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.Logger;

public class TaggedRequestTask extends RequestTask {
    @Override
    public HttpResponse request(RequestConfig config, Boolean logDetail) {
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        HttpClient http = new HttpClient(logDetail);
        if (config.tag != null) {
            http.cookie = config.tag;
        }
        return http.postFormWithType(config.getUrl(), config.getParams(),
                StringDecryptor.decrypt(""));
    }
}
