/*
 * Shares the saved image as a webpage through WXShareHelper, passing false as the last argument.
 * The link ends with the part of savedImagePath between the first '#' and the last '.'. A 48x48
 * thumbnail is decoded from the same file, and the dialog is dismissed afterwards.
 */
package com.study.li.moomei;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.wxapi.WXShareHelper;

class TryShareFriendListener implements View.OnClickListener {

    final TryActivity activity;

    private final CustomDialog dialog;

    TryShareFriendListener(TryActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // For example, a path "/x/a#123.jpg" gives the suffix "123".
        String url = "http://www.fitshop.example:80/thirdParty/photoTry/shareTry/" +
                activity.savedImagePath.substring(activity.savedImagePath.indexOf("#") + 1,
                        activity.savedImagePath.lastIndexOf("."));
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(activity.savedImagePath),
                48, 48, true);
        WXShareHelper.getInstance(activity.getApplication()).shareWebpageWithBitmap(bitmap, url, false);
        dialog.dismiss();
    }
}
