/*
 * Carries a footer item's id, name and description, with Parcel support and value equality.
 * Equality and hashing use only id and name, so two items differing only in description count as
 * the same, for example in a set.
 */
package com.gartetor.zhihuiyixueyuan.document;

import app.feed.document.FooterCorpInfoCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用来展示底部项目的情况
 */
public class FooterCorpInfo implements Parcelable {
    public int id;
    public String name;
    public String description;

    public static final Creator<FooterCorpInfo> CREATOR = new FooterCorpInfoCreator();


    /**
     * The read order id, name, description must match writeToParcel.
     */
    public FooterCorpInfo(){}
    public FooterCorpInfo(Parcel source) {
        id = source.readInt();
        name = source.readString();
        description = source.readString();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Null or another type is not equal; names may be null. description is not compared.
        if (!(obj instanceof FooterCorpInfo)) {
            return false;
        }
        FooterCorpInfo item = (FooterCorpInfo)obj;
        return this.id == item.id && TextUtils.equals(this.name, item.name);
    }

    @Override
    public int hashCode() {
        // Hashes the concatenated text, e.g. id 5 and name "A" hash as "5A"; a null name becomes
        // "5null", so objects equal under equals always hash alike.
        return (id + name).hashCode();
    }

    @Override
    public String toString() {
        return "[ name :" + name + ", id = " + id + ", description = " + description + " ]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
    }
}
