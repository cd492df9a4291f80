/*
 * A Serializable user profile that mixes login credentials with public profile fields. It is read
 * and written through plain accessors, so a whole user can be passed in a Bundle.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String _id;
	private String username;
	/**
	 * Held as a plain string field and serialised along with the rest of the object.
	 */
	private String password;
	private String nickname;
	private String avatar;
	/**
	 * A primitive int, so an unset age reads as 0 and cannot be told apart from a real 0.
	 */
	private int age;
	private String sex;
	private String address;
	private String summary;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
