/*
 * Adapter listing goods on the product detail screen. Each row is inflated from the goodsitem
 * layout and filled with the goods name and a ￥-prefixed price. The row's image is handed to
 * Universal Image Loader, using the URL that the Goods item builds from a base path.
 */
package com.study.li.moomei;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.li.moomei.model.Goods;

import java.util.ArrayList;

class ProductGoodsAdapter extends BaseAdapter {

    final ProductDetailActivity activity;

    private final ArrayList<Goods> goods;

    ProductGoodsAdapter(ProductDetailActivity activity, ArrayList<Goods> goods) {
        this.activity = activity;
        this.goods = goods;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown instead of failing.
        return goods != null ? goods.size() : 0;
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
        // A row is inflated for every position without a parent, so convertView is never reused.
        View view = activity.getLayoutInflater().inflate(R.layout.goodsitem, null);
        Goods item = goods.get(position);
        ImageView iv_image = (ImageView) view.findViewById(R.id.image);
        TextView tv_descrip = (TextView) view.findViewById(R.id.description);
        TextView tv_price = (TextView) view.findViewById(R.id.price);
        tv_descrip.setText(item.getGoodsName());
        // For example, a price of 99.0 is shown as "￥99.0".
        tv_price.setText("￥" + item.getPrice());
        String imgPath = item.getImageUrl("http://www.fitshop.example/img");
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgPath, iv_image);
        return view;
    }
}
