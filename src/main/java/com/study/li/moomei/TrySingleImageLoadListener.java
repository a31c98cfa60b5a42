package com.study.li.moomei;

import android.graphics.Bitmap;
import android.view.View;

import com.study.li.moomei.util.BitmapUtil;
import com.study.li.moomei.util.PathUtil;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Image-loading listener that acts only when a load completes. It records a local .jpg path for
 * the image on the activity and saves the bitmap there unless that file already exists. Start,
 * failure and cancel events do nothing.
 */
class TrySingleImageLoadListener implements ImageLoadingListener {

    final TrySingleActivity activity;

    TrySingleImageLoadListener(TrySingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The name is the URL's last segment without its extension, keeping the leading '/'. For
        // example, ".../img/abc.png" becomes the image dir plus "/abc.jpg".
        activity.cachedPath = PathUtil.getImageDir() +
                s.substring(s.lastIndexOf("/"), s.lastIndexOf(".")) + ".jpg";
        // An existing file is kept, so loading the same URL again does not rewrite it.
        if (!new File(activity.cachedPath).exists()) {
            BitmapUtil.saveBitmap(bitmap, activity.cachedPath);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
