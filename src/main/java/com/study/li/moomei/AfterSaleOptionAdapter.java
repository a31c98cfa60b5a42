/*
 * Adapts a fixed array of option strings into centred rows of text on a white background for the
 * after-sale screen. The row count and each item come straight from the array by position.
 */
package com.study.li.moomei;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class AfterSaleOptionAdapter extends BaseAdapter {
    final AfterSaleActivity activity;
    private final String[] items;

    AfterSaleOptionAdapter(AfterSaleActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart; callers should rely on the
        // position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new TextView on each call and ignores convertView, so no state from an earlier
        // row carries over. Padding is 10 pixels on each side.
        TextView option = new TextView(activity);
        option.setText(items[position]);
        option.setBackgroundColor(Color.WHITE);
        option.setGravity(Gravity.CENTER);
        option.setPadding(10, 10, 10, 10);
        return option;
    }
}
