/*
 * Adapter for the product's color choices. Each entry becomes a new centered, padded TextView
 * holding the color's item value. The entry whose value equals activity.colorValue gets the red
 * border and red text, and every other entry gets the plain border and deep text color.
 */
package com.study.li.moomei;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.study.li.moomei.model.AttributeColor;

import java.util.ArrayList;

class ProductColorAdapter extends BaseAdapter {

    final ProductDetailActivity activity;

    private final ArrayList<AttributeColor> colors;

    ProductColorAdapter(ProductDetailActivity activity, ArrayList<AttributeColor> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        // colors must not be null; an empty list shows no entries.
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call instead of reusing convertView, so the highlight
        // always follows the current colorValue.
        TextView tv = new TextView(activity);
        tv.setPadding(10, 10, 10, 10);
        tv.setGravity(Gravity.CENTER);
        AttributeColor item = colors.get(position);
        // Matching is on the value text: an item "red" is highlighted only when colorValue is
        // exactly "red".
        if (item.getItem_value().equals(activity.colorValue)) {
            tv.setBackgroundResource(R.drawable.button_border_red);
            tv.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            tv.setBackgroundResource(R.drawable.button_border);
            tv.setTextColor(activity.getResources().getColor(R.color.deeptextclolor));
        }
        tv.setText(item.getItem_value());
        return tv;
    }
}
