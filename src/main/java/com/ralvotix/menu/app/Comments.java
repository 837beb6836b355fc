/*
 * Holds a commenter's nickname, the comment text and its time as epoch milliseconds in a string,
 * and is Serializable so it can travel inside a Menu passed as an intent extra.
 */
package com.ralvotix.menu.app;

import java.io.Serializable;

/**
 * One comment on a recipe; commentDate is epoch milliseconds as text.
 */
public class Comments implements Serializable {
	private String userNickName;
	private String content;
	private String commentDate;

	public Comments(String userNickName, String content, String commentDate) {
		this.userNickName = userNickName;
		this.content = content;
		this.commentDate = commentDate;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getContent() {
		return content;
	}

	public String getCommentDate() {
		return commentDate;
	}
}
