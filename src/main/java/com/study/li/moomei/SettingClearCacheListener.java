/*
 * Click handler on the cache-size text. If the shown size, such as "3.00M", parses above zero, it
 * clears the image loader's disk cache and resets the text to "0.0M".
 */
package com.study.li.moomei;

import android.view.View;
import android.widget.TextView;

class SettingClearCacheListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String size = ((TextView) v).getText().toString();
        if (!size.isEmpty() && Float.parseFloat(size.replace("M", "")) > 0) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
            ((TextView) v).setText("0.0M");
        }
    }
}
