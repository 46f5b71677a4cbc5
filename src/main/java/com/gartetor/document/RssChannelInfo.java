package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subscribed channel (a tile on the home grid). uuid is the channel id, also called its
 * function code. Every field is parcelled, in declaration order. A channel made in the app is open
 * (status 1) and titled by its name.
 */
public class RssChannelInfo implements Parcelable, IResourceInfo {
    public String uuid;
    public String channelName;
    public int resourceType;
    public String coverUrl;
    public String title;
    public String url;
    public int loginRequired;
    public int viewerType;
    public String message;
    public int status = 1;
    public int flag;
    public String cataId;
    public String cataName;
    public int addState;

    public static final Parcelable.Creator<RssChannelInfo> CREATOR = new Parcelable.Creator<RssChannelInfo>() {
        @Override
        public RssChannelInfo createFromParcel(Parcel p) {
            return new RssChannelInfo(p);
        }

        @Override
        public RssChannelInfo[] newArray(int size) {
            return new RssChannelInfo[size];
        }
    };

    public RssChannelInfo() {}

    public RssChannelInfo(Parcel source) {
        uuid = source.readString();
        channelName = source.readString();
        resourceType = source.readInt();
        coverUrl = source.readString();
        title = source.readString();
        url = source.readString();
        loginRequired = source.readInt();
        viewerType = source.readInt();
        message = source.readString();
        status = source.readInt();
        flag = source.readInt();
        cataId = source.readString();
        cataName = source.readString();
        addState = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(channelName);
        dest.writeInt(resourceType);
        dest.writeString(coverUrl);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(loginRequired);
        dest.writeInt(viewerType);
        dest.writeString(message);
        dest.writeInt(status);
        dest.writeInt(flag);
        dest.writeString(cataId);
        dest.writeString(cataName);
        dest.writeInt(addState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
        this.title = channelName;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLoginRequired() {
        return loginRequired;
    }

    public int getViewerType() {
        return viewerType;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public void setAddState(int addState) {
        this.addState = addState;
    }
}
