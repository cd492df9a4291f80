package com.lorletia.zeaken.base;

import com.lorletia.zeaken.bean.FoodBean;

import org.apache.commons.collections.Bag;

public interface ObserverState {

	/**
	 * 状态发生改变
	 * @param state
	 * @param odbclist
	 * @param food
	 */
	public void update(int state,Bag odbclist,FoodBean food);
}
