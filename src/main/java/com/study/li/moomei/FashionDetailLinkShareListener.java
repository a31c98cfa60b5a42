/*
 * Builds a share link from a fixed base path plus the record id of the first loaded fashion and
 * passes it to the activity's share method; a null or empty list makes the click do nothing.
 */
package com.study.li.moomei;

import android.view.View;

class FashionDetailLinkShareListener implements View.OnClickListener {

    final FasionDetailActivity activity;

    FashionDetailLinkShareListener(FasionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fashions != null
                && activity.fashions.size() > 0) {
            String url = "http://www.shop.example/thirdParty/fashionShare/shareDetail/"
                    + activity.fashions.get(0).getRecordId();
            activity.share(url);
        }
    }
}
