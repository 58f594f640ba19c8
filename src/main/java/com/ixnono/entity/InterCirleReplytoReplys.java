package com.ixnono.entity;

/**
 * A reply under a circle comment, as the server sends it: replyuser answered user.
 */
public class InterCirleReplytoReplys {
	private int id;
	private String replyuser;
	private String user;
	private String content;

	public int getId() {
		return id;
	}

	public String getReplyuser() {
		return replyuser;
	}

	public String getUser() {
		return user;
	}

	public String getContent() {
		return content;
	}
}
