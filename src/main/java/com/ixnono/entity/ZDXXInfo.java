package com.ixnono.entity;

/**
 * A diagnosis: its name, the doctor and the time.
 */
public class ZDXXInfo {
	private String zdmc;
	private String zdys;
	private String zdsj;

	public String getZdmc() {
		return zdmc;
	}

	public String getZdys() {
		return zdys;
	}

	public String getZdsj() {
		return zdsj;
	}
}
