package com.lorletia.zeaken.bean;

import java.io.Serializable;

public class FoodBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
