package com.gartetor.zhihuiyixueyuan.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the news documents; it has no fields of its own, so it reads and writes nothing.
 */
public class PictureNewsInfo implements Parcelable {

    public PictureNewsInfo() {}

    public PictureNewsInfo(Parcel source) {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    @Override
    public int describeContents() {
        return 0;
    }
}
