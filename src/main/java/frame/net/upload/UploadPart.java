/*
 * Wraps a file as a multipart FilePart whose reported content type is the string passed as
 * fileName. When that string is null or empty, a default replaces it, and the constructor always
 * overwrites the field's initial value.
 */
package frame.net.upload;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 上传文件
 *
 */
public class UploadPart extends org.apache.commons.httpclient.methods.multipart.FilePart {

    String fileName = StringDecryptor.decrypt("");

    public UploadPart(String fieldName, File file, String fileName) throws FileNotFoundException {
        super(fieldName, file);
        // The assignment targets the parameter, which shadows the field, before it is copied into
        // the field.
        if (TextUtils.isEmpty(fileName)) {
            fileName = StringDecryptor.decrypt("");
        }
        this.fileName = fileName;
        setContentType(fileName);
    }

    @Override
    public String getContentType() {
        return fileName;
    }
}
