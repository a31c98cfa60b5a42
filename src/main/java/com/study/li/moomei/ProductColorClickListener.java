/*
 * Handles a tap on a color entry. It marks the tapped view with the red border and text, asks the
 * activity to load the goods detail for that color's ID, then dismisses the color dialog.
 */
package com.study.li.moomei;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.study.li.moomei.model.AttributeColor;

import java.util.ArrayList;

class ProductColorClickListener implements AdapterView.OnItemClickListener {

    final ProductDetailActivity activity;

    private final ArrayList<AttributeColor> colors;

    ProductColorClickListener(ProductDetailActivity activity, ArrayList<AttributeColor> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AttributeColor item = colors.get(position);
        // The cast relies on the list's views being TextViews, as ProductColorAdapter builds them.
        TextView tv = (TextView) view;
        tv.setBackgroundResource(R.drawable.button_border_red);
        tv.setTextColor(activity.getResources().getColor(R.color.red));

        activity.requestGoodDetail(item.getID());
        activity.colorDialog.dismiss();
    }
}
