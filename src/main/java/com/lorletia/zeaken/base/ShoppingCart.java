/*
 * A plain Serializable holder, so a whole cart can be put in a Bundle; it does no arithmetic
 * itself.
 */
package com.lorletia.zeaken.base;

import com.lorletia.zeaken.bean.FoodBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 购物车：所选菜品及其数量、店家、订单号和总价
 */
public class ShoppingCart implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Serialising the cart also requires the list and map implementations set here to be
	 * Serializable.
	 */
	private List<FoodBean> foods;
	/**
	 * FoodBean overrides neither equals nor hashCode, so a count is found only with the same
	 * FoodBean instance that was put in.
	 */
	private Map<FoodBean, Integer> foodMap;
	private String orderId;
	private String shopId;
	private String shopName;
	/**
	 * The totals are strings set by callers. Nothing here recomputes them from foodMap, so they
	 * must be updated alongside it.
	 */
	private String totalPrice;
	private String totalNum;
	private String type;

	public List<FoodBean> getFoods() {
		return foods;
	}

	public void setFoods(List<FoodBean> foods) {
		this.foods = foods;
	}

	public Map<FoodBean, Integer> getFoodMap() {
		return foodMap;
	}

	public void setFoodMap(Map<FoodBean, Integer> foodMap) {
		this.foodMap = foodMap;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
