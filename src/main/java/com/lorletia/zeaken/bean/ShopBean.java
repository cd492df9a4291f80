/*
 * A Serializable shop record holding identity, category, location, contact, pricing and rating
 * data, plus a recommend slot, all set and read through plain accessors. TravelAroundAdapter shows
 * only its name.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;

public class ShopBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String _id;
	private String type;
	private String name;
	private String desc;
	private String goodDesc;
	/**
	 * Primitive doubles default to 0.0, so a shop whose coordinates were never set sits at
	 * latitude 0, longitude 0 instead of being null.
	 */
	private double latitude;
	private double longitude;
	private String logo;
	private String address;
	private String phone;
	/**
	 * Cost, distance and sale count are strings, so callers must parse them for sorting or
	 * arithmetic.
	 */
	private String cost;
	private String distance;
	private String saleCount;
	/**
	 * Unlike the coordinates, rate and rebate_point are boxed and may be null; unboxing them into
	 * a double then throws.
	 */
	private Double rate;
	private Double rebate_point;
	private String[] topimgs;
	/**
	 * categoryId and categoryName are separate fields; setting one does not update the other.
	 */
	private String categoryId;
	private String categoryName;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getGoodDesc() {
		return goodDesc;
	}

	public void setGoodDesc(String goodDesc) {
		this.goodDesc = goodDesc;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	public Double getRate() {
		return rate;
	}

	public void setRate(Double rate) {
		this.rate = rate;
	}

	public Double getRebate_point() {
		return rebate_point;
	}

	public void setRebate_point(Double rebate_point) {
		this.rebate_point = rebate_point;
	}

	public String[] getTopimgs() {
		// Returns the stored array itself, so changes to its elements show up in this shop.
		return topimgs;
	}

	public void setTopimgs(String[] topimgs) {
		this.topimgs = topimgs;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/** 首页推荐商家的位置（1大图，2、3小图） */
	private int recommend;

	/**
	 * Accepts any int; nothing checks it against the slots 1 to 3.
	 */
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
}
