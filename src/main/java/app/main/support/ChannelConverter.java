package app.main.support;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssCollectionsInfo;

/**
 * Turns a stored subscription record into the channel the screens show.
 */
public class ChannelConverter {
	public static RssChannelInfo convert(RssCollectionsInfo c) {
		RssChannelInfo info = new RssChannelInfo();
		info.uuid = c.uuid;
		info.channelName = c.channelName;
		info.resourceType = c.resourceType;
		info.coverUrl = c.coverUrl;
		info.title = c.title;
		info.url = c.url;
		info.loginRequired = c.loginRequired;
		info.viewerType = c.viewerType;
		info.message = c.message;
		info.status = c.status;
		info.flag = c.flag;
		info.cataId = c.cataId;
		info.cataName = c.cataName;
		info.addState = c.addState;
		return info;
	}
}
