/*
 * SysdictPicker callback that writes the picked string straight into the TextView given at
 * construction; it only stores the order activity and does not call it.
 */
package com.study.li.moomei;

import android.widget.TextView;

import com.study.li.moomei.util.SysdictPicker;

class GeneralOrderTextUpdater implements SysdictPicker.StringCallback {

    final GeneralOrderActivity activity;
    private final TextView textView;

    GeneralOrderTextUpdater(GeneralOrderActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onItemSelected(String selectedItem) {
        textView.setText(selectedItem);
    }
}
