package com.gartetor.document;

/**
 * A web app listed in the content centre.
 */
public class WebAppInfo implements IResourceInfo {
    private final String appId;
    private final String appName;
    private final String logoUrl;
    private final boolean webApp;

    public WebAppInfo(String appId, String appName, String logoUrl, boolean webApp) {
        this.appId = appId;
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.webApp = webApp;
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
}
