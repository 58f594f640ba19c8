package com.ixnono.entity;

import java.io.Serializable;

/**
 * A comment on a circle post, as the server sends it.
 */
public class InterCirleReplay implements Serializable {
	private static final long serialVersionUID = 1L;

	private String user;
	private String content;
	private String appraiseBeforedate;
	private String headImg;

	public String getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}

	public String getAppraiseBeforedate() {
		return appraiseBeforedate;
	}

	public String getHeadImg() {
		return headImg;
	}
}
