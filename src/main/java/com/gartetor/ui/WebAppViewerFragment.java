/*
 * Reads its WebViewerParams from the arguments in onCreate, builds and loads the WebView in
 * onCreateView and destroys it in onDestroyView. Finished loads pass through PageClient to
 * onPageLoaded. Page calls to client.handleCommand pass through ClientBridge to
 * handleClientCommand on the main thread. Both hooks do nothing here and are meant for subclasses
 * to override, while the toolbar buttons drive the WebView's history.
 */
package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.util.NetworkUtils;

import com.gartetor.document.WebViewerParams;
import com.gartetor.zhihuiyixueyuan.R;

/**
 * A web page viewer: the params' URL, else their HTML, in a WebView with JavaScript, a title and
 * a bottom toolbar (back, forward, refresh). Pages send commands to the app through
 * {@code client.handleCommand(command, args)}.
 */
public class WebAppViewerFragment extends Fragment implements View.OnClickListener {

    protected WebViewerParams webViewerParams;
    protected WebView webView;
    protected TextView titleView;
    protected View toolbar;

    public WebAppViewerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments webViewerParams stays null, and onCreateView then shows a blank
        // WebView with no title set.
        if (getArguments() != null) {
            webViewerParams = getArguments().getParcelable("webViewerParams");
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.web_app_viewer, container, false);
        titleView = (TextView) root.findViewById(R.id.webTitle);
        toolbar = root.findViewById(R.id.webToolbar);
        root.findViewById(R.id.webBack).setOnClickListener(this);
        root.findViewById(R.id.webForward).setOnClickListener(this);
        root.findViewById(R.id.webRefresh).setOnClickListener(this);
        webView = (WebView) root.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before any load, so the very first page can already call
        // client.
        webView.addJavascriptInterface(new ClientBridge(this), "client");
        webView.setWebViewClient(new PageClient());
        if (webViewerParams != null) {
            setTitleText(webViewerParams.getTitle());
            // The URL is used unless NetworkUtils.isEmpty rejects it; only then is the HTML tried.
            // With neither, nothing is loaded.
            if (!NetworkUtils.isEmpty(webViewerParams.getUrl())) {
                webView.loadUrl(webViewerParams.getUrl());
            } else if (webViewerParams.getHtmlContent() != null) {
                // With a null base URL the page gets about:blank as its base, so relative links in
                // the HTML have nothing real to resolve against.
                webView.loadDataWithBaseURL(null, webViewerParams.getHtmlContent(), "text/html", "utf-8", null);
            }
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The webView field still points at the destroyed view afterwards, so goBack and the
        // toolbar must not be used until onCreateView runs again.
        webView.destroy();
    }

    /** Called after each page has loaded. */
    public void onPageLoaded(WebView view, String url) {
    }

    /** A command from the page, on the main thread. Unknown commands are ignored. */
    public void handleClientCommand(String command, String args) {
    }

    public void setTitleText(String title) {
        // titleView is set only in onCreateView; calling this earlier fails on a null titleView.
        titleView.setText(title);
    }

    public void setToolbarVisible(boolean visible) {
        toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean canGoBack() {
        // The null check lets a host ask before the view exists; goBack has no such check.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.webBack) {
            webView.goBack();
        } else if (v.getId() == R.id.webForward) {
            webView.goForward();
        } else {
            // Only the three toolbar buttons get this listener, so any click that is neither back
            // nor forward is the refresh button.
            webView.reload();
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoaded(view, url);
        }
    }

    /** The page's {@code client} object; it runs on a WebView thread and hands over to the main thread. */
    public static class ClientBridge {
        private final WebAppViewerFragment fragment;
        /**
         * Bound to the main looper because JavascriptInterface methods are called on a WebView
         * thread, and views must be touched only on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public ClientBridge(WebAppViewerFragment fragment) {
            this.fragment = fragment;
        }

        @JavascriptInterface
        public void handleCommand(final String command, final String args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment can be removed between the post and its run; the command is
                    // then dropped.
                    if (fragment.isAdded()) {
                        fragment.handleClientCommand(command, args);
                    }
                }
            });
        }
    }
}
