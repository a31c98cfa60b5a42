package com.study.li.moomei;

import android.graphics.Bitmap;
import android.view.View;

import com.study.li.moomei.util.BitmapUtil;
import com.study.li.moomei.util.PathUtil;

import com.b.a.b.a.b;

import java.io.File;

class TrySingleImageLoadListener implements com.b.a.b.f.a_2 {

    final TrySingleActivity activity;

    TrySingleImageLoadListener(TrySingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, b failReason) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        activity.cachedPath = PathUtil.getImageDir() +
                s.substring(s.lastIndexOf("/"), s.lastIndexOf(".")) + ".jpg";
        if (!new File(activity.cachedPath).exists()) {
            BitmapUtil.saveBitmap(bitmap, activity.cachedPath);
        }
    }

    @Override
    public void b(String s, View view) {

    }
}
