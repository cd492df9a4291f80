/*
 * An immutable pair of district name and id, set once through the constructor.
 */
package com.lorletia.zeaken.bean;

/**
 * 城市的商圈（区）
 */
public class Districts {
	private String district_name;
	private String district_id;

	/**
	 * The argument order is name first, then id.
	 */
	public Districts(String district_name, String district_id) {
		this.district_name = district_name;
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getDistrict_id() {
		return district_id;
	}
}
