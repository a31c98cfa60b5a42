/*
 * Runnable that runs BitmapUtil.processImageFile on the activity's filePath on whichever thread
 * executes it.
 */
package com.study.li.moomei;

import com.study.li.moomei.util.BitmapUtil;

class TryLoadTask implements Runnable {

    final TryActivity activity;

    TryLoadTask(TryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapUtil.processImageFile(activity.filePath);
    }
}
