package com.ixnono.entity;

import java.util.List;

/**
 * A comment on an article, with its first replies (replydata) and whether it has more (more).
 */
public class NewReplys extends CampaignReplys {
	private List<ReplytoReplys> replydata;
	private boolean more;

	public List<ReplytoReplys> getReplydata() {
		return replydata;
	}

	public boolean isMore() {
		return more;
	}
}
