package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的图片控件
 */
public class PhotoView extends ImageView
{
    private PhotoViewAttacher attacher;

    public PhotoView(Context context)
    {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        // 父类构造时也会设置图片，那时attacher还未创建
        if (attacher != null)
        {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }

    /**
     * 设置单击图片的监听
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener)
    {
        attacher.setOnPhotoTapListener(listener);
    }
}
