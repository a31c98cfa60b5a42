package com.study.li.moomei;

import com.study.li.moomei.util.BitmapUtil;

class TrySingleLoadTask implements Runnable {

    final TrySingleActivity activity;

    TrySingleLoadTask(TrySingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapUtil.processImageFile(activity.filePath);
    }
}
