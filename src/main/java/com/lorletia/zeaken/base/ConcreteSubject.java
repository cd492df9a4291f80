/*
 * Forwards a total price and count to all attached observers.
 */
package com.lorletia.zeaken.base;

public class ConcreteSubject extends Subject
{
	public void change(double totalPrice, int sum)
	{
		nodifyObservers(totalPrice, sum);
	}
}
