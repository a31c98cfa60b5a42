package com.study.li.moomei;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.text.DecimalFormat;

class SettingCacheSizeTask implements Runnable {

    final SettingActivity activity;

    private final Handler handler;

    SettingCacheSizeTask(SettingActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        File imgCache = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().getDirectory();
        float cacheSize = 0;
        DecimalFormat df = new DecimalFormat("0.00");
        if (imgCache != null) {
            File[] allFiles = imgCache.listFiles();
            for (File f : allFiles) {
                cacheSize += (float) (f.length() / 1024L);
            }
            if (handler != null) {
                Message msg = new Message();
                msg.what = 101;
                msg.obj = df.format(cacheSize / (1024));
                handler.sendMessage(msg);
            }
        }
    }
}
