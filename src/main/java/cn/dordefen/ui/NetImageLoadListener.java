/*
 * Clears the image view's currentLoad once a load fails, completes or is cancelled, so the view no
 * longer records a load as in progress. When autoAdjustBounds is set, adjustViewBounds is switched
 * on only after a bitmap has arrived.
 */
package cn.dordefen.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class NetImageLoadListener implements ImageLoadingListener {
    final YPNetImageView imageView;

    NetImageLoadListener(YPNetImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        imageView.currentLoad = null;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (imageView.autoAdjustBounds) {
            imageView.setAdjustViewBounds(true);
        }
        imageView.currentLoad = null;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        imageView.currentLoad = null;
    }
}
