/*
 * Keeps an ordered list of observers and passes each one a total price and count when notified.
 */
package com.lorletia.zeaken.base;

import java.util.ArrayList;
import java.util.List;

public abstract class Subject
{
	private List<ObserverState> list = new ArrayList<ObserverState>();

	public void attach(ObserverState observer)
	{
		list.add(observer);
		System.out.println("Attached an observer");
	}

	public void detach(ObserverState observer)
	{
		// Removes only the first matching entry, so an observer attached twice stays attached
		// once.
		list.remove(observer);
	}
	
	public void nodifyObservers(double totalPrice, int sum)
	{
		for (ObserverState observer : list)
		{
			observer.update(totalPrice, sum);
		}
	}
}
