/*
 * One cell of the photo picker. It shows a local photo in one of two image views, of which only
 * one is visible at a time, and a shadow layer marks the cell as selected. bindPhoto chooses the
 * view: small images of the accepted file types go to the Fresco drawee at a requested size, and
 * the rest go to Universal Image Loader's ImageView. setOnClick needs bindPhoto to have run first,
 * and both kinds of tap read the photoModel stored there.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.image.ImageUtils;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片选择item的封装类。
 */
public class PhotoItemView extends LinearLayout {

    /**
     * Used for images that isSmallImage accepts; bindPhoto toggles its visibility against
     * photoImage.
     */
    private SimpleDraweeView photoDraweeView;

    /**
     * 本地图片的显示
     */
    private ImageView photoImage;

    /**
     * 阴影层
     */
    private LinearLayout shadowLayout;

    /**
     * The last model bound; click messages carry either this model or its path.
     */
    private PhotoModel photoModel;

    private Handler clickHandler;

    public PhotoItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_item, this, true);
        //这个无所谓，两个是互斥的，只会显示其中一个
        photoDraweeView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
        photoImage = (ImageView) findViewById(R.id.item_photo_img);

        shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);

    }

    /**
     * 填充图片。
     */
    public void bindPhoto(PhotoModel photoModel, int sideLength) {
        // A null model changes nothing, so the view keeps its previous picture, model and
        // visibility.
        if (photoModel != null) {
            this.photoModel = photoModel;
            //根据后缀名和原始大小判断是否使用网络框架
            if (isSmallImage(photoModel.getPath() + "")) {
                photoImage.setVisibility(View.GONE);
                photoDraweeView.setVisibility(View.VISIBLE);
                // sideLength is passed as both width and height, so the adapter's halved cell size
                // sets the requested size.
                DraweeController controller = frame.image.ImageLoader.buildController(photoDraweeView, Uri.parse(StringDecryptor.decrypt("") + photoModel.getPath()), sideLength, sideLength);
                photoDraweeView.setController(controller);
            } else {
                photoDraweeView.setVisibility(View.GONE);
                photoImage.setVisibility(View.VISIBLE);
                // This path passes only the prefixed path and the target view, with no size.
                ImageLoader.getInstance().displayImage(StringDecryptor.decrypt("") + photoModel.getPath(), photoImage);
            }

        }
    }

    /**
     * 查看图片的宽高是否不超过限定尺寸
     *
     * @param path 图片的原始路径
     * @return true：可使用Fresco框架，false：不可以使用Fresco
     */

    private boolean isSmallImage(String path) {
        // Only paths ending in one of the two suffixes are candidates. If maxBitmapSize were 4096,
        // a 3000x5000 image would fail on height and return false. Bounds that cannot be read
        // (null options) count as small.
        boolean isSmall = false;
        String lowerPath = path.toLowerCase();
        if (lowerPath.endsWith(StringDecryptor.decrypt("")) || lowerPath.endsWith(StringDecryptor.decrypt(""))) {
            BitmapFactory.Options options = ImageUtils.decodeBounds(path);
            if (options == null || (options.outWidth <= MyApplication.deviceInfo.maxBitmapSize && options.outHeight <= MyApplication.deviceInfo.maxBitmapSize)) {
                isSmall = true;
            }
        }

        return isSmall;
    }

    /**
     * Does not call the superclass, so selection shows only as the shadow layer's visibility.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            shadowLayout.setVisibility(VISIBLE);
        } else {
            shadowLayout.setVisibility(GONE);
        }
    }

    /**
     * Both guards return before any listener is attached. Calling this before bindPhoto, or with a
     * null handler, leaves earlier listeners in place.
     */
    public void setOnClick(Handler handler) {
        if (photoModel == null || handler == null) {
            return;
        }
        clickHandler = handler;
        photoDraweeView.setOnClickListener(clickListener);
        photoImage.setOnClickListener(clickListener);
        shadowLayout.setOnClickListener(clickListener);
    }

    /**
     * One listener serves all three views and tells them apart by id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_photo_sdview:
                case R.id.item_photo_img:
                    // A photo tap sends code 333, with the model in a Bundle and the shadow layer
                    // as obj. The model's selection flag is not changed on this path.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(StringDecryptor.decrypt(""), photoModel);
                    Message message = clickHandler.obtainMessage();
                    message.what =333;
                    message.obj = shadowLayout;
                    message.setData(bundle);
                    message.sendToTarget();
                    break;
                case R.id.item_photo_shadow_ly:
                    // A shadow tap deselects at once: the model flag is cleared and the shadow
                    // hidden before code 444 with the path is queued to the handler.
                    photoModel.setSelected(false);
                    shadowLayout.setVisibility(View.GONE);
                    clickHandler.obtainMessage(444, photoModel.getPath()).sendToTarget();
                    break;
            }
        }
    };
}
