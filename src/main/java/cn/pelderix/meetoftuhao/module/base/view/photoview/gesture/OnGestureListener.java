package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

/**
 * 拖动和快速滑动的回调
 */
public interface OnGestureListener
{
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
