/*
 * Web viewer fragment that opens a native map for the page's CLIENT_MAP command and sets the title
 * and toolbar from marker parameters in each loaded URL. handleClientCommand sends CLIENT_MAP to
 * openMap, which parses the JSON arguments with CorpParser and starts LibraryMapActivity; other
 * commands go to the base class.
 */
package app.feed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.data.parser.CorpParser;
import app.util.NetworkUtils;

import com.gartetor.document.WebViewerParams;
import com.gartetor.ui.WebAppViewerFragment;
import com.gartetor.zhihuiyixueyuan.document.OpenMapParams;
import com.gartetor.zhihuiyixueyuan.ui.LibraryMapActivity;

public class WebMapFragment extends WebAppViewerFragment {
  /**
   * Stores params under the "webViewerParams" argument key.
   */
  public static WebMapFragment newInstance(WebViewerParams params) {
    WebMapFragment fragment = new WebMapFragment();
    Bundle args = new Bundle();
    args.putParcelable("webViewerParams", params);
    fragment.setArguments(args);
    return fragment;
  }

  public void openMap(String args) {
    OpenMapParams mapParams = CorpParser.parseOpenMapParams(args);
    Intent intent = new Intent(getActivity(), LibraryMapActivity.class);
    intent.putExtra("OpenMapParams", mapParams);
    startActivity(intent);
    getActivity().overridePendingTransition(2130772036, 2130771983);
  }

  @Override
  public void onPageLoaded(WebView view, String url) {
    super.onPageLoaded(view, url);
    // For invalid URLs, the title and toolbar stay as the base class left them.
    if (NetworkUtils.isInvalidUrl(url)) {
      return;
    }
    // The search-result marker is checked first, so a URL that carries both it and appview gets
    // the search title; a URL with neither marker uses the params title.
    if (url.contains("&gcseach=gcseach") || url.contains("?gcseach=gcseach")) {
      setTitleText("\u67e5\u8be2\u7ed3\u679c");
    } else if (!url.contains("&appview=appview") && !url.contains("?appview=appview")) {
      setTitleText(webViewerParams.getTitle());
    } else {
      setTitleText("\u6211\u7684\u9884\u7ea6");
    }

    // The detail marker always hides the toolbar; otherwise the toolbar shows only for toolbar
    // style 1.
    if (url.contains("&gcdetail=gcdetail") || url.contains("?gcdetail=gcdetail")) {
      setToolbarVisible(false);
    } else {
      setToolbarVisible(webViewerParams.getToolbarStyle() == 1);
    }
  }

  @Override
  public void handleClientCommand(String command, String args) {
    if (command.equals("CLIENT_MAP")) {
      openMap(args);
    } else {
      super.handleClientCommand(command, args);
    }
  }
}
