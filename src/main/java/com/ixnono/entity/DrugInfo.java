/*
 * Holds one drug's name, maker, size, price, amount, two type fields and pym, readable only
 * through getters.
 */
package com.ixnono.entity;

/**
 * One drug as druginfo.do sends it.
 */
public class DrugInfo {
	private String drugName;
	private String company;
	private String drugSize;
	/**
	 * price is the one numeric field. Left unset, it reads as 0.0, the Java default.
	 */
	private double price;
	private String drugAmount;
	private String drugType;
	private String drugType1;
	private String pym;

	public String getDrugName() {
		return drugName;
	}

	public String getCompany() {
		return company;
	}

	public String getDrugSize() {
		return drugSize;
	}

	public double getPrice() {
		return price;
	}

	public String getDrugAmount() {
		return drugAmount;
	}

	public String getDrugType() {
		return drugType;
	}

	public String getDrugType1() {
		return drugType1;
	}

	public String getPym() {
		return pym;
	}
}
