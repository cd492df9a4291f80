/*
 * Plain holder for a city's id, full name and short name. Unlike most beans here it is not
 * Serializable, so it cannot be put in a Bundle with putSerializable.
 */
package com.lorletia.zeaken.bean;

public class CityBean {
	private String city_id;
	private String city_name;
	private String short_name;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}
}
