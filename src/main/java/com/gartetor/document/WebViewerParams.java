package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web viewer shows and how; passed as the extra "webViewerParams". Every field is
 * parcelled, in declaration order.
 */
public class WebViewerParams implements Parcelable {
    public String url;
    public String title;
    public String htmlContent;
    public int viewerType;
    public int loadMode;
    public int menuStyle;
    public int cardType;
    public int toolbarStyle;
    public boolean useCustomViewer;
    public String viewerClassName;

    public static final Parcelable.Creator<WebViewerParams> CREATOR = new Parcelable.Creator<WebViewerParams>() {
        @Override
        public WebViewerParams createFromParcel(Parcel p) {
            return new WebViewerParams(p);
        }

        @Override
        public WebViewerParams[] newArray(int size) {
            return new WebViewerParams[size];
        }
    };

    public WebViewerParams() {}

    public WebViewerParams(Parcel source) {
        url = source.readString();
        title = source.readString();
        htmlContent = source.readString();
        viewerType = source.readInt();
        loadMode = source.readInt();
        menuStyle = source.readInt();
        cardType = source.readInt();
        toolbarStyle = source.readInt();
        useCustomViewer = source.readInt() != 0;
        viewerClassName = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(htmlContent);
        dest.writeInt(viewerType);
        dest.writeInt(loadMode);
        dest.writeInt(menuStyle);
        dest.writeInt(cardType);
        dest.writeInt(toolbarStyle);
        dest.writeInt(useCustomViewer ? 1 : 0);
        dest.writeString(viewerClassName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setViewerType(int viewerType) {
        this.viewerType = viewerType;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setMenuStyle(int menuStyle) {
        this.menuStyle = menuStyle;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setUseCustomViewer(boolean useCustomViewer) {
        this.useCustomViewer = useCustomViewer;
    }

    public void setViewerClassName(String viewerClassName) {
        this.viewerClassName = viewerClassName;
    }

    public int getToolbarStyle() {
        return toolbarStyle;
    }

    public void setToolbarStyle(int toolbarStyle) {
        this.toolbarStyle = toolbarStyle;
    }
}
