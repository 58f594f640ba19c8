package com.ixnono.entity;

import java.io.Serializable;

/**
 * A comment (评论) on a campaign: its id, writer, head image, text and date.
 */
public class CampaignReplys implements Serializable {
	private int id;
	private String user;
	private String headimg;
	private String content;
	private String appraiseBeforedate;

	public int getId() {
		return id;
	}

	public String getUser() {
		return user;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getContent() {
		return content;
	}

	public String getAppraiseBeforedate() {
		return appraiseBeforedate;
	}
}
