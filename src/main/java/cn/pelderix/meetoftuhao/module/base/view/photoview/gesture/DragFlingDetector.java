/*
 * Turns the touch events of a single pointer into drag and fling callbacks on the registered
 * listener. ACTION_DOWN records the start point and obtains a VelocityTracker. ACTION_MOVE starts
 * a drag once the pointer has moved the system touch slop away, then reports each delta and moves
 * the stored point forward. ACTION_UP reports a fling, with both velocities negated, when the
 * gesture was a drag and the faster axis reaches the minimum fling speed. The tracker is recycled
 * on up or cancel, and setListener must be called before any drag or fling, because the listener
 * is called without a null check.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.LogManager;

public class DragFlingDetector implements GestureDetector
{
    private static final String TAG = StringDecryptor.decrypt("");
    protected OnGestureListener listener;
    /**
     * Minimum fling speed in pixels per second, scaled for the screen density. It is compared with
     * the larger of the two axis speeds on ACTION_UP.
     */
    final float minimumVelocity;
    /**
     * Scaled distance in pixels the pointer must travel from the down point before movement counts
     * as a drag.
     */
    final float touchSlop;
    /**
     * Reset on down, but on move only once dragging has started, so that before the slop is
     * crossed each delta is measured from the down point.
     */
    float lastTouchX;
    float lastTouchY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    @Override
    public void setListener(OnGestureListener newListener)
    {
        listener = newListener;
    }

    public DragFlingDetector(Context ctx)
    {
        final ViewConfiguration configuration = ViewConfiguration.get(ctx);
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Package-private and overridable, so a subclass in this package can read a different pointer
     * than the primary one read here.
     */
    float getEventX(MotionEvent event)
    {
        return event.getX();
    }

    float getEventY(MotionEvent event)
    {
        return event.getY();
    }

    @Override
    public boolean isScaling()
    {
        return false;
    }

    @Override
    public boolean isDragging()
    {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Each gesture gets a fresh tracker. If none is obtained, the branch only logs,
                // and every later use checks for null first.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker)
                {
                    velocityTracker.addMovement(event);
                }
                else
                {
                    LogManager.getLogger().log(TAG, StringDecryptor.decrypt(""));
                }
                lastTouchX = getEventX(event);
                lastTouchY = getEventY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && null != velocityTracker)
                {
                    lastTouchX = getEventX(event);
                    lastTouchY = getEventY(event);

                    velocityTracker.addMovement(event);
                    // The unit 1000 gives pixels per second, which is the unit of minimumVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();

                    // With a minimum of 50, vX = -30 and vY = 120: the larger magnitude, 120, is
                    // at least 50, so onFling receives (30, -120), opposite to the finger's
                    // motion.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity)
                    {
                        listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                    }
                }


                // Recycle Velocity Tracker
                if (null != velocityTracker)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (null != velocityTracker)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getEventX(event);
                final float y = getEventY(event);
                final float dx = x - lastTouchX;
                final float dy = y - lastTouchY;

                if (!dragging)
                {
                    // Euclidean distance. For example, dx = 3 and dy = 4 give 5, which starts a
                    // drag when touchSlop is 5 or less. The first onDrag then carries the full
                    // distance from the down point, so the movement inside the slop is not lost.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging)
                {
                    listener.onDrag(dx, dy);
                    lastTouchX = x;
                    lastTouchY = y;

                    if (null != velocityTracker)
                    {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
        }
        // Every action is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
