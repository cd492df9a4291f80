/*
 * Serializable holder for a hospital's fields, all strings with plain getters and setters. Because
 * it is Serializable, an instance can be put into an Intent extra or a Bundle as a whole.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;

public class HospitalBean implements Serializable {
	/**
	 * Fixed at 1; changing it makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String address;
	private String img;
	private String level;
	private String gobus;
	private String tel;
	private String nature;
	private String mtype;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getGobus() {
		return gobus;
	}

	public void setGobus(String gobus) {
		this.gobus = gobus;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	// 医院详情的邮箱
	private String mail;

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
