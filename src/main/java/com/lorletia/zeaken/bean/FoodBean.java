/*
 * A Serializable dish record. ShoppingCart keeps these both in its food list and as the keys of
 * its count map.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;

public class FoodBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String _id;
	private String name;
	private String image;
	/**
	 * This is a boxed Double, so it may be null; unboxing a null price into a double throws a
	 * NullPointerException.
	 */
	private Double price;
	private String salesCount;
	private String desc;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(String salesCount) {
		this.salesCount = salesCount;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
