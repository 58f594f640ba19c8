package com.ixnono.entity;

/**
 * A drug name suggested by druglist.do, with its maker and id.
 */
public class DrugIdInfo {
	private int id;
	private String name;
	private String company;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}
}
