/*
 * Serializable so product images can travel in Intent extras or Bundles.
 */
package com.study.li.moomei.model;

import java.io.Serializable;

/**
 * 商品图片
 */
public class GoodImage implements Serializable {

	private String source; // 图片相对路径

	public String getSource() {
		return source;
	}
}
