/*
 * Shares the current fashion to QQ and then closes the dialog. The title is its question text:
 * over 10 characters it is cut to the first 9 plus "...", so 15 characters become 12. The
 * description is a fixed prefix plus the customer's user name.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.login.QqShare;
import com.study.li.moomei.view.CustomDialog;

class FashionDetailQqShareListener implements View.OnClickListener {
    final FasionDetailActivity activity;
    private final String url;
    private final CustomDialog dialog;

    FashionDetailQqShareListener(FasionDetailActivity activity, String url, CustomDialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        QqShare shareToQq = new QqShare();
        String title = activity.fashion.getQuestionExplain();
        if (title.length() > 10) {
            title = title.substring(0, 9) + "...";
        }
        String description = "来自：" + activity.fashion.getCustomer().getUserName();
        shareToQq.shareToQQ(activity, title, description, url);
        dialog.dismiss();
    }
}
