package com.ixnono.entity;

/**
 * A family member as the family lists send it: the user, with the relation to the asking user
 * and the age. It is a UserInfo, so the validate screen takes it as its "userInfo".
 */
public class FamilyMenberInfo extends UserInfo {
	private static final long serialVersionUID = 1L;

	private String relation;
	private int age;

	public String getRelation() {
		return relation;
	}

	public int getAge() {
		return age;
	}
}
