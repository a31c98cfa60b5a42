/*
 * Starts WBShareActivity for a result to share the current fashion, passing the title, description
 * and url as string extras, then dismisses the share dialog.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.view.View;

import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.weibo.WBShareActivity;

class FashionDetailWeiboShareListener implements View.OnClickListener  {

    final FasionDetailActivity activity;
    private final String url;
    private final CustomDialog dialog;

    FashionDetailWeiboShareListener(FasionDetailActivity activity, String url, CustomDialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WBShareActivity.class);
        String title = activity.fashion.getQuestionExplain();
        // A title over 10 characters is cut to its first 9 plus "...", so a 15-character title
        // becomes 12 characters and a title of exactly 10 is kept whole.
        if (title.length() > 10) {
            title = title.substring(0, 9) + "...";
        }
        // The description is a fixed prefix followed by the customer's user name.
        String description = "来自：" + activity.fashion.getCustomer().getUserName();
        intent.putExtra("title", title);
        intent.putExtra("desciption", description);
        intent.putExtra("url", url);
        // request code for the Weibo share result
        activity.startActivityForResult(intent, 101);
        dialog.dismiss();
    }
}
