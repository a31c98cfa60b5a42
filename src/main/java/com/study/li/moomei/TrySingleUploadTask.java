/*
 * Runnable that uploads the activity's current filePath with first argument 0, skipped when the
 * activity is already finishing.
 */
package com.study.li.moomei;

class TrySingleUploadTask implements Runnable {

    final TrySingleActivity activity;

    TrySingleUploadTask(TrySingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.uploadPhoto(0, activity.filePath);
        }
    }
}
