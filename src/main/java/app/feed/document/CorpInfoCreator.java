/*
 * Rebuilds CorpInfo objects from a Parcel through that type's Parcel constructor, and makes arrays
 * whose slots start null.
 */
package app.feed.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.zhihuiyixueyuan.document.CorpInfo;

public final class CorpInfoCreator implements Parcelable.Creator<CorpInfo> {
  @Override
  public CorpInfo createFromParcel(Parcel p) {
    return new CorpInfo(p);
  }

  @Override
  public CorpInfo[] newArray(int size) {
    return new CorpInfo[size];
  }
}
