package com.ixnono.entity;

/**
 * 资讯文章: its class (classid, classname), number of comments (appraise), author (autho) and
 * thumbnail; content is the article's HTML.
 */
public class Article {
	private int id;
	private String title;
	private int classid;
	private String classname;
	private int appraise;
	private String date;
	private String autho;
	private String thumbnail;
	private String content;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getClassid() {
		return classid;
	}

	public String getClassname() {
		return classname;
	}

	public int getAppraise() {
		return appraise;
	}

	public String getDate() {
		return date;
	}

	public String getAutho() {
		return autho;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getContent() {
		return content;
	}
}
