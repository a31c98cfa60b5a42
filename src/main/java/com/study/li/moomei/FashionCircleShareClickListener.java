/*
 * Builds a share link from a fixed base path plus the loaded circle's id and hands it to the
 * activity's share method; a click before the circle is set does nothing.
 */
package com.study.li.moomei;

import android.view.View;

/**
 * fashion circle page share listener
 */
class FashionCircleShareClickListener implements View.OnClickListener  {

    final FasionCircleActivity activity;

    FashionCircleShareClickListener(FasionCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.circle != null) {
            String url = "http://www.shop.example/thirdParty/fashionShare/shareDetail/"
                    + activity.circle.getId();
            activity.share(url);
        }
    }
}
