/*
 * Applies a category choice to the product list when it receives message code 65557 carrying the
 * category string. It updates the title and currentCategory, resets the sort and filter buttons,
 * and hides the category container for "AllProduct". It then either shows goods already cached for
 * that category or requests them. Other message codes are ignored.
 */
package com.study.li.moomei.fashion;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.study.li.moomei.model.Goods;

import java.util.List;

class CategoryHandler extends Handler {

    final ProductListFragment fragment;

    CategoryHandler(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String category;

        switch (msg.what) {
            case 65557:
                category = (String) msg.obj;
                //设置当前分类
                fragment.updateTitle(category);
                fragment.currentCategory = category;

                //排序多选的还原
                fragment.resetFilterButtons();

                //如果是全部商品，隐藏列表选择框
                if ("AllProduct".equals(category)) {
                    fragment.categoryContainer.setVisibility(View.GONE);
                } else {
                    fragment.categoryContainer.setVisibility(View.VISIBLE);
                }

                // goodsByCategory works as a per-category cache. With no list stored, page
                // pageNumber is requested with 20 items and request code 4105; with a list stored,
                // it is shown without a request.
                List<Goods> goods = fragment.goodsByCategory.get(category);
                if (goods == null) {
                    //数据为空
                  fragment.loadGoods(fragment.pageNumber, 20, category,
                            null, 4105);
                } else {
                    //已经加载过数据
                    fragment.showGoods(category);
                }
                break;
        }
    }
}
