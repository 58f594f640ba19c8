package com.ixnono.entity;

/**
 * One evaluation of a doctor, as the server sends it.
 */
public class EvaListInfo {
	private String evaTime;
	private String evaContent;
	private String evaDesc;

	public String getEvaTime() {
		return evaTime;
	}

	public String getEvaContent() {
		return evaContent;
	}

	public String getEvaDesc() {
		return evaDesc;
	}
}
