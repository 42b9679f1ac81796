/*
 * Shows one image full screen, loading it through Fresco into a drawee and then handing a
 * screen-scaled bitmap to a zoomable PhotoView. onCreate reads a high-resolution Uri, an optional
 * fallback Uri and a name from the intent, binds the views and starts loading. A postprocessor
 * scales the decoded image and posts it through a main-thread Handler, which swaps the drawee for
 * the PhotoView and hides the spinner. Tapping the photo closes the screen.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.ImageUtils;

public class ImageDetailActivity extends BaseActivity
{
    private Uri imageUri;//超清图地址
    private Uri fallbackUri;//选填的备份图地址
    private String imageName;

    /**
     * Stays empty until message 100 brings the scaled bitmap; its tap listener closes the
     * activity.
     */
    private PhotoView photoView;
    /**
     * Shows the low-res or directly loaded image while loading, and is hidden once the PhotoView
     * has the scaled bitmap.
     */
    private SimpleDraweeView thumbnailView;
    private ImageView loadingView;
    /**
     * Null until startLoading takes it from loadingView, so every stop() in this class relies on
     * startLoading having run.
     */
    private AnimationDrawable loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
        imageUri = getIntent().getParcelableExtra(StringDecryptor.decrypt(""));
        fallbackUri = getIntent().getParcelableExtra(StringDecryptor.decrypt(""));
        imageName = getIntent().getStringExtra(StringDecryptor.decrypt(""));
        // checkDate must run first, because startLoading reads loadingView and thumbnailView,
        // which are only bound there.
        checkDate();
        startLoading();
    }

    private void checkDate()
    {
        loadingView = (ImageView)findViewById(R.id.image_detail_loading);
        photoView = (PhotoView)findViewById(R.id.image_detail_img);
        thumbnailView = (SimpleDraweeView)findViewById(R.id.image_detail_sdvimg);
        thumbnailView.setVisibility(View.VISIBLE);//先显示缩略图

        //设置照片查看器的单击事件监听
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener()
        {
            @Override
            public void onPhotoTap(View view, float x, float y)
            {
                finish();
            }
        });
    }

    private void startLoading()
    {
        // The layout must give loadingView an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable)loadingView.getDrawable();
        loadingAnimation.start();
        // With both Uris the fallback becomes a low-res placeholder. With only one, that one is
        // loaded alone. With neither, a toast is shown and the screen closes.
        if(imageUri != null && fallbackUri != null)
        {
            loadWithThumbnail();
        }
        else if(imageUri != null)
        {
            loadImage(imageUri);
        }
        else if(fallbackUri != null)
        {
            loadImage(fallbackUri);
        }
        else
        {
            showToast(StringDecryptor.decrypt(""));
            finish();
        }
    }

    //加载超清图
    private void loadWithThumbnail()
    {
        // Decodes at half the screen size, e.g. 1080x1920 gives 540x960, and runs
        // ScaledBitmapListener on the result. The low-res fallback request has no postprocessor,
        // so only the main image reaches the PhotoView.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2)).setPostprocessor(new ScaledBitmapListener()).build();
        // Only this controller carries LoadStateListener. setOldController lets Fresco reuse the
        // drawee's current controller.
        AbstractDraweeController controller = ((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder().setControllerListener(new LoadStateListener())).setLowResImageRequest(ImageRequest.fromUri(fallbackUri))).setImageRequest(imageRequest)).setOldController(thumbnailView.getController())).build();
        thumbnailView.setController(controller);
    }

    //直接加载单张图像
    private void loadImage(Uri uri)
    {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2)).setPostprocessor(new ScaledBitmapListener()).build();
        // This controller has no listener, so a failure here does not call loadImage again. The
        // spinner stops when the postprocessor's message arrives.
        AbstractDraweeController controller = ((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)).setOldController(thumbnailView.getController())).build();
        thumbnailView.setController(controller);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main looper. The postprocessor works off that thread and reaches the views only through this
     * Handler.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 100:
                Bitmap bitmap = (Bitmap)msg.obj;
                // A null bitmap leaves the drawee showing, but the spinner is still stopped below.
                if(bitmap != null)
                {
                    photoView.setImageBitmap(bitmap);
                    thumbnailView.setImageBitmap(null);
                    thumbnailView.setVisibility(View.GONE);
                }
                loadingAnimation.stop();
                loadingView.setVisibility(View.GONE);//无论缩略图还是超清图，能显示图片都让切换到图片显示状态
                break;
            }
        }
    };

    //告诉要使用超清图来缩放显示
    class ScaledBitmapListener extends BasePostprocessor
    {
        @Override
        public String getName()
        {
            return StringDecryptor.decrypt("");
        }

        //请求得到超清图，缩放屏幕显示
        @Override
        public void process(Bitmap bitmap)
        {
            // Scales to two thirds of the screen with integer division: 1080x1920 gives 720x1280,
            // and a width of 1081 also gives 720. The new bitmap goes to the Handler rather than
            // into Fresco's bitmap, so the drawee keeps its own image.
            Bitmap resizedBitmap = ImageUtils.scaleBitmap(bitmap, MyApplication.deviceInfo.screenWidth / 3 * 2, MyApplication.deviceInfo.screenHeight / 3 * 2);
            messageHandler.obtainMessage(100, resizedBitmap).sendToTarget();
        }
    }

    //超清图状态监测
    class LoadStateListener extends BaseControllerListener<ImageInfo>
    {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable)
        {
            // Fires when Fresco sets the final image in the drawee, which can happen before the
            // scaled bitmap message.
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);//无论缩略图还是超清图，能显示图片都让切换到图片显示状态
        }

        @Override
        public void onFailure(String id, Throwable throwable)
        {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
            // Retries once with the backup image through loadImage, whose controller has no
            // listener.
            loadImage(fallbackUri);//加载备份图
        }
    }
}
