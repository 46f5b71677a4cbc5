package com.gartetor.document;

/**
 * A stored subscription as DataManager returns it: the fields of RssChannelInfo, with the same
 * names, in stored order.
 */
public class RssCollectionsInfo {
    public String uuid;
    public String channelName;
    public int resourceType;
    public String coverUrl;
    public String title;
    public String url;
    public int loginRequired;
    public int viewerType;
    public String message;
    public int status;
    public int flag;
    public String cataId;
    public String cataName;
    public int addState;
}
