/*
 * Plain mutable record for one recommended item. Every field is a String that starts as "", so a
 * getter returns an empty string rather than null until its setter is called. A setter stores
 * whatever it is given, null included. No method here checks which kind of item the filled fields
 * describe.
 */
package com.gartetor.scholarship.document;

/**
 * One row of a recommended list: a book, a journal or a newspaper, by the fields that are set.
 */
public class BookInfo {
	/**
	 * Every field starts as "", so reading a field that was never set gives an empty string, not
	 * null.
	 */
	private String title = "";
	private String author = "";
	private String publisher = "";
	private String publishDate = "";
	private String coverUrl = "";
	private String dxNumber = "";
	private String detailUrl = "";
	private String journalId = "";
	private String newspaperId = "";
	/**
	 * summary, latestIssue and coverUrl carry the same names as fields of JourCategoryInfo and
	 * NPCategoryInfo; no method here copies between those types.
	 */
	private String summary = "";
	private String latestIssue = "";

	public String getTitle() {
		return title;
	}

	/**
	 * Stores the value as given, with no check; passing null replaces the empty default, and
	 * getTitle then returns null.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDxNumber() {
		return dxNumber;
	}

	public void setDxNumber(String dxNumber) {
		this.dxNumber = dxNumber;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getJournalId() {
		return journalId;
	}

	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}

	public String getNewspaperId() {
		return newspaperId;
	}

	public void setNewspaperId(String newspaperId) {
		this.newspaperId = newspaperId;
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
}
