package com.ixnono.entity;

/**
 * A visit to evaluate, as the server sends it: tag 0 not yet evaluated, 1 evaluated.
 */
public class EvaluateInfo {
	private String doctorName;
	private String evaContent;
	private String evaDesc;
	private String jzDay;
	private String tranFlow;
	private int tag;

	public String getDoctorName() {
		return doctorName;
	}

	public String getEvaContent() {
		return evaContent;
	}

	public String getEvaDesc() {
		return evaDesc;
	}

	public String getJzDay() {
		return jzDay;
	}

	public String getTranFlow() {
		return tranFlow;
	}

	public int getTag() {
		return tag;
	}
}
