package com.ixnono.entity;

import java.util.List;

/**
 * A treatment record: the doctor, the diagnosis, the time and its orders.
 */
public class ZLJLResponse {
	private String zdys;
	private String zdmc;
	private String jzsj;
	private List<YZInfo> yzList;

	public String getZdys() {
		return zdys;
	}

	public String getZdmc() {
		return zdmc;
	}

	public String getJzsj() {
		return jzsj;
	}

	public List<YZInfo> getYzList() {
		return yzList;
	}
}
