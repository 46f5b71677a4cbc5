package com.gartetor.document;

import java.io.Serializable;

/**
 * A book handed to the book detail screen.
 */
public class SearchResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title = "";
	private String author = "";
	private String publisher = "";
	private String publishDate = "";
	private String coverUrl = "";
	private String dxNumber = "";

	public String getTitle() {
		return title;
	}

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
}
