package com.study.li.moomei.model;

import java.io.Serializable;

/**
 * 商品标签
 */
public class LabelDimension implements Serializable {

}
