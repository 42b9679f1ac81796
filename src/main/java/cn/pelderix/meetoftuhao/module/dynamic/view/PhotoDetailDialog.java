/*
 * Shows a list of pictures in a swipeable pager inside a dialog, with an optional delete action.
 * showPictures stores the list and start index, then buildPages inflates one page view per picture
 * and hands them to PhotoPagerAdapter. The adapter fills a page only when the pager instantiates
 * it, either through ImageLoader or through a Fresco request whose postprocessor scales the bitmap
 * and posts it to loadHandler, which puts it into the PhotoView. onPageSelected keeps currentIndex
 * in step with swiping, and a delete click reports that index to the caller's Handler as message
 * 115 before dismissing. showPictures must be called after construction, or the pager has no
 * pages.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("deprecation")
public class PhotoDetailDialog extends Dialog implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private HackyViewPager viewPager;
    /**
     * Holds one inflated page per picture, in the same order as pictures. The list is handed to
     * the adapter by reference and is cleared and refilled by every buildPages call.
     */
    private List<View> pageViews = new ArrayList<>();
    private LinearLayout cancelLayout;
    private Button deleteButton;
    private PhotoPagerAdapter adapter;
    // 删除图片时的回调
    private Handler callback;
    // 图片数据源
    private List<MultiPictureBean> pictures;
    // 当前选中索引
    private int currentIndex;
    /**
     * True loads each page through ImageLoader; false uses the Fresco drawee path in
     * instantiateItem. It is set only in the constructor.
     */
    private boolean useCustomLoader = true;

    /**
     * The window is full width with wrap-content height. A null callback hides the delete button,
     * so message 115 can only be sent when there is a receiver.
     */
    public PhotoDetailDialog(Context context, Handler callback, boolean useCustomLoader) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_dynamic_photo_detail_dialog);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.photo_detail_dialog_style);

        this.callback = callback;
        this.useCustomLoader = useCustomLoader;
        viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
        cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
        deleteButton = (Button) findViewById(R.id.photo_detail_del);

        viewPager.setOnPageChangeListener(this);
        cancelLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        if (this.callback == null) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null list becomes an empty one, which gives a pager with zero pages. position is not
     * range-checked here, and currentIndex keeps this raw value until onPageSelected first fires.
     */
    public void showPictures(int position, List<MultiPictureBean> data) {
        this.pictures = data == null ? new ArrayList<MultiPictureBean>() : data;
        this.currentIndex = position;

        buildPages();
    }

    /**
     * 构建ViewPager Page
     */
    private void buildPages() {
        // Clearing first keeps the page count equal to pictures.size() when showPictures is called
        // again.
        pageViews.clear();

        LayoutInflater inflater = getLayoutInflater();

        View view;
        for (int i = 0; i < pictures.size(); i++) {
            // Inflated without a parent; instantiateItem adds the page to the pager's container
            // later.
            view = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);

            pageViews.add(view);
        }

        // With a limit of 1, only the visible page and its neighbours are instantiated, so images
        // load at most three pages at a time.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);
        adapter = new PhotoPagerAdapter(pageViews);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_detail_cancel:
                dismiss();
                break;
            case R.id.photo_detail_del:
                if (callback != null) {
                    // Message 115 carries the index of the page showing at click time in both arg1
                    // and arg2. For example, after swiping from page 0 to page 2, both are 2.
                    callback.obtainMessage(115, this.currentIndex, this.currentIndex).sendToTarget();
                }

                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs on every close, including a photo tap and the close after a delete.
        ImageLoader.clearCache();
    }

    /**
     * @Title: PhotoPagerAdapter
     * @Description: 图片预览ViewPager数据源
     */
    class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Created when the adapter is built, so it is bound to the Looper of the thread that calls
         * showPictures. It receives message 100 from BitmapLoadCallback.process, which Fresco may
         * run off that thread, so the view updates below happen on the handler's thread.
         */
        private Handler loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        // The map is built in BitmapLoadCallback.process with the same key calls
                        // in the same order: photo view, scaled bitmap, drawee view, loading view.
                        ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) msg.obj;
                        if (map != null) {

                            PhotoView pv = (PhotoView) map.get(StringDecryptor.decrypt(""));
                            Bitmap bitmap = (Bitmap) map.get(StringDecryptor.decrypt(""));
                            // The bitmap replaces the page content only when both the view and the
                            // bitmap are present. The drawee is then emptied and hidden so the
                            // PhotoView shows instead.
                            if (pv != null & bitmap != null) {

                                pv.setImageBitmap(bitmap);

                                SimpleDraweeView targetDraweeView = (SimpleDraweeView) map.get(StringDecryptor.decrypt(""));
                                if (targetDraweeView != null) {
                                    targetDraweeView.setImageBitmap(null);
                                    targetDraweeView.setVisibility(View.GONE);
                                }
                            }
                            ImageView loadingImageView = (ImageView) map.get(StringDecryptor.decrypt(""));
                            if (loadingImageView != null) {
                                // The loading image's drawable must be an AnimationDrawable for
                                // this cast. The indicator stops even when no bitmap arrived.
                                AnimationDrawable loadingAni = (AnimationDrawable) loadingImageView.getDrawable();
                                loadingAni.stop();
                                loadingImageView.setVisibility(View.GONE);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        private List<View> pages;

        public PhotoPagerAdapter(List<View> pages) {
            this.pages = pages == null ? new ArrayList<View>() : pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page view is also its own key object, because instantiateItem returns the view
            // itself.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in pages, so it can be added again when the pager returns to that
            // position. instantiateItem then starts its image load over.
            container.removeView((View) object);
        }

        @Override
        // 按照布局设置相应的资料
        public Object instantiateItem(ViewGroup container, final int position) {
            System.out.println(StringDecryptor.decrypt("") + position);

            View view = pages.get(position);

            final ImageView loadingImageView = (ImageView) view.findViewById(R.id.yh_user_photo_detail_item_loading);

            PhotoView contentImageView = (PhotoView) view
                    .findViewById(R.id.yh_user_photo_detail_item_img);

            SimpleDraweeView frameImageView = (SimpleDraweeView) view.findViewById(R.id.yh_user_photo_detail_item_sdvimg);

            // Tapping the photo closes the whole dialog.
            contentImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    dismiss();
                }
            });

            if (useCustomLoader) {
                // 加载内容图片
                int width = MyApplication.deviceInfo.screenWidth / 3 * 2;
                int height = MyApplication.deviceInfo.screenHeight / 3 * 2;

                BitmapFactory.Options boptions = frame.image.ImageUtils.decodeBounds(pictures.get(position)
                        .getUrl());
                // decodeBounds can return null, and then the two-thirds target is kept.
                if (boptions != null) {
                    // If either source side exceeds maxBitmapSize, only the longer side's target
                    // becomes that limit. With a 5000x3000 source and a 4096 limit, width becomes
                    // 4096 and height stays two thirds of the screen.
                    if (boptions.outWidth > MyApplication.deviceInfo.maxBitmapSize || boptions.outHeight > MyApplication.deviceInfo.maxBitmapSize) {
                        if (boptions.outWidth > boptions.outHeight) {
                            width = MyApplication.deviceInfo.maxBitmapSize;
                        } else {
                            height = MyApplication.deviceInfo.maxBitmapSize;
                        }
                    }
                }

                ImageLoader cLoader = new ImageLoader(pictures.get(position)
                        .getUrl(), StringDecryptor.decrypt(""), loadingImageView);
                cLoader.load(contentImageView, width, height);
            } else {
                // The thumbnail URI serves as the low-resolution request that shows first. The
                // full URI is decoded at half screen size, and its postprocessor also hands a
                // scaled copy to the PhotoView.
                frameImageView.setVisibility(View.VISIBLE);

                final Uri tUri = Uri.parse(CommonUtils.filterPrefix(pictures.get(position).getThumbUrl()));
                final Uri bUri = Uri.parse(CommonUtils.filterPrefix(pictures.get(position).getUrl()));
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(bUri)
                        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                        .setPostprocessor(new BitmapLoadCallback(contentImageView, frameImageView, loadingImageView))
                        .build();

                PipelineDraweeControllerBuilder basep = Fresco.newDraweeControllerBuilder();

                // The listener stops the loading animation on success or failure. On failure it
                // retries with the thumbnail URI.
                basep.setControllerListener(new DraweeListener(loadingImageView, frameImageView, tUri, contentImageView));

                basep.setLowResImageRequest(ImageRequest.fromUri(tUri));
                basep.setImageRequest(imageRequest);
                basep.setOldController(frameImageView.getController());

                com.facebook.drawee.controller.AbstractDraweeController controller = basep.build();

                frameImageView.setController(controller);
            }

            // Added on every instantiation; this pairs with destroyItem removing it.
            container.addView(view);

            return view;
        }

        /**
         * @Title: BitmapLoadCallback
         * @Description: Fresco加载高清图片
         */
        class BitmapLoadCallback extends com.facebook.imagepipeline.request.BasePostprocessor {
            private PhotoView photoView;
            private SimpleDraweeView frameView;
            private ImageView loadingView;

            public BitmapLoadCallback(PhotoView photoView, SimpleDraweeView frameView, ImageView loadingView) {
                this.photoView = photoView;
                this.frameView = frameView;
                this.loadingView = loadingView;
            }

            @Override
            public String getName() {
                return StringDecryptor.decrypt("");
            }

            @Override
            public void process(Bitmap bitmap) {
                // Applies the same sizing rule as instantiateItem, but to the decoded bitmap's
                // real size rather than to bounds read from the URL.
                int width = MyApplication.deviceInfo.screenWidth / 3 * 2;
                int height = MyApplication.deviceInfo.screenHeight / 3 * 2;

                if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
                        || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        width = MyApplication.deviceInfo.maxBitmapSize;
                    } else {
                        height = MyApplication.deviceInfo.maxBitmapSize;
                    }
                }

                Bitmap bitmap1 = frame.image.ImageUtils.scaleBitmap(bitmap, width, height);

                // The map is filled on the pipeline's thread and read by loadHandler.
                // ConcurrentHashMap rejects null values, so all three views and the scaled bitmap
                // must be non-null here.
                ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();
                map.put(StringDecryptor.decrypt(""), photoView);
                map.put(StringDecryptor.decrypt(""), bitmap1);
                map.put(StringDecryptor.decrypt(""), frameView);
                map.put(StringDecryptor.decrypt(""), loadingView);
                loadHandler.obtainMessage(100, map).sendToTarget();
            }
        }

        /**
         * @Title: DraweeListener
         * @Description: Drawee专属,主要监听动画同步
         */
        class DraweeListener extends BaseControllerListener<ImageInfo> {
            private ImageView loadingView;
            private AnimationDrawable animation;
            private SimpleDraweeView draweeView;
            private Uri uri;
            private PhotoView photoView;

            public DraweeListener(ImageView loadingView, SimpleDraweeView frameImageView, Uri tUri, PhotoView contentImageView) {
                this.loadingView = loadingView;
                this.uri = tUri;
                this.draweeView = frameImageView;
                this.photoView = contentImageView;
                // The animation starts here only if the loading view is still visible. A page
                // whose indicator was already hidden does not restart it.
                animation = (AnimationDrawable) this.loadingView.getDrawable();

                if (this.loadingView.getVisibility() == View.VISIBLE) {
                    animation.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                animation.stop();
                this.loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // The thumbnail URI is reloaded as the main image with the same resize and
                // postprocessor, so a successful retry still reaches the PhotoView. The new
                // controller has no listener, so a second failure ends without another attempt.
                animation.stop();
                this.loadingView.setVisibility(View.GONE);

                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                        .setPostprocessor(new BitmapLoadCallback(photoView, draweeView, loadingView))
                        .build();

                PipelineDraweeControllerBuilder basep = Fresco.newDraweeControllerBuilder();
                basep.setImageRequest(imageRequest);
                basep.setOldController(this.draweeView.getController());

                com.facebook.drawee.controller.AbstractDraweeController controller = basep.build();

                this.draweeView.setController(controller);
            }
        }

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (viewPager != null) {
            // Redraws the pager on every scroll step.
            viewPager.invalidate();
        }
    }

    public void onPageSelected(int position) {
        // Keeps the index that the delete click reports in step with the visible page.
        this.currentIndex = position;
    }

    public void onPageScrollStateChanged(int arg0) {

    }
}
