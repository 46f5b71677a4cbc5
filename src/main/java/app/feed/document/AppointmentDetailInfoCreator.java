/*
 * Rebuilds AppointmentDetailInfo objects from a Parcel through that type's Parcel constructor, and
 * makes arrays of it whose slots start null.
 */
package app.feed.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.zhihuiyixueyuan.document.AppointmentDetailInfo;

public final class AppointmentDetailInfoCreator implements Parcelable.Creator<AppointmentDetailInfo> {
  @Override
  public AppointmentDetailInfo createFromParcel(Parcel p) {
    return new AppointmentDetailInfo(p);
  }

  @Override
  public AppointmentDetailInfo[] newArray(int size) {
    return new AppointmentDetailInfo[size];
  }
}
