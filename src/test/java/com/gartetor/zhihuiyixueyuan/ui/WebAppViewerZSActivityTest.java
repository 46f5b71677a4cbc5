/*
 * Tests WebAppViewerZSActivity, a web screen opened either with a WebViewerParams extra or with
 * plain "url" and "title" extras. The tests call the installed WebViewClient's onPageFinished with
 * chosen URLs to check how the title and toolbar react. They push shadow history entries to drive
 * back handling. They invoke the JavaScript bridge registered as "client" by reflection to see
 * which commands start another screen.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gartetor.document.WebViewerParams;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.document.OpenMapParams;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebAppViewerZSActivityTest {
    private static final String PAGE = "http://m.library.example/pages/learning.html";

    private WebAppViewerZSActivity open(Intent intent) {
        return Robolectric.buildActivity(WebAppViewerZSActivity.class, intent).setup().get();
    }

    /**
     * Builds params with toolbar style 1. The title set here is the one shown again when a page
     * without a special query finishes loading.
     */
    private WebAppViewerZSActivity openPage(String url) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle("学习进度");
        params.setToolbarStyle(1);
        return open(new Intent().putExtra("webViewerParams", params));
    }

    @Test
    public void pageLoadsTitleFollowsUrlAndBackWalksHistoryThenCloses() {
        WebAppViewerZSActivity activity = openPage(PAGE);
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        TextView title = (TextView) activity.findViewById(R.id.webTitle);
        View toolbar = activity.findViewById(R.id.webToolbar);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Traced URLs: a query with gcseach shows 查询结果, one with appview shows 我的预约, the plain
        // page restores the params' title 学习进度, and gcdetail hides the toolbar.
        client.onPageFinished(web, PAGE + "?gcseach=gcseach");
        assertEquals("查询结果", title.getText().toString());
        client.onPageFinished(web, PAGE + "?id=1&appview=appview");
        assertEquals("我的预约", title.getText().toString());
        client.onPageFinished(web, PAGE);
        assertEquals("学习进度", title.getText().toString());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        client.onPageFinished(web, PAGE + "?gcdetail=gcdetail");
        assertEquals(View.GONE, toolbar.getVisibility());

        // Two history entries give the WebView somewhere to go back to. The first back press
        // therefore calls goBack once and does not finish, and the second press finishes the
        // activity.
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).pushEntryToHistory(PAGE + "?gcseach=gcseach");
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void urlAndTitleExtrasOpenThePageWithoutThemBackCloses() {
        WebAppViewerZSActivity activity = open(new Intent().putExtra("url", PAGE).putExtra("title", "通知"));
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals("通知", ((TextView) activity.findViewById(R.id.webTitle)).getText().toString());

        // With neither params nor url extras no WebView is in the layout, yet back still finishes
        // the activity.
        WebAppViewerZSActivity empty = open(new Intent());
        assertNull(empty.findViewById(R.id.webView));
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void mapCommandFromThePageOpensTheLibraryMapOthersAreIgnored() throws Exception {
        WebAppViewerZSActivity activity = openPage("http://m.library.example/pages/map.html");
        Object client = shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("client");
        Method handleCommand = client.getClass().getMethod("handleCommand", String.class, String.class);
        // The annotation is checked because a WebView only exposes methods carrying
        // @JavascriptInterface to page scripts on API 17 and later.
        assertNotNull(handleCommand.getAnnotation(JavascriptInterface.class));
        handleCommand.invoke(client, "CLIENT_CLOSE", "{}");
        // The map command's JSON supplies the name and latitude that the started intent's
        // OpenMapParams carries.
        handleCommand.invoke(client, "CLIENT_MAP", "{\"longitude\":113.265,\"latitude\":23.13,\"name\":\"医学院图书馆\","
                + "\"briefIntro\":\"校本部图书馆\",\"nearUrl\":\"http://m.library.example/apis/corp/near.jspx\"}");
        // Lets any work the handler posted to the main looper run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibraryMapActivity.class.getName(), next.getComponent().getClassName());
        OpenMapParams params = next.getParcelableExtra("OpenMapParams");
        assertEquals("医学院图书馆", params.getName());
        assertEquals(23.13, params.getLatitude(), 1e-9);
        // getNextStartedActivity removes the intent it returns. Null here shows that the close
        // command started nothing and the map command started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
