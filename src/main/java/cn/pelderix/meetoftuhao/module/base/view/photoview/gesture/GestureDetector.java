package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.view.MotionEvent;

/**
 * 照片查看器的手势识别器
 */
public interface GestureDetector
{
    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setListener(OnGestureListener listener);
}
