/*
 * Adds a summary and an author to picture news data. The parent's fields are read and written
 * first, then these two in the same order on both sides. Subclasses append their own fields after
 * these.
 */
package com.gartetor.zhihuiyixueyuan.document;

import app.feed.document.ArticleNewsInfoCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleNewsInfo extends PictureNewsInfo {
    public String summary;//摘要
    public String author;//作者

    public static final Parcelable.Creator<ArticleNewsInfo> CREATOR = new ArticleNewsInfoCreator();
    public ArticleNewsInfo(){}
    public ArticleNewsInfo(Parcel source) {
        super(source);
        summary = source.readString();
        author = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(summary);
        dest.writeString(author);
    }

}
