/*
 * Rebuilds OpenMapParams objects from a Parcel through that type's Parcel constructor, and makes
 * arrays whose slots start null.
 */
package app.feed.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.zhihuiyixueyuan.document.OpenMapParams;

public final class OpenMapParamsCreator implements Parcelable.Creator<OpenMapParams> {
  @Override
  public OpenMapParams createFromParcel(Parcel p) {
    return new OpenMapParams(p);
  }

  @Override
  public OpenMapParams[] newArray(int size) {
    return new OpenMapParams[size];
  }
}
