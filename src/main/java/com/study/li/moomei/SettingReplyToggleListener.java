/*
 * Click handler that flips the reply preference in UserPrefs and shows the matching off or on icon
 * at the right end of buyGoodsText.
 */
package com.study.li.moomei;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.study.li.moomei.util.UserPrefs;

class SettingReplyToggleListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingReplyToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserPrefs.isReplyEnabled(activity)) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.off);
            // setCompoundDrawables draws nothing useful without bounds, so the icon is first sized
            // to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            activity.buyGoodsText.setCompoundDrawables(null, null, drawable, null);
            // Enabled becomes off here; the next click takes the other branch.
            UserPrefs.setReplyEnabled(activity, false);
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.on);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            activity.buyGoodsText.setCompoundDrawables(null, null, drawable, null);
            UserPrefs.setReplyEnabled(activity, true);
        }
    }
}
