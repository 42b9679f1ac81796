package frame.net.upload;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含一个或多个要上传的文件
 *
 */
public class UploadQueue {
    // 要上传的内容
    private ArrayList<org.apache.commons.httpclient.methods.multipart.Part> parts = new
            ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();

    /**
     * 向队列中添加一个文件
     *
     * @param fieldName 字段名
     * @param file      文件对象
     * @throws FileNotFoundException
     */
    public void addFile(String fieldName, File file) throws
            FileNotFoundException {
        UploadPart part = new UploadPart(fieldName, file,
                StringDecryptor.decrypt(""));
        parts.add(part);
    }

    /**
     * @return 获取队列中的上传内容
     */
    public List<org.apache.commons.httpclient.methods.multipart.Part> getParts() {
        return parts;
    }

    /**
     * 创建一个上传的内容块
     *
     * @param fieldName 字段名
     * @param file      文件
     * @param fileName  文件名
     * @return 创建的内容块
     * @throws FileNotFoundException
     */
    public static org.apache.commons.httpclient.methods.multipart.Part createPart(String
                                                                         fieldName, File file, String fileName) throws
            FileNotFoundException {
        return new UploadPart(fieldName, file, fileName);
    }

}
