/*
 * Rebuilds FooterCorpInfo objects from a Parcel through that type's Parcel constructor, and makes
 * arrays whose slots start null.
 */
package app.feed.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.zhihuiyixueyuan.document.FooterCorpInfo;

public final class FooterCorpInfoCreator implements Parcelable.Creator<FooterCorpInfo> {
  @Override
  public FooterCorpInfo createFromParcel(Parcel p) {
    return new FooterCorpInfo(p);
  }

  @Override
  public FooterCorpInfo[] newArray(int size) {
    return new FooterCorpInfo[size];
  }
}
