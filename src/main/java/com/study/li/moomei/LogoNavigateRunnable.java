/*
 * Runnable that opens ReMainActivity and finishes the logo activity, removing it from the back
 * stack; when it runs is left to whoever schedules it.
 */
package com.study.li.moomei;

import android.content.Intent;

class LogoNavigateRunnable implements Runnable  {

    final LogoActivity activity;

    LogoNavigateRunnable(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, ReMainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
