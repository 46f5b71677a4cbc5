/*
 * Extends organisation data with a map name and address that travel through a Parcel, plus map id,
 * subtitle, type and source that are only set in memory. The Parcel form is the CorpInfo fields
 * followed by name and address, so after unparcelling the in-memory map fields hold their
 * defaults.
 */
package com.gartetor.zhihuiyixueyuan.document;

import app.feed.document.OpenMapParamsCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenMapParams extends CorpInfo {
    /**
     * Defaults to an empty string rather than null for new objects, though an object read from a
     * Parcel holds whatever was written, including null.
     */
    public String mapName = "";
    public String mapAddress = "";
    // Set by FloorMapLoader; these four are not parcelled.
    public int mapId;
    public String subtitle;
    public int mapType;
    public String mapSource;

    public static final Parcelable.Creator<OpenMapParams> CREATOR = new OpenMapParamsCreator();
    public OpenMapParams(){}

    /**
     * Reads after CorpInfo's fields, matching the order writeToParcel uses.
     */
    public OpenMapParams(Parcel source) {
        super(source);
        mapName = source.readString();
        mapAddress = source.readString();
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getMapAddress() {
        return mapAddress;
    }

    public void setMapAddress(String mapAddress) {
        this.mapAddress = mapAddress;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapSource(String mapSource) {
        this.mapSource = mapSource;
    }

    /**
     * Returns the inherited name field directly; mapName is kept separately.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mapName);
        dest.writeString(mapAddress);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
