/*
 * Holds one flight's details as plain text fields: carrier, flight number, cities, ports,
 * terminals, times, plane type, and airport and fuel prices for adults, children and babies, plus
 * an array of Cabin entries. Every value is stored and returned unchanged, with no parsing or
 * checks, so prices and times stay strings for callers to convert. toString joins all fields into
 * one line, listing the cabins first.
 */
package com.lorletia.zeaken.bean;

import java.io.Serializable;
import java.util.Arrays;

public class Airline implements Serializable {

	/**
	 * The fixed version id keeps earlier serialized Airline data readable after compatible field
	 * changes; changing the id makes such data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Adult, child and baby each get a separate airport and fuel price pair; nothing here sums
	 * them or keeps them consistent.
	 */
	private String adultAirportPrice;

	private String adultFuelPrice;

	private String airline;

	private String airlineName;

	private String babyAirportPrice;

	private String babyFuelPrice;

	private String childAirportPrice;

	private String childFuelPrice;

	/**
	 * Codes and display names sit in parallel fields (fromCity and fromCityName, takeoffPort and
	 * takeoffPortName, and so on); no setter keeps a pair in step.
	 */
	private String flightNum;

	private String fromCity;

	private String fromCityName;

	private String fromTerminal;

	private String landingPort;

	private String landingPortName;

	private String landingTime;

	private String planeType;

	private String planeTypeDesc;

	private String takeoffPort;

	private String takeoffPortName;

	/**
	 * Times are free text with no enforced format, so comparing them needs parsing by the caller.
	 */
	private String takeoffTime;

	private String toCity;

	private String toCityName;

	private String toTerminal;
	
	/**
	 * Stays null until setCabinInfos is called; because Cabin is Serializable, the array is
	 * serialized along with the Airline.
	 */
	private Cabin[] cabinInfos;

	/**
	 * The getters and setters below are plain field access; null is accepted and returned as is.
	 */
	public String getAdultAirportPrice() {
		return this.adultAirportPrice;
	}

	public void setAdultAirportPrice(String adultAirportPrice) {
		this.adultAirportPrice = adultAirportPrice;
	}

	public String getAdultFuelPrice() {
		return this.adultFuelPrice;
	}

	public void setAdultFuelPrice(String adultFuelPrice) {
		this.adultFuelPrice = adultFuelPrice;
	}

	public String getAirline() {
		return this.airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getAirlineName() {
		return this.airlineName;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}

	public String getBabyAirportPrice() {
		return this.babyAirportPrice;
	}

	public void setBabyAirportPrice(String babyAirportPrice) {
		this.babyAirportPrice = babyAirportPrice;
	}

	public String getBabyFuelPrice() {
		return this.babyFuelPrice;
	}

	public void setBabyFuelPrice(String babyFuelPrice) {
		this.babyFuelPrice = babyFuelPrice;
	}

	public String getChildAirportPrice() {
		return this.childAirportPrice;
	}

	public void setChildAirportPrice(String childAirportPrice) {
		this.childAirportPrice = childAirportPrice;
	}

	public String getChildFuelPrice() {
		return this.childFuelPrice;
	}

	public void setChildFuelPrice(String childFuelPrice) {
		this.childFuelPrice = childFuelPrice;
	}

	public String getFlightNum() {
		return this.flightNum;
	}

	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}

	public String getFromCity() {
		return this.fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getFromCityName() {
		return this.fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getFromTerminal() {
		return this.fromTerminal;
	}

	public void setFromTerminal(String fromTerminal) {
		this.fromTerminal = fromTerminal;
	}

	public String getLandingPort() {
		return this.landingPort;
	}

	public void setLandingPort(String landingPort) {
		this.landingPort = landingPort;
	}

	public String getLandingPortName() {
		return this.landingPortName;
	}

	public void setLandingPortName(String landingPortName) {
		this.landingPortName = landingPortName;
	}

	public String getLandingTime() {
		return this.landingTime;
	}

	public void setLandingTime(String landingTime) {
		this.landingTime = landingTime;
	}

	public String getPlaneType() {
		return this.planeType;
	}

	public void setPlaneType(String planeType) {
		this.planeType = planeType;
	}

	public String getPlaneTypeDesc() {
		return this.planeTypeDesc;
	}

	public void setPlaneTypeDesc(String planeTypeDesc) {
		this.planeTypeDesc = planeTypeDesc;
	}

	public String getTakeoffPort() {
		return this.takeoffPort;
	}

	public void setTakeoffPort(String takeoffPort) {
		this.takeoffPort = takeoffPort;
	}

	public String getTakeoffPortName() {
		return this.takeoffPortName;
	}

	public void setTakeoffPortName(String takeoffPortName) {
		this.takeoffPortName = takeoffPortName;
	}

	public String getTakeoffTime() {
		return this.takeoffTime;
	}

	public void setTakeoffTime(String takeoffTime) {
		this.takeoffTime = takeoffTime;
	}

	public String getToCity() {
		return this.toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public String getToCityName() {
		return this.toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getToTerminal() {
		return this.toTerminal;
	}

	public void setToTerminal(String toTerminal) {
		this.toTerminal = toTerminal;
	}

	/**
	 * Returns the stored array itself, so writes to its elements change this Airline.
	 */
	public Cabin[] getCabinInfos() {
		return cabinInfos;
	}

	/**
	 * Keeps the caller's array reference, so later changes the caller makes to it show through
	 * here.
	 */
	public void setCabinInfos(Cabin[] cabinInfos) {
		this.cabinInfos = cabinInfos;
	}

	/**
	 * Arrays.toString prints null for a missing array and calls each Cabin's toString, so the
	 * output nests every cabin's fields; for example, two cabins give Airline [cabinInfos=[Cabin
	 * [...], Cabin [...]], adultAirportPrice=...].
	 */
	@Override
	public String toString() {
		return "Airline [cabinInfos=" + Arrays.toString(cabinInfos)
				+ ", adultAirportPrice=" + adultAirportPrice
				+ ", adultFuelPrice=" + adultFuelPrice + ", airline=" + airline
				+ ", airlineName=" + airlineName + ", babyAirportPrice="
				+ babyAirportPrice + ", babyFuelPrice=" + babyFuelPrice
				+ ", childAirportPrice=" + childAirportPrice
				+ ", childFuelPrice=" + childFuelPrice + ", flightNum="
				+ flightNum + ", fromCity=" + fromCity + ", fromCityName="
				+ fromCityName + ", fromTerminal=" + fromTerminal
				+ ", landingPort=" + landingPort + ", landingPortName="
				+ landingPortName + ", landingTime=" + landingTime
				+ ", planeType=" + planeType + ", planeTypeDesc="
				+ planeTypeDesc + ", takeoffPort=" + takeoffPort
				+ ", takeoffPortName=" + takeoffPortName + ", takeoffTime="
				+ takeoffTime + ", toCity=" + toCity + ", toCityName="
				+ toCityName + ", toTerminal=" + toTerminal + "]";
	}


}
