package com.ixnono.entity;

import java.io.Serializable;

/**
 * A reply to a comment: replyuser 回复 user (the comment's writer or the reply's).
 */
public class ReplytoReplys implements Serializable {
	private int id;
	private String replyuser;
	private String user;
	private String content;
	private String replydate;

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

	public String getReplydate() {
		return replydate;
	}
}
