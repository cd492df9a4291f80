/*
 * A Serializable node of the category tree: a first-level id and name that own a SecondCategory
 * list. SecondCategory is Serializable too, so the whole tree serialises together.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家的一级分类，带它的二级分类
 */
public class Categories implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * Stays null until setmSecondCategoryList is called.
	 */
	private List<SecondCategory> mSecondCategoryList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SecondCategory> getmSecondCategoryList() {
		return mSecondCategoryList;
	}

	public void setmSecondCategoryList(List<SecondCategory> mSecondCategoryList) {
		this.mSecondCategoryList = mSecondCategoryList;
	}
}
