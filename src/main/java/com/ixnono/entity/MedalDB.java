package com.ixnono.entity;

/**
 * 勋章: its name and image.
 */
public class MedalDB {
	private String medalName;
	private String medalImg;

	public String getMedalName() {
		return medalName;
	}

	public String getMedalImg() {
		return medalImg;
	}
}
