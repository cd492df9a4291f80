/*
 * Pairs a category name with its FoodBean list. Unlike FoodBean itself, this class is not
 * Serializable.
 */
package com.lorletia.zeaken.bean;

import java.util.List;

/**
 * 菜品分类及其下的菜品
 */
public class SortBean {
	private String name;
	private List<FoodBean> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FoodBean> getList() {
		return list;
	}

	public void setList(List<FoodBean> list) {
		this.list = list;
	}
}
