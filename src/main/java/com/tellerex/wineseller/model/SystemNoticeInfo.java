/*
 * Read-only notice row with id, title, content, creation time and a link to the full notice, all
 * as text; its getters mix camel and snake case (getNoticeId, getInfo_url).
 */
package com.tellerex.wineseller.model;

/** A platform notice for sellers. */
public class SystemNoticeInfo {
	private String notice_id;
	private String title;
	private String content;
	private String created_at;
	private String info_url;

	public String getNoticeId() {
		return notice_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedAt() {
		return created_at;
	}

	public String getInfo_url() {
		return info_url;
	}
}
