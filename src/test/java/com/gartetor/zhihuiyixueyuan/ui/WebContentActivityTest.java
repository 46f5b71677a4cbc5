/*
 * Tests WebContentActivity with its "title", "url" and "htmlContent" extras. The title is shown, a
 * url is loaded in preference to html, html alone is loaded as text/html data, and with neither no
 * WebView is created but back still finishes.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartetor.zhihuiyixueyuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContentActivityTest {
    private static final String PAGE = "http://m.library.example/pages/learning.html";

    private WebContentActivity open(Intent intent) {
        return Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
    }

    @Test
    public void titleShowsUrlWinsOverHtmlAndBackButtonFinishes() {
        WebContentActivity activity = open(new Intent().putExtra("title", "通知").putExtra("url", PAGE)
                .putExtra("htmlContent", "<p>html</p>"));
        assertEquals("通知", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The map switch button stays hidden for these extras.
        assertEquals(View.GONE, activity.findViewById(R.id.btnSwitchMap).getVisibility());
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // No data load was recorded, so the html was not loaded alongside the url.
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void htmlLoadsWithoutUrlAndWithoutEitherBackCloses() {
        WebContentActivity activity = open(new Intent().putExtra("htmlContent", "<p>html</p>"));
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals("<p>html</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);

        // Only a title, so neither a url nor html is available to load.
        WebContentActivity empty = open(new Intent().putExtra("title", "通知"));
        assertNull(empty.findViewById(R.id.webView));
        empty.onBackPressed();
        assertTrue(empty.isFinishing());
    }
}
