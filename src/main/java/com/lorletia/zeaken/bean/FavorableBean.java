/*
 * A Serializable offer record that exposes getters only; the class has no setters and no
 * constructor taking values.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;

/**
 * 店家的优惠套餐
 */
public class FavorableBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String _id;
	private String storeId;
	private String title;
	private String topImg;
	private String price;
	/**
	 * Prices are kept as strings, so any comparison or arithmetic needs parsing first.
	 */
	private String originalPrice;

	public String get_id() {
		return _id;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getTitle() {
		return title;
	}

	public String getTopImg() {
		return topImg;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}
}
