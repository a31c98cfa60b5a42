package com.study.li.moomei.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息
 */
public class Goods implements Serializable {

	/**
	 * 商品表id
	 */
	private Integer id;
	/**
	 * 商品sku
	 */
	private String goodsSn;
	/**
	 * 商品名称
	 */
	private String goodsName;
	/**
	 * 商品描述
	 */
	private String goodsDescription;
	/**
	 * 商品图片连接地址，主
	 */
	private String imageUrl;
	/**
	 * 分享的二维码地址
	 */
	private String qrCodeUrl;

	/**
	 * 商品品牌名称
	 */
	private String brand;
	/**
	 * 商品大类
	 */
	private String bigCategory;
	/**
	 * 商品小类
	 */
	private String smallCategory;
	/**
	 * 标签1
	 */
	private LabelDimension label1;
	/**
	 * 标签2
	 */
	private LabelDimension label2;
	/**
	 * 商品销售价格
	 */
	private Double price;
	/**
	 * 市场售价
	 */
	private Double marketPrice;
	/**
	 * 单位名称/商品的计量单位
	 */
	private String unit;
	/**
	 * 销售量
	 */
	private Integer sales;


	/**
	 * 商品库存
	 */
	private Integer stock;
	/**
	 * 商品的随机分享码
	 */
	private String uuid;
	/**
	 * 商品所属用户id
	 */
	private Integer userId;
	/**
	 * 商品来源
	 */
	private String goodsSource;
	/**
	 * 商品属性信息
	 */
	private List<GoodsAttribute> goodsAttrs;
	/**
	 * 是否收藏
	 */
	private int favorite;
	/**
	 * 商品相关图片
	 */
	private List<GoodImage> goodsImages;
	/**
	 * 试戴照片
	 */
	private String tryPhoto;

	/**
	 * Serializable product bean holding identifiers, name and description, Double prices, sales
	 * and stock counts, category and brand strings, an owner id, an attribute list and an image
	 * list. Most members are plain accessors. Two getters add logic: getGoodsAttrs creates its
	 * list on demand, and getImageUrl(String) builds a URL from the first entry of goodsImages
	 * rather than from the stored imageUrl field. toString prints every field.
	 */
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	/**
	 * Unlike getGoodsAttrs, this returns null when no list was set.
	 */
	public List<GoodImage> getGoodsImages() {
		return goodsImages;
	}

	/**
	 * 第一张图片在imgRoot下的地址，没有图片时为null
	 */
	public String getImageUrl(String imgRoot) {
		// No separator is added between root and source: root "/img/" with source "a.jpg" gives
		// "/img/a.jpg", but root "/img" gives "/imga.jpg". A null root becomes the text "null"
		// through string concatenation.
		return goodsImages == null || goodsImages.isEmpty() ? null : imgRoot + goodsImages.get(0).getSource();
	}

	public void setGoodsImages(List<GoodImage> goodsImages) {
		this.goodsImages = goodsImages;
	}

	public String getTryPhoto() {
		return tryPhoto;
	}

	public void setTryPhoto(String tryPhoto) {
		this.tryPhoto = tryPhoto;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
	}

	public String getGoodsDescription() {
		return goodsDescription;
	}

	/**
	 * Stores and returns the imageUrl field as given; it is independent of goodsImages and of
	 * getImageUrl(String).
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrand() {
		return brand;
	}

	public void setBigCategory(String bigCategory) {
		this.bigCategory = bigCategory;
	}

	public String getBigCategory() {
		return bigCategory;
	}

	public void setSmallCategory(String smallCategory) {
		this.smallCategory = smallCategory;
	}

	public String getSmallCategory() {
		return smallCategory;
	}

	/**
	 * Prices, sales and stock are boxed types, so unset values read as null rather than 0, and
	 * callers that unbox them must check for null first.
	 */
	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getPrice() {
		return price;
	}

	public void setMarketPrice(Double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public Double getMarketPrice() {
		return marketPrice;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	public void setSales(Integer sales) {
		this.sales = sales;
	}

	public Integer getSales() {
		return sales;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}

	@Override
	public String toString() {
		// Reads goodsAttrs and goodsImages from the fields directly, so an unset list prints as
		// "null" and is not created the way getGoodsAttrs would create it; label1 and label2 print
		// through their own toString.
		return "Goods [id=" + id + ", goodsSn=" + goodsSn + ", goodsName=" + goodsName + ", goodsDescription="
				+ goodsDescription + ", imageUrl=" + imageUrl + ", qrCodeUrl=" + qrCodeUrl + ", brand=" + brand
				+ ", bigCategory=" + bigCategory + ", smallCategory=" + smallCategory + ", label1=" + label1
				+ ", label2=" + label2 + ", price=" + price + ", marketPrice=" + marketPrice + ", unit=" + unit
				+ ", sales=" + sales + ", stock=" + stock + ", uuid=" + uuid + ", userId=" + userId + ", goodsSource="
				+ goodsSource + ", goodsAttrs=" + goodsAttrs + ", favorite=" + favorite + ", goodsImages=" + goodsImages
				+ ", tryPhoto=" + tryPhoto + "]";
	}

	public Integer getStock() {
		return stock;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setGoodsSource(String goodsSource) {
		this.goodsSource = goodsSource;
	}

	public String getGoodsSource() {
		return goodsSource;
	}

	/**
	 * Creates an empty list on the first call and returns the live list, so this never returns
	 * null and callers can add attributes directly.
	 */
	public List<GoodsAttribute> getGoodsAttrs() {
		if (goodsAttrs == null) {
			goodsAttrs = new ArrayList<GoodsAttribute>();
		}
		return goodsAttrs;
	}

	/**
	 * Null is accepted; the next getGoodsAttrs call replaces it with a new empty list.
	 */
	public void setGoodsAttrs(List<GoodsAttribute> goodsAttrs) {
		this.goodsAttrs = goodsAttrs;
	}

}
