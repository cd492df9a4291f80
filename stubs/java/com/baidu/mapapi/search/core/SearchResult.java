package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's map SDK: what every search answers with, an error code (NO_ERROR when it found something).
 */
public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
