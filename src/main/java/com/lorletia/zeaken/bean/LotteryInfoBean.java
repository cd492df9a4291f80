/*
 * Plain holder for one draw. LotteryDetailAdapter prints expect and openTime on a row's top line
 * and openCode below them.
 */
package com.lorletia.zeaken.bean;

/**
 * 彩票的一期开奖：期号、开奖时间、开奖号码
 */
public class LotteryInfoBean {
	private String expect;
	private String openTime;
	/**
	 * Kept as one string, so the draw numbers are not split here.
	 */
	private String openCode;

	public String getExpect() {
		return expect;
	}

	public void setExpect(String expect) {
		this.expect = expect;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getOpenCode() {
		return openCode;
	}

	public void setOpenCode(String openCode) {
		this.openCode = openCode;
	}
}
