/*
 * Runnable that runs BitmapUtil.processImageFile on filePath and then posts a new
 * TrySingleUploadTask through runOnUiThread.
 */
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
        // 处理完再上传, 界面线程不必等待
        activity.runOnUiThread(new TrySingleUploadTask(activity));
    }
}
