package com.ixnono.entity;

/**
 * activity_detail.do's data: the campaign, and the asking user's enrolment (its id and the user's
 * id, both 0 when not enrolled).
 */
public class CampaignDetail {
	private Campaign campaign;
	private int userId;
	private int id;

	public Campaign getCampaign() {
		return campaign;
	}

	public int getUserId() {
		return userId;
	}

	public int getId() {
		return id;
	}
}
