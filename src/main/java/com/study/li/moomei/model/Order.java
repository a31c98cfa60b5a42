/*
 * Serializable order bean holding address, payment, shipping, status and money fields, plus a list
 * of order items that is created on demand. Totals come from the items: getPrice sums each item's
 * price times quantity as a BigDecimal, and getWeight sums each item's weight times quantity as an
 * int. setAmount stores the price total, floored at zero, into amount. amount is not kept up to
 * date automatically, so callers must fill the item list before calling setAmount and read
 * getAmount only afterwards; before then, getAmount returns null.
 */
package com.study.li.moomei.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order implements Serializable {


	/**
	 * Boxed Integer ids and codes are null until set, while the primitive double money fields
	 * default to 0.0.
	 */
	private Integer id; //订单ID
	/** 省市区代码 */
	private Integer area; //地区
	/** 支付方式 */
	private Integer paymentMethod; //支付方式
	/** 物流方式 */
	private Integer shippingMethod; //配送方式
	/** 优惠券码 */
	private Integer couponCode; //优惠码 可为null
	/** 操作员 */
	private Integer operator;
	/**
	 * Starts null; getOrderItems creates it on demand, so code should read the items through that
	 * getter.
	 */
	private List<OrderItem> orderItems; //订单条目
	/** 订单金额 */
	private BigDecimal amount;
	/** 支付方式名称 */
	private String paymentMethodName;
	/** 配送方式名称 */
	private String shippingMethodName;
	/** 订单号 */
	private String sn;
	/** 备注 */
	private String memo;
	/** 促销方式 */
	private String promotion;
	/** 收货人姓名 */
	private String consignee;
	/** 收货地址*/
	private String address;
	/** 地区名称 */
	private String areaName;
	/** 收货电话 */
	private String phone;
	/** 邮编 */
	private String zipCode;
	/** 订单状态 */
	private Integer orderStatus;
	/** 支付状态 */
	private Integer paymentStatus;
	/** 物流状态 */
	private Integer shippingStatus;
	/** 金额补差 */
	private double offsetAmount;
	/** 已付金额*/
	private double amountPaid;
	/** 优惠券折扣 */
	private double couponDiscount;
	/** 费用 */
	private double fee;
	/** 运费 */
	private double freight;
	/** 促销折扣 */
	private double promotionDiscount;
	/** 锁定库存过期时间 */
	private Date lockExpire;
	/** 是否锁定库存 */
	private String isAllocatedStock;
	/** 收据抬头 */
	private String invoiceTitle;
	/** 是否开启收据 */
	private String isInvoice;
	/** 税收*/
	private double tax;
	/** 积分 */
	private String point;


	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setAmountPaid(double amountPaid) {
		this.amountPaid = amountPaid;
	}

	public double getAmountPaid() {
		return amountPaid;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setCouponDiscount(double couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public double getCouponDiscount() {
		return couponDiscount;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getFee() {
		return fee;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}

	public double getFreight() {
		return freight;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setIsAllocatedStock(String isAllocatedStock) {
		this.isAllocatedStock = isAllocatedStock;
	}

	public String getIsAllocatedStock() {
		return isAllocatedStock;
	}

	public void setIsInvoice(String isInvoice) {
		this.isInvoice = isInvoice;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public void setLockExpire(Date lockExpire) {
		this.lockExpire = lockExpire;
	}

	public Date getLockExpire() {
		return lockExpire;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMemo() {
		return memo;
	}

	public void setOffsetAmount(double offsetAmount) {
		this.offsetAmount = offsetAmount;
	}

	public double getOffsetAmount() {
		return offsetAmount;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setPaymentMethodName(String paymentMethodName) {
		this.paymentMethodName = paymentMethodName;
	}

	public String getPaymentMethodName() {
		return paymentMethodName;
	}

	public void setPaymentStatus(Integer paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public Integer getPaymentStatus() {
		return paymentStatus;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getPoint() {
		return point;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotionDiscount(double promotionDiscount) {
		this.promotionDiscount = promotionDiscount;
	}

	public double getPromotionDiscount() {
		return promotionDiscount;
	}

	public void setShippingMethodName(String shippingMethodName) {
		this.shippingMethodName = shippingMethodName;
	}

	public String getShippingMethodName() {
		return shippingMethodName;
	}

	public void setShippingStatus(Integer shippingStatus) {
		this.shippingStatus = shippingStatus;
	}

	public Integer getShippingStatus() {
		return shippingStatus;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSn() {
		return sn;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public double getTax() {
		return tax;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setArea(Integer area) {
		this.area = area;
	}

	public Integer getArea() {
		return area;
	}

	public void setCouponCode(Integer couponCode) {
		this.couponCode = couponCode;
	}

	public Integer getCouponCode() {
		return couponCode;
	}

	public void setOperator(Integer operator) {
		this.operator = operator;
	}

	public Integer getOperator() {
		return operator;
	}

	public void setPaymentMethod(Integer paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public Integer getPaymentMethod() {
		return paymentMethod;
	}

	public void setShippingMethod(Integer shippingMethod) {
		this.shippingMethod = shippingMethod;
	}

	public Integer getShippingMethod() {
		return shippingMethod;
	}

	/**
	 * Returns the live list and never null, so adding to it changes what getPrice and getWeight
	 * compute next.
	 */
	public List<OrderItem> getOrderItems() {
		if (orderItems == null) {
			orderItems = new ArrayList<OrderItem>();
		}
		return orderItems;
	}

	public void setOrderItems(List<OrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	/**
	 * Takes no argument: the amount is always recomputed from the current items through getPrice
	 * and cannot be supplied by the caller.
	 */
	public void setAmount() {
		BigDecimal price = getPrice();
		// A total of 24.0 is stored unchanged, while -5 is stored as 0. compareTo ignores scale,
		// so a total of 0.00 is also not positive and is replaced by a zero of scale 0.
		amount = (price.compareTo(new BigDecimal(0)) > 0 ? price : new BigDecimal(0));
	}

	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * Weight is summed in int arithmetic, so a total beyond Integer.MAX_VALUE wraps around instead
	 * of raising an error.
	 */
	public int getWeight() {
		if (getOrderItems() != null) {
			// An empty item list leaves this at 0, which is returned.
			int orderWeight = 0;
			for (OrderItem orderItem : getOrderItems()) {
				int weight = orderItem.getWeight();
				// Items of weight 200 with quantity 3 and weight 50 with quantity 2 give 600 + 100
				// = 700; a null quantity throws NullPointerException.
				orderWeight += weight * orderItem.getQuantity().intValue();
			}
			return orderWeight;
		}
		return 0;
	}

	/**
	 * Items priced 10.5 with quantity 2 and 3.0 with quantity 1 give 21.0 + 3.0 = 24.0; an empty
	 * list gives 0.
	 */
	public BigDecimal getPrice() {
		BigDecimal price = new BigDecimal(0);
		if (getOrderItems() != null) {
			for (OrderItem orderItem : getOrderItems()) {
				// BigDecimal.valueOf goes through the double's string form, so 10.5 stays exactly
				// 10.5 instead of becoming a long binary expansion; a null item price or quantity
				// throws NullPointerException.
				price = price.add(BigDecimal.valueOf(orderItem.getPrice().doubleValue()).multiply(
						new BigDecimal(orderItem.getQuantity().intValue())));
			}
			return price;
		}
		return price;
	}


}
