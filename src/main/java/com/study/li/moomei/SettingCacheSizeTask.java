package com.study.li.moomei;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Runnable that adds up the files directly inside Universal Image Loader's disk cache directory.
 * It sends the total in megabytes, with two decimals, to the given handler as message 101.
 */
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
        // Locale.US symbols force a dot separator, so SettingClearCacheListener can parse the text
        // back with Float.parseFloat.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (imgCache != null) {
            File[] allFiles = imgCache.listFiles();
            for (File f : allFiles != null ? allFiles : new File[0]) {
                // Bytes become KB here and MB below. For example, three 1,048,576-byte files give
                // 3072 KB, sent as "3.00".
                cacheSize += f.length() / 1024f;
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
