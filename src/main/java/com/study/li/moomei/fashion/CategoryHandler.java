package com.study.li.moomei.fashion;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.study.li.moomei.model.Goods;

import java.util.List;

class CategoryHandler extends Handler {

    final ProductListFragment adapter;

    CategoryHandler(ProductListFragment fragment) {
        this.adapter = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String category;

        switch (msg.what) {
            case 65557:
                category = (String) msg.obj;
                //设置当前分类
                adapter.updateTitle(category);
                adapter.currentCategory = category;

                //排序多选的还原
                adapter.resetFilterButtons();

                //如果是全部商品，隐藏列表选择框
                if ("AllProduct".equals(category)) {
                    adapter.categoryContainer.setVisibility(View.GONE);
                } else {
                    adapter.categoryContainer.setVisibility(View.VISIBLE);
                }

                List<Goods> goods = adapter.goodsByCategory.get(category);
                if (goods == null) {
                    //数据为空
                  adapter.loadGoods(adapter.pageNumber, 20, category,
                            null, 4105);
                } else {
                    //已经加载过数据
                    adapter.showGoods(category);
                }
                break;
        }
    }
}
