package com.ixnono.entity;

/**
 * A health index (指标) the user can fill in.
 */
public class IndexItem {
	private String iName;

	public String getiName() {
		return iName;
	}
}
