/*
 * Holds a named organisation's id, coordinates, short name, type, intro, logo, phone and remark,
 * and carries them through a Parcel. The Parcel constructor reads the parent's fields first, then
 * these nine in exactly the order writeToParcel writes them, so both lists must change together.
 * OpenMapParams extends this class and appends its own fields after these.
 */
package com.gartetor.zhihuiyixueyuan.document;

import app.feed.document.CorpInfoCreator;

import com.gartetor.document.NamedInfo;

import android.os.Parcel;
import android.os.Parcelable;

public class CorpInfo extends NamedInfo {
    public int corpId;
    public double longitude;
    public double latitude;
    public String shortName;
    public int corpType;
    public String intro;
    public String logoImage;
    public String phone;
    public String remark;

    public static final Parcelable.Creator<CorpInfo> CREATOR = new CorpInfoCreator();
    public CorpInfo(){}
    /**
     * Read order must match writeToParcel: int id, two doubles (longitude then latitude), short
     * name, int type, then four strings.
     */
    public CorpInfo(Parcel source) {
        super(source);
        // Read types must match writeToParcel's write types; reading an int where a double was
        // written would misread every later field.
        corpId = source.readInt();
        longitude = source.readDouble();
        latitude = source.readDouble();
        shortName = source.readString();
        corpType = source.readInt();
        intro = source.readString();
        logoImage = source.readString();
        phone = source.readString();
        remark = source.readString();
    }

    public int getCorpType() {
        return corpType;
    }

    public void setCorpType(int corpType) {
        this.corpType = corpType;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * The parent's fields are written first, and this order is what the Parcel constructor
     * assumes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(corpId);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(shortName);
        dest.writeInt(corpType);
        dest.writeString(intro);
        dest.writeString(logoImage);
        dest.writeString(phone);
        dest.writeString(remark);
    }

    /**
     * Leaves out intro, phone and remark, and puts logoImage on a new line.
     */
    @Override
    public String toString() {
        return "[ corpid = " + corpId + ", name = " + name + ", longitude = " + longitude + ", latitude = " + latitude +
                ", shortname = " + shortName + ", corptype = " + corpType + "\n" +
                "logoImage = " + logoImage;
    }

}
