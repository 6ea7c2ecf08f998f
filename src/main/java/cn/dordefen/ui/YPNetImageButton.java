/*
 * Shows a remote image on a button: loadImage passes the URL and this view to the shared
 * ImageLoader, which fetches the image and sets it on the button.
 */
package cn.dordefen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageButton that loads its image from a URL.
 */
public class YPNetImageButton extends ImageButton {

    public YPNetImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, this);
    }
}
