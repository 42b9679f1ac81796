/*
 * Stand-in for RongCloud IMKit's AsyncImageView (no registry serves it): an ImageView. Nothing is
 * fetched here, so it shows the default image it is given.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defaultResId) {
        if (defaultResId != 0) {
            setImageResource(defaultResId);
        }
    }
}
