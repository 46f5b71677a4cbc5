/*
 * Serializable holder of one newspaper's id, title, summary, latest issue and cover URL, so it can
 * travel in an Intent extra or Bundle; fields start as "" and setters store whatever they are
 * given.
 */
package com.gartetor.scholarship.document;

import java.io.Serializable;

/**
 * A newspaper handed to its detail screen.
 */
public class NPCategoryInfo implements Serializable {
	/**
	 * The superclass is Object, so on deserialization the field initializers do not run: a field
	 * absent from the stream comes back null, not "".
	 */
	private static final long serialVersionUID = 1L;

	private String newspaperId = "";
	private String title = "";
	private String summary = "";
	private String latestIssue = "";
	private String coverUrl = "";

	public String getNewspaperId() {
		return newspaperId;
	}

	public void setNewspaperId(String newspaperId) {
		this.newspaperId = newspaperId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getLatestIssue() {
		return latestIssue;
	}

	public void setLatestIssue(String latestIssue) {
		this.latestIssue = latestIssue;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
}
