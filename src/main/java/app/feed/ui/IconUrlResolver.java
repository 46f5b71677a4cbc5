/*
 * Works out a channel's icon URL on a background thread and hands it to the adapter's handler as
 * an IconDownloadTask. Resource types 0, 2, 3 and 10 try the channel's cover URL first. Any other
 * type, or a cover URL that does not start with "http", falls back to a servlet search by channel
 * name.
 */
package app.feed.ui;

import app.core.ApiUrls;
import app.model.ServletResult;
import app.util.ServletUtil;

import com.gartetor.document.RssChannelInfo;

public class IconUrlResolver implements Runnable {
	public final RssChannelAdapter adapter;
	public final RssChannelInfo info;
	public final RssChannelAdapter.ViewHolder viewHolder;

	public IconUrlResolver(RssChannelAdapter adapter, RssChannelInfo info, RssChannelAdapter.ViewHolder viewHolder) {
		this.adapter = adapter;
		this.info = info;
		this.viewHolder = viewHolder;
	}

	@Override
	public void run() {
		String iconUrl = null;
		if (info.getResourceType() == 3 || info.getResourceType() == 2 || info.getResourceType() == 0 || info.getResourceType() == 10) {
			iconUrl = info.getCoverUrl();
		}
		if (iconUrl == null || !iconUrl.startsWith("http") || iconUrl.trim().equals("")) {
			iconUrl = null;
		}
		if (iconUrl == null) {
			String channelName = info.getChannelName();
			ServletResult servletResult = ServletUtil.getServletResult(String.format(ApiUrls.channelIconSearchUrl, channelName));
			if (servletResult != null) {
				iconUrl = servletResult.getData();
			}
		}
		// A null or blank result ends here, with no download.
		if (iconUrl != null && !iconUrl.trim().equals("")) {
			RssChannelAdapter.getHandler(adapter).post(new IconDownloadTask(this, iconUrl));
		}
	}
}
