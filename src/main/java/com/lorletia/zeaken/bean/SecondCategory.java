/*
 * A Serializable second-level category with an id and a name; it lives inside a Categories
 * object's list.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;

/**
 * 商家的二级分类
 */
public class SecondCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String s_id;
	private String s_name;

	/**
	 * The empty constructor is for filling through setters. The two-argument constructor sets both
	 * fields at once, id first.
	 */
	public SecondCategory() {
	}

	public SecondCategory(String s_id, String s_name) {
		this.s_id = s_id;
		this.s_name = s_name;
	}

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}
}
