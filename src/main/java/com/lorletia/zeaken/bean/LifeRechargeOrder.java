/*
 * A Serializable holder that carries one utility payment order as plain string fields, so it can
 * be passed whole in a Bundle. It checks and converts nothing itself.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;

/**
 * 生活缴费订单：省、市、缴费类型（水、电、燃气）、缴费单位、产品、缴费户号、订单号、金额，付款的用户
 */
public class LifeRechargeOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	private String provid;
	private String cityid;
	/**
	 * Stored as given; this class does not restrict the value to the water, power or gas types.
	 */
	private String type;
	private String corpid;
	private String corpname;
	private String cardid;
	private String account;
	/**
	 * The order id is a field like any other; nothing here generates it.
	 */
	private String orderid;
	/**
	 * The amount is a string. Callers must parse it before any arithmetic and decide how to treat
	 * an empty value.
	 */
	private String fee;
	private String username;

	public String getProvid() {
		return provid;
	}

	public void setProvid(String provid) {
		this.provid = provid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCorpid() {
		return corpid;
	}

	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
