/*
 * Posted to the adapter's handler by IconUrlResolver, it starts the icon download for a resolved
 * URL, and IconSaveListener handles the result.
 */
package app.feed.ui;

public class IconDownloadTask implements Runnable {
	public final IconUrlResolver resolver;
	public final String iconUrl;

	public IconDownloadTask(IconUrlResolver resolver, String iconUrl) {
		this.resolver = resolver;
		this.iconUrl = iconUrl;
	}

	@Override
	public void run() {
		RssChannelAdapter.getImageLoader(resolver.adapter).loadImage(iconUrl, new IconSaveListener(this));
	}
}
