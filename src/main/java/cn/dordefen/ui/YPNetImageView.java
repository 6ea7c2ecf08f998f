/*
 * Shows a remote image in an ImageView: setImageUrl records the URL in currentLoad and then hands
 * it to the shared ImageLoader. A NetImageLoadListener bound to this view goes with the request
 * and reads the view's fields when the load ends.
 */
package cn.dordefen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageView that loads its image from a URL.
 */
public class YPNetImageView extends ImageView {
    // The URL being loaded; NetImageLoadListener clears it when the load ends.
    String currentLoad;
    // When set, bounds are adjusted after a successful load.
    boolean autoAdjustBounds;

    public YPNetImageView(Context context) {
        super(context);
    }

    public YPNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        // Set before displayImage is called, so the value is already in place whenever the
        // listener runs.
        currentLoad = url;
        ImageLoader.getInstance().displayImage(url, this, new NetImageLoadListener(this));
    }
}
