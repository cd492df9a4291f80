/*
 * Wraps a string-to-string map in a Serializable holder so it can travel in an Intent or Bundle;
 * the map object itself must also be serializable when written.
 */
package com.lorletia.zeaken.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * 可放进Bundle传递的Map
 */
public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
