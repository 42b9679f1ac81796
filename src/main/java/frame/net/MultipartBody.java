/*
 * Multipart request entity that reports progress while it is written. writeRequest wraps the
 * target stream in a counter, which passes the running byte total to the callback after each
 * write, on the writing thread. The callback must not be null.
 */
package frame.net;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 带进度回调的 multipart 请求体
 *
 */
public class MultipartBody extends MultipartRequestEntity {

    private final ProgressCallback callback;

    public MultipartBody(Part[] parts, HttpMethodParams params, ProgressCallback callback) {
        super(parts, params);
        this.callback = callback;
    }

    @Override
    public void writeRequest(OutputStream out) throws IOException {
        // A new counter is made on each call, so a request written again counts from zero.
        super.writeRequest(new CountingOutputStream(out));
    }

    public interface ProgressCallback {
        void onProgress(long bytesWritten);
    }

    /**
     * 统计已写出的字节数
     */
    private class CountingOutputStream extends FilterOutputStream {

        private long written;

        CountingOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Writes the block straight to out instead of using FilterOutputStream's byte-by-byte
            // default, which would call write(int) and count each byte twice.
            out.write(b, off, len);
            written += len;
            callback.onProgress(written);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            written++;
            callback.onProgress(written);
        }
    }
}
