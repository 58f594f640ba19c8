package com.ixnono.entity;

/**
 * A doctor's order: who gave it, the department carrying it out and what it says.
 */
public class YZInfo {
	private String kzys;
	private String zxks;
	private String yznr;

	public String getKzys() {
		return kzys;
	}

	public String getZxks() {
		return zxks;
	}

	public String getYznr() {
		return yznr;
	}
}
