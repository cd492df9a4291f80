/*
 * Callback for a chosen day and for the largest year allowed.
 */
package com.lorletia.zeaken.base;

public interface DatePickerController {

	public void onDayOfMonthSelected(int year, int month, int day);

	public int getMaxYear();
}
