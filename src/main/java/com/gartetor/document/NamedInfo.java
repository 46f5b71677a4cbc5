package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A record with a name. Subclasses write the name first, then their own fields.
 */
public class NamedInfo implements Parcelable {
    protected String name;

    public NamedInfo() {}

    public NamedInfo(Parcel source) {
        name = source.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
