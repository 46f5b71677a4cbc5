/*
 * Adds an appointment time and place to article news data. Parcel reading and writing share one
 * order: the parent's fields first, then time, then place. Changing the order on only one side
 * would shift every value that follows.
 */
package com.gartetor.zhihuiyixueyuan.document;

import app.feed.document.AppointmentDetailInfoCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentDetailInfo extends ArticleNewsInfo {
    public String appointmentTime;
    public String appointmentPlace;

    public static final Parcelable.Creator<AppointmentDetailInfo> CREATOR = new AppointmentDetailInfoCreator();

    /**
     * Leaves both appointment fields null until they are set.
     */
    public AppointmentDetailInfo(){}

    public AppointmentDetailInfo(Parcel source) {
        super(source);
        appointmentTime = source.readString();
        appointmentPlace = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appointmentTime);
        dest.writeString(appointmentPlace);
    }
}
