/*
 * Serializable holder of one journal's id, title, summary, latest issue and cover URL, so it can
 * travel in an Intent extra or Bundle; fields start as "" and setters store whatever they are
 * given.
 */
package com.gartetor.scholarship.document;

import java.io.Serializable;

/**
 * A journal handed to its detail screen.
 */
public class JourCategoryInfo implements Serializable {
	/**
	 * The superclass is Object, so on deserialization the field initializers do not run: a field
	 * absent from the stream comes back null, not "".
	 */
	private static final long serialVersionUID = 1L;

	private String journalId = "";
	private String title = "";
	private String summary = "";
	private String latestIssue = "";
	private String coverUrl = "";

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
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
