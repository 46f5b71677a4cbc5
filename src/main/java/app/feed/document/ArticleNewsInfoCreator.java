/*
 * Rebuilds ArticleNewsInfo objects from a Parcel through that type's Parcel constructor, and makes
 * arrays whose slots start null.
 */
package app.feed.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartetor.zhihuiyixueyuan.document.ArticleNewsInfo;

public final class ArticleNewsInfoCreator implements Parcelable.Creator<ArticleNewsInfo> {
  @Override
  public ArticleNewsInfo createFromParcel(Parcel p) {
    return new ArticleNewsInfo(p);
  }

  @Override
  public ArticleNewsInfo[] newArray(int size) {
    return new ArticleNewsInfo[size];
  }
}
