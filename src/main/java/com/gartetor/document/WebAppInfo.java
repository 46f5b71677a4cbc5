package com.gartetor.document;

/**
 * A web app listed in the content centre, with the URL of its page.
 */
public class WebAppInfo implements IResourceInfo {
    private final String appId;
    private final String appName;
    private final String logoUrl;
    private final boolean webApp;
    private final String url;

    public WebAppInfo(String appId, String appName, String logoUrl, boolean webApp, String url) {
        this.appId = appId;
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.webApp = webApp;
        this.url = url;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isWebApp() {
        return webApp;
    }

    public String getUrl() {
        return url;
    }
}
