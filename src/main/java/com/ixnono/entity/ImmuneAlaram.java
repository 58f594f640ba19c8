package com.ixnono.entity;

/**
 * An immunisation reminder: the date and the vaccine.
 */
public class ImmuneAlaram {
	private String date;
	private String vaccine;

	public String getDate() {
		return date;
	}

	public String getVaccine() {
		return vaccine;
	}
}
