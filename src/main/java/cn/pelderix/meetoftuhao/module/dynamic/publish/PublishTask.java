/*
 * Publishes one post described by a PublishStateBean and reports the outcome by broadcast. run
 * dispatches on the post type. Text goes straight to the publish request. Video is uploaded first
 * unless its URL is already known. Pictures are compressed on a background thread, then each one
 * not yet uploaded is sent by a PublishImageTask whose result returns through the handler. Once
 * every picture has a URL, submitDynamic sends the publish request, and the response is turned
 * into a Dynamic stored in MyApplication.selectedDynamic. Failure sets status 2 and broadcasts 2;
 * success sets status 1, removes the post from PublishQueue and broadcasts 1.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.BitmapLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageUtils;
import frame.listener.ProgressListener;
import frame.net.upload.HttpResponse;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishTask extends UploadTask {

    private Context context;
    private PublishStateBean state;
    /**
     * Counts pictures that already hold a URL plus each later success; reaching the image count
     * triggers submitDynamic. Example: with 3 images, one already uploaded, uploadImages leaves it
     * at 1, and two successful 201 messages bring it to 3.
     */
    private int retryCount = 0;

    ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(int percent) {
        }
    };

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * constructs the task. Code 201 carries each picture's Boolean result, and 114 signals that
     * compression has finished.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 201: {//每个图片的上传状态回执
                        Boolean result = (Boolean) msg.obj;
                        // A null or false result fails the post at once; uploads already running
                        // are not cancelled and still report.
                        if (result != null && result) {
                            retryCount++;
                            if (retryCount >= state.getImages().size()) {
                                //全部成功
                                submitDynamic();
                            }
                        } else {
                            //只要一张失败,全部失败
                            fail();
                        }
                    }
                    break;
                    case 114: {
                        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        // Runs after the compression thread has processed every picture, so
                        // uploads use the finished compressed paths.
                        uploadImages();
                    }
                    break;
                }

        }
    };

    public PublishTask(PublishStateBean state) {
        this.state = state;
        context = MyApplication.getInstance2();
    }

    @Override
    public void run() {
        Logger.log(StringDecryptor.decrypt(""), state.toString());
        // Type 0 is text, 1 is pictures and 2 is video, matching the feed-type conversion in
        // onJsonResponse; any other value fails without sending a request.
        switch (state.getType()) {
            case 1: {
                //压缩
                prepareImages();
            }
            break;
            case 0: {
                //没有图片直接提交
                submitDynamic();
            }
            break;
            case 2: {
                //若已上传视频,直接提交
                uploadFile();
            }
            break;
            default:
                fail();
                break;
        }

        // For picture posts, compression is still running on its own thread when this line logs.
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

    }

    private void submitDynamic() {

        // Request code 333 routes the response to the publish branch of onJsonResponse; the
        // picture list carries the URLs and sizes set by PublishImageTask and compressImage.
        RequestFactory.buildPublishRequest(state.getContent(), state.getType(), state.getVideoUrl(), state.getCircleId(), state.getTags(), state.getLatitude(), state.getLongitude(), null, state
                .getImages()).execute(this, 333, StringDecryptor.decrypt(""));
    }

    private void uploadFile() {
        // The video URL is set by an earlier 202 response, so running the same state again skips
        // the upload.
        if (!TextUtils.isEmpty(state.getVideoUrl())) {
            submitDynamic();

        } else {
            try {
                // Request code 202 routes the response to the video branch; quality, width and
                // height are passed as zeros for video.
                RequestFactory.buildUploadPhotoRequest(new File(state.getFilePath()), 1, state.getDuration(), state.getTitle(), progressListener, 0, 0, 0).execute(this, 202, StringDecryptor.decrypt(""));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fail();
            }
        }

    }

    private void uploadImages() {


        // Requires a non-null image list; each picture without a URL gets its own
        // PublishImageTask, whose run is called here on the handler's thread.
        for (PublishImgFileBean bean : state.getImages()) {
            if (TextUtils.isEmpty(bean.getUrl())) {
                new PublishImageTask(handler, bean).run();
            } else {
                retryCount++;
            }
        }
        // Covers posts whose pictures were all uploaded earlier, since no 201 message will arrive
        // for them. Example: 2 images that both have URLs give a count of 2 and submit at once.
        if (retryCount >= state.getImages().size()) {
            submitDynamic();
        }
    }

    // 图片压缩
    private void prepareImages() {

        // Decoding and encoding bitmaps block, so they run on a new thread; the bean updates made
        // there are read on the handler thread after message 114.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PublishImgFileBean bean : state.getImages()) {
                    // 是否上传过,是否已经压缩过
                    if (TextUtils.isEmpty(bean.getUrl()) && (TextUtils.isEmpty(bean.getCompressedPath()) || !new File(bean.getCompressedPath()).exists())) {
                        String path = compressImage(bean);
                        // A null path leaves compressedPath unchanged, and the upload then falls
                        // back to the original file.
                        if (path != null) {
                            bean.setCompressedPath(path);
                        }
                    }
                }
                handler.obtainMessage(114).sendToTarget();
            }
        }).start();
    }

    /**
     * 图片压缩
     */
    private String compressImage(PublishImgFileBean imgFileBean) {
        // Returns the compressed file's path, or null when the original is under 100 KB, an
        // exception occurs, or neither pass produces a file no larger than the original.
        Bitmap bitmap = null;

        Bitmap bitmap2 = null;

        String pathName = null;
        try {
            Logger.log(StringDecryptor.decrypt(""), imgFileBean.getPath() + "");
            File imgFile = new File(imgFileBean.getPath());
            // Rounds the byte length up to whole KB: 1024 bytes give 1 and 1025 give 2; 0 bytes
            // give 1, because -1/1024 truncates to 0.
            int kbSize = (int) ((imgFile.length() - 1) / 1024 + 1); // 单位kb  原始文件大小

            Logger.log(StringDecryptor.decrypt(""), kbSize + StringDecryptor.decrypt(""));

            // 初始化压缩值
            int quality = 30;
            // Quality steps down as size grows: under 100 KB returns early, 100–199 KB uses 80,
            // 200–399 KB uses 50, and 400 KB or more uses 30.
            if (kbSize < 100) {
                return null;
            } else if (kbSize < 200) {
                quality = 80;
            } else if (kbSize < 400) {
                quality = 50;
            } else {
                quality = 30;
            }

            // 压缩后的文件
            File file = new File(MyApplication.externalPathOne, StringDecryptor.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringDecryptor.decrypt(""));
            // The millisecond timestamp in the name normally makes a new file, so the parent
            // directories and the file are created before any stream opens it.
            if (!file.exists()) {
                file.getParentFile().mkdirs();// 创建目录
                file.createNewFile();// 创建文件
            }

            // The first pass decodes at full size and re-encodes as JPEG at the chosen quality.
            bitmap = ImageUtils.decodeBitmap(imgFile, 0);

            int thumbKbSize = 0;

            if (bitmap != null) {
                Logger.log(StringDecryptor.decrypt(""), "" + quality);
                // 保存到sd卡文件中（压缩）
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, new FileOutputStream(file));
                // Uses the same round-up as kbSize; it stays 0 when decoding returned null, which
                // forces the second pass.
                thumbKbSize = (int) ((file.length() - 1) / 1024 + 1);
                Logger.log(StringDecryptor.decrypt(""), thumbKbSize + StringDecryptor.decrypt(""));
            }

            // The second pass runs when the first wrote nothing or grew the file. Example: a 150
            // KB source that encodes at quality 80 to 180 KB goes down this path.
            if (thumbKbSize == 0 || thumbKbSize > kbSize) {
                // 参数取720和1280
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // Requests a 720 by 1280 sampled decode and then encodes at fixed quality 80; a
                // null bitmap makes compress throw, which the catch turns into null.
                bitmap2 = BitmapLoader.decodeSampledFile(imgFileBean.getPath(), 720, 1280);

                // The file is deleted and recreated so the second encoding starts from an empty
                // file.
                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();

                bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(file));

                int thumbKbSize2 = (int) ((file.length() - 1) / 1024 + 1);
                Logger.log(StringDecryptor.decrypt(""), thumbKbSize2 + StringDecryptor.decrypt(""));

                Logger.log(StringDecryptor.decrypt(""), imgFileBean.getWidth() + "");
                Logger.log(StringDecryptor.decrypt(""), imgFileBean.getHeight() + "");
                Logger.log(StringDecryptor.decrypt(""), bitmap2.getWidth() + "");
                Logger.log(StringDecryptor.decrypt(""), bitmap2.getHeight() + "");

                // If the sampled version is still not smaller, null keeps the original file for
                // upload.
                if (thumbKbSize2 == 0 || thumbKbSize2 > kbSize) {
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    return null;
                } else {
                    pathName = file.getPath();
                    // The sampled pixel size replaces the stored one, so the upload and the
                    // published picture sizes describe the smaller image; quality stays unset on
                    // this path.
                    imgFileBean.setWidth(bitmap2.getWidth());
                    imgFileBean.setHeight(bitmap2.getHeight());
                }
            } else {
                // Only a kept first pass records quality; width and height stay as the caller set
                // them.
                imgFileBean.setQuality(quality);
                pathName = file.getPath();

            }
        } catch (Exception e) {
            // Any exception, such as a failed file creation or a null second decode, yields null.
            Logger.log("", StringDecryptor.decrypt(""));
            return null;
        } finally {
            // Runs on every exit, including the early returns, so both bitmaps are freed after the
            // file is written.
            recycleBitmap(bitmap);
            recycleBitmap(bitmap2);
        }

        return pathName;
    }


    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onJsonResponse(HttpResponse res, int requestCode) {
        JSONObject json = res.getJson();
        Logger.log(StringDecryptor.decrypt(""), json + "");

        // A missing JSON body fails whichever request this was.
        if (json == null) {
            fail();
        } else {

            int resultCode = json.optInt(StringDecryptor.decrypt(""));

            switch (requestCode) {
                case 333: {
                    // The flag is written whenever tags were sent and a body came back, before the
                    // result code is checked.
                    if (state.getTags() != null && !state.getTags().isEmpty()) {
                        PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);// 出现过
                    }

                    // Result 0 continues, 3 shows the server message and still continues, 1 shows
                    // the server message and fails, 2 shows a fixed message and fails, and any
                    // other value fails with no message.
                    switch (resultCode) {
                        case 0:
                            break;
                        case 1:
                            Toast.makeText(context, json.optString(StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();
                            fail();
                            return;
                        case 2: {
                            Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                            fail();
                            return;
                        }
                        case 3: {
                            Toast.makeText(context, json.optString(StringDecryptor.decrypt("")), Toast.LENGTH_SHORT).show();
                        }
                        break;
                        default:
                            fail();
                            return;
                    }
                    // The confirmation toast appears only for a user with a nonzero id; its text
                    // depends on whether privacy is 2, 1 or another value.
                    if (MyApplication.userConfig != null && MyApplication.userConfig.getUserId() != 0) {
                        if (state.getPrivacy() == 2) {
                            Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        } else if (state.getPrivacy() == 1) {
                            Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                        }
                    }
                    //组装

                    Dynamic dynamic = new Dynamic();

                    dynamic.setContent(state.getContent());
                    dynamic.setId(Long.valueOf(json.optLong(StringDecryptor.decrypt(""))));
                    // Only the 202 video branch in this class sets thumbUrl, so the video fields
                    // are copied for video posts.
                    if (state.getThumbUrl() != null) {
                        dynamic.setCoverUrl(state.getCoverUrl());
                        dynamic.setThumbUrl(state.getThumbUrl());
                        dynamic.setVideoUrl(state.getVideoUrl());
                    }
                    if (state.getPreviewUrl() != null) {
                        dynamic.setPreviewUrl(state.getPreviewUrl());
                    }

                    if (state.getImages() != null && !state.getImages().isEmpty()) {

                        // Picture ids pair with images by position. When the array is missing or
                        // shorter, later pictures get no id; for example, 3 images with 2 ids give
                        // ids only to indexes 0 and 1.
                        JSONArray idArray = json.optJSONArray(StringDecryptor.decrypt(""));
                        ArrayList<MultiPictureBean> pictureVos = new ArrayList<>();
                        for (int i = 0; i < state.getImages().size(); i++) {
                            MultiPictureBean pictureVo = new MultiPictureBean();
                            PublishImgFileBean imgFileBean = state.getImages().get(i);
                            if (idArray != null) {
                                if (idArray.length() > i) {
                                    pictureVo.setId(Long.valueOf(idArray.optLong(i)));
                                }


                            }
                            pictureVo.setThumbUrl(imgFileBean.getThumbUrl());
                            pictureVo.setMediumUrl(imgFileBean.getMediumUrl());
                            pictureVo.setWidth(imgFileBean.getWidth());
                            pictureVo.setHeight(imgFileBean.getHeight());
                            pictureVo.setIndex(i);
                            pictureVos.add(pictureVo);

                        }
                        dynamic.setPictures(pictureVos);
                    }

                    int type = -1;
                    // Converts the post type to the feed type: 0 becomes 2, 1 stays 1 and 2
                    // becomes 0. run fails every other value before a request is sent, so -1 does
                    // not reach here from run.
                    switch (state.getType()) { // 动态类型,2:文本;1:图片；0:视频
                        case 0:
                            type = 2;
                            break;
                        case 1:
                            type = 1;
                            break;
                        case 2:
                            type = 0;
                            break;
                    }

                    dynamic.setType(Integer.valueOf(type));
                    // Stored as the decimal text of a long; an absent field gives "0", because
                    // optLong defaults to 0.
                    dynamic.setCreateTime("" + (json.optLong(StringDecryptor.decrypt(""))));
                    // The object shared in MyApplication.currentUser is used, not a copy, so the
                    // profile setters below change that shared object; it must be non-null.
                    dynamic.setUser(MyApplication.currentUser);
                    dynamic.getUser().setProfileValue(MyApplication.getStoredStringH());
                    dynamic.getUser().setProfileExtra(MyApplication.getStoredStringI());
                    dynamic.setLabel(StringDecryptor.decrypt(""));
                    dynamic.setCommentCount(0);
                    dynamic.setComments(new ArrayList<DynamicComment>());
                    ArrayList<Topics> topicsList = new ArrayList<>();


                    JSONArray topicTitleArray = json.optJSONArray(StringDecryptor.decrypt(""));
                    JSONArray topicIdArray = json.optJSONArray(StringDecryptor.decrypt(""));

                    if (topicTitleArray != null && topicIdArray != null) {
                        // The shorter length is used so every title gets an id; for example, 3
                        // titles with 2 ids give 2 topics.
                        int resultSize = topicTitleArray.length() <= topicIdArray.length() ? topicTitleArray.length() : topicIdArray.length();

                        for (int i = 0; i < resultSize; i++) {
                            Topics topics = new Topics();
                            topics.setName(topicTitleArray.optString(i));
                            topics.setId(topicIdArray.optLong(i));
                            topicsList.add(topics);
                        }

                    }
                    dynamic.setTopics(topicsList);
                    dynamic.setLiked(Boolean.valueOf(false));
                    dynamic.setLikeCount(0);
                    dynamic.setLikeUsers(new ArrayList<User>());
                    // The new Dynamic is handed over through this static field before the success
                    // broadcast is sent.
                    MyApplication.selectedDynamic = dynamic;

                    succeed();

                }
                break;
                case 202: {
                    if (resultCode == 0) {
                        // Stores the four returned video URLs in the state, so submitDynamic and
                        // the later Dynamic build can read them.
                        json = json.optJSONObject(StringDecryptor.decrypt(""));
                        state.setVideoUrl(json.optString(StringDecryptor.decrypt("")));
                        state.setCoverUrl(json.optString(StringDecryptor.decrypt("")));
                        state.setThumbUrl(json.optString(StringDecryptor.decrypt("")));
                        state.setPreviewUrl(json.optString(StringDecryptor.decrypt("")));

                        submitDynamic();

                    } else {
                        fail();
                    }
                }
                break;
                default:
                    fail();
                    break;
            }

        }

    }

    @Override
    public void onRequestFailed(int rcode) {
        fail();
    }

    /**
     * The state stays in PublishQueue.publishList with status 2, unlike the success path.
     */
    private void fail() {
        state.setStatus(2);
        broadcastResult(2);
    }

    private void succeed() {
        state.setStatus(1);
        // PublishStateBean does not override equals, so this removes the exact instance that was
        // enqueued.
        PublishQueue.publishList.remove(state);
        broadcastResult(1);
    }

    /**
     * A single broadcast with one int extra: 1 for success, 2 for failure.
     */
    private void broadcastResult(int result) {
        Intent intent = new Intent();
        intent.setAction(StringDecryptor.decrypt(""));
        intent.putExtra(StringDecryptor.decrypt(""), result);
        context.sendBroadcast(intent);
    }

}
