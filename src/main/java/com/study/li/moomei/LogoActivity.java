/*
 * Splash screen built in code. A single ImageView shows the logo. After a 2000 ms delay,
 * LogoNavigateRunnable runs on the main thread through a Handler created during onCreate.
 */
package com.study.li.moomei;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * 启动页：显示logo，稍后进入首页
 */
public class LogoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.mipmap.logo_180);
        setContentView(logo);
        new Handler().postDelayed(new LogoNavigateRunnable(this), 2000);
    }
}
