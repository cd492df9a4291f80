/*
 * A Comparator whose sort key is fixed at construction; string fields go through number(), so
 * missing or malformed values fall back to a default instead of throwing.
 */
package com.lorletia.zeaken.utils;

import com.lorletia.zeaken.bean.ShopBean;

import java.util.Comparator;

/**
 * 商家列表的排序：1 销量从高到低，2 评分从高到低，3 距离从近到远
 */
public class CompareList implements Comparator<ShopBean> {
	private final int type;

	public CompareList(int type) {
		this.type = type;
	}

	@Override
	public int compare(ShopBean lhs, ShopBean rhs) {
		switch (type) {
		case 1:
			// Passing rhs first gives descending order; a null or unparsable sale count counts as
			// 0.
			return Double.compare(number(rhs.getSaleCount(), 0), number(lhs.getSaleCount(), 0));
		case 2:
			return Double.compare(rhs.getRate() == null ? 0 : rhs.getRate(), lhs.getRate() == null ? 0 : lhs.getRate());
		default:
			// 没有距离的排在最后
			return Double.compare(number(lhs.getDistance(), Double.MAX_VALUE), number(rhs.getDistance(), Double.MAX_VALUE));
		}
	}

	/**
	 * Parses s as a double and returns none for null or unparsable text, so number("1.5km",
	 * Double.MAX_VALUE) gives Double.MAX_VALUE.
	 */
	private static double number(String s, double none) {
		try {
			return s == null ? none : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return none;
		}
	}
}
