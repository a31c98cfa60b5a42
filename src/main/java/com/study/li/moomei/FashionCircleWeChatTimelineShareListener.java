/*
 * Shares the link given at construction through WXShareHelper, with the app launcher icon as the
 * thumbnail, then closes the share dialog.
 */
package com.study.li.moomei;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.wxapi.WXShareHelper;

class FashionCircleWeChatTimelineShareListener implements View.OnClickListener  {
    final FasionCircleActivity activity;
    private final String url;
    private final CustomDialog dialog;

    FashionCircleWeChatTimelineShareListener(FasionCircleActivity activity, String url, CustomDialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // description: 微信分享
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        // The helper is obtained with the application object rather than the activity.
        WXShareHelper api = WXShareHelper.getInstance(activity.getApplication());
        // Passes true as the last argument; FashionCircleWeChatFriendShareListener is identical
        // except that it passes false.
        api.shareWebpageWithBitmap(thumb, url, true);
        dialog.dismiss();
    }
}
