/*
 * Holds one notice as four strings that NoticeRequests fills from a row's TITLE, TIME, AUTHOR and
 * CONTENT fields. It is Serializable so that NoticeItemClickListener can pass it to
 * NoticeShowActivity as an Intent extra.
 */
package cn.com.pelrara.publicinspect.notice;

import java.io.Serializable;

/**
 * 公告公示: 标题、发布时间、发布人和HTML正文
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String time;

	private String author;

	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
