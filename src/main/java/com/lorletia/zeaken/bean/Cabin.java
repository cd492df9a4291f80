/*
 * Holds one cabin option's data as text: cabin code and grade, base cabin, seating, discount,
 * several prices, a rebate amount, patFlag, and back, change and sign policy texts split by
 * passenger type. Values are stored and returned as given, with no parsing, checks or derived
 * totals. toString lists every field in one line.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;

public class Cabin implements Serializable {

	/**
	 * The fixed version id keeps serialized Cabin data, including cabins nested inside an Airline,
	 * loadable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Policies come in three sets (unprefixed fields, child fields and baby fields), each with
	 * back, change and sign variants; a setter on one set leaves the others untouched.
	 */
	private String babyBackPolicy;

	private String babyChangePolicy;

	private String babySignPolicy;

	private String backPolicy;

	private String baseCabin;

	private String cabin;

	private String cabinGrade;

	private String changePolicy;

	private String childBackPolicy;

	private String childChangePolicy;

	private String childSignPolicy;

	/**
	 * Discount is text like every other field, so any arithmetic on it needs parsing by the
	 * caller.
	 */
	private String discount;

	/**
	 * Several price fields sit side by side (finallyPrice, initTicketPrice, protocolTicketPrice,
	 * standardPrice, rebateAmount); none is computed from the others here, so each must be set on
	 * its own.
	 */
	private String finallyPrice;

	private String initTicketPrice;

	/**
	 * Kept as a string; this class gives its values no meaning.
	 */
	private String patFlag;

	private String protocolTicketPrice;

	private String rebateAmount;

	private String seating;

	private String signPolicy;

	private String standardPrice;

	/**
	 * Each accessor below reads or writes one field; null is accepted and handed back unchanged.
	 */
	public String getBabyBackPolicy() {
		return this.babyBackPolicy;
	}

	public void setBabyBackPolicy(String babyBackPolicy) {
		this.babyBackPolicy = babyBackPolicy;
	}

	public String getBabyChangePolicy() {
		return this.babyChangePolicy;
	}

	public void setBabyChangePolicy(String babyChangePolicy) {
		this.babyChangePolicy = babyChangePolicy;
	}

	public String getBabySignPolicy() {
		return this.babySignPolicy;
	}

	public void setBabySignPolicy(String babySignPolicy) {
		this.babySignPolicy = babySignPolicy;
	}

	public String getBackPolicy() {
		return this.backPolicy;
	}

	public void setBackPolicy(String backPolicy) {
		this.backPolicy = backPolicy;
	}

	public String getBaseCabin() {
		return this.baseCabin;
	}

	public void setBaseCabin(String baseCabin) {
		this.baseCabin = baseCabin;
	}

	public String getCabin() {
		return this.cabin;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public String getCabinGrade() {
		return this.cabinGrade;
	}

	public void setCabinGrade(String cabinGrade) {
		this.cabinGrade = cabinGrade;
	}

	public String getChangePolicy() {
		return this.changePolicy;
	}

	public void setChangePolicy(String changePolicy) {
		this.changePolicy = changePolicy;
	}

	public String getChildBackPolicy() {
		return this.childBackPolicy;
	}

	public void setChildBackPolicy(String childBackPolicy) {
		this.childBackPolicy = childBackPolicy;
	}

	public String getChildChangePolicy() {
		return this.childChangePolicy;
	}

	public void setChildChangePolicy(String childChangePolicy) {
		this.childChangePolicy = childChangePolicy;
	}

	public String getChildSignPolicy() {
		return this.childSignPolicy;
	}

	public void setChildSignPolicy(String childSignPolicy) {
		this.childSignPolicy = childSignPolicy;
	}

	public String getDiscount() {
		return this.discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * Returns exactly what setFinallyPrice stored, not a value worked out from the other prices.
	 */
	public String getFinallyPrice() {
		return this.finallyPrice;
	}

	public void setFinallyPrice(String finallyPrice) {
		this.finallyPrice = finallyPrice;
	}

	public String getInitTicketPrice() {
		return this.initTicketPrice;
	}

	public void setInitTicketPrice(String initTicketPrice) {
		this.initTicketPrice = initTicketPrice;
	}

	public String getPatFlag() {
		return this.patFlag;
	}

	public void setPatFlag(String patFlag) {
		this.patFlag = patFlag;
	}

	public String getProtocolTicketPrice() {
		return this.protocolTicketPrice;
	}

	public void setProtocolTicketPrice(String protocolTicketPrice) {
		this.protocolTicketPrice = protocolTicketPrice;
	}

	public String getRebateAmount() {
		return this.rebateAmount;
	}

	public void setRebateAmount(String rebateAmount) {
		this.rebateAmount = rebateAmount;
	}

	public String getSeating() {
		return this.seating;
	}

	public void setSeating(String seating) {
		this.seating = seating;
	}

	public String getSignPolicy() {
		return this.signPolicy;
	}

	public void setSignPolicy(String signPolicy) {
		this.signPolicy = signPolicy;
	}

	public String getStandardPrice() {
		return this.standardPrice;
	}

	public void setStandardPrice(String standardPrice) {
		this.standardPrice = standardPrice;
	}

	/**
	 * Prints fields in declaration order, and a field never set shows as null, for example Cabin
	 * [babyBackPolicy=null, ...].
	 */
	@Override
	public String toString() {
		return "Cabin [babyBackPolicy=" + babyBackPolicy
				+ ", babyChangePolicy=" + babyChangePolicy
				+ ", babySignPolicy=" + babySignPolicy + ", backPolicy="
				+ backPolicy + ", baseCabin=" + baseCabin + ", cabin=" + cabin
				+ ", cabinGrade=" + cabinGrade + ", changePolicy="
				+ changePolicy + ", childBackPolicy=" + childBackPolicy
				+ ", childChangePolicy=" + childChangePolicy
				+ ", childSignPolicy=" + childSignPolicy + ", discount="
				+ discount + ", finallyPrice=" + finallyPrice
				+ ", initTicketPrice=" + initTicketPrice + ", patFlag="
				+ patFlag + ", protocolTicketPrice=" + protocolTicketPrice
				+ ", rebateAmount=" + rebateAmount + ", seating=" + seating
				+ ", signPolicy=" + signPolicy + ", standardPrice="
				+ standardPrice + "]";
	}

}
