package com.study.li.moomei.model;

/**
 * 可试戴的商品
 */
public class TryGoods extends Goods {

}
