/*
 * Holds one video series: its id, title and cover URL. Every field starts as an empty string, so
 * the getters give null only after a setter was passed null.
 */
package app.core.video.model;

import java.io.Serializable;

/**
 * One video series of the video channel.
 */
public class VideoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String seriesId = "";
	private String title = "";
	private String coverUrl = "";

	public String getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
}
