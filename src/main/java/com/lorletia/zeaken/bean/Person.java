/*
 * A Serializable passenger record made of three strings, so a passenger can be passed whole
 * between screens.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;

/**
 * 乘机人：姓名、证件类型、证件号码（存在DatabaseHelper的passenger表里）
 */
public class Person implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Free text: this class does not check that idNumber fits the chosen id type.
	 */
	private String idType;

	private String idNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
}
