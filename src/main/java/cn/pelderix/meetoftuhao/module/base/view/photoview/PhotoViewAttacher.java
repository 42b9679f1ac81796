package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.DragFlingDetector;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.GestureDetector;
import cn.pelderix.meetoftuhao.module.base.view.photoview.gesture.OnGestureListener;

/**
 * 给ImageView加上缩放、拖动、快速滑动、双击放大和单击回调：
 * 图片先按比例居中适配控件（baseMatrix），用户的缩放和位移记在suppMatrix里。
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener
{
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private final GestureDetector dragDetector;
    private final ScaleGestureDetector scaleDetector;
    private final android.view.GestureDetector tapDetector;
    private final FlingRunnable flingRunnable;

    private OnPhotoTapListener tapListener;

    public PhotoViewAttacher(ImageView view)
    {
        imageView = view;
        imageView.setOnTouchListener(this);

        dragDetector = new DragFlingDetector(view.getContext());
        dragDetector.setListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if (scale * factor > MAX_SCALE)
                {
                    factor = MAX_SCALE / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndApply();
                return true;
            }
        });
        tapDetector = new android.view.GestureDetector(view.getContext(), new android.view.GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                if (tapListener != null)
                {
                    RectF rect = getDisplayRect();
                    if (rect != null && rect.width() > 0 && rect.height() > 0)
                    {
                        tapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e)
            {
                // 双击在原始大小和放大之间切换
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndApply();
                return true;
            }
        });
        flingRunnable = new FlingRunnable();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener)
    {
        tapListener = listener;
    }

    /**
     * 图片或控件尺寸变化后重新适配
     */
    public void update()
    {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0)
        {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix()
    {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private float getScale()
    {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect()
    {
        Drawable d = imageView.getDrawable();
        if (d == null)
        {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * 修正位移：图片比控件小时居中，比控件大时不留空边，然后应用矩阵
     */
    private void checkAndApply()
    {
        RectF rect = getDisplayRect();
        if (rect == null)
        {
            return;
        }
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = 0, dy = 0;
        if (rect.width() <= viewWidth)
        {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        }
        else if (rect.left > 0)
        {
            dx = -rect.left;
        }
        else if (rect.right < viewWidth)
        {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight)
        {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        }
        else if (rect.top > 0)
        {
            dy = -rect.top;
        }
        else if (rect.bottom < viewHeight)
        {
            dy = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (imageView.getDrawable() == null)
        {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                flingRunnable.cancel();
                if (parent != null)
                {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 缩得比原始还小时弹回
                if (getScale() < MIN_SCALE)
                {
                    float factor = MIN_SCALE / getScale();
                    suppMatrix.postScale(factor, factor, v.getWidth() / 2f, v.getHeight() / 2f);
                    checkAndApply();
                }
                break;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress())
        {
            dragDetector.onTouchEvent(event);
        }
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy)
    {
        if (scaleDetector.isInProgress())
        {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndApply();

        // 拖到图片左右边缘时交给外层（如ViewPager）翻页
        RectF rect = getDisplayRect();
        ViewParent parent = imageView.getParent();
        if (parent != null && rect != null)
        {
            boolean atLeft = rect.left >= 0 && dx >= 1f;
            boolean atRight = rect.right <= imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight() && dx <= -1f;
            if (getScale() <= MIN_SCALE || atLeft || atRight)
            {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY)
    {
        flingRunnable.fling((int) velocityX, (int) velocityY);
    }

    /**
     * 快速滑动后的惯性移动
     */
    private class FlingRunnable implements Runnable
    {
        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX, currentY;

        void fling(int velocityX, int velocityY)
        {
            RectF rect = getDisplayRect();
            if (rect == null)
            {
                return;
            }
            int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(startX, Math.round(rect.width() - viewWidth));
            int minX = Math.min(startX, 0);
            int maxY = Math.max(startY, Math.round(rect.height() - viewHeight));
            int minY = Math.min(startY, 0);
            if (rect.width() <= viewWidth)
            {
                minX = maxX = startX;
            }
            if (rect.height() <= viewHeight)
            {
                minY = maxY = startY;
            }
            currentX = startX;
            currentY = startY;
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            imageView.post(this);
        }

        void cancel()
        {
            scroller.forceFinished(true);
        }

        @Override
        public void run()
        {
            if (scroller.computeScrollOffset())
            {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndApply();
                currentX = newX;
                currentY = newY;
                imageView.postOnAnimation(this);
            }
        }
    }

    /**
     * 单击图片的回调，x、y为点击处在图片上的相对位置（0~1）
     */
    public interface OnPhotoTapListener
    {
        void onPhotoTap(View view, float x, float y);
    }
}
