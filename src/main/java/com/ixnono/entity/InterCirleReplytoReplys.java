package com.ixnono.entity;

/**
 * A reply under a circle comment, as the server sends it: replyuser answered user. It has the
 * fields of a reply to any other comment.
 */
public class InterCirleReplytoReplys extends ReplytoReplys {
}
