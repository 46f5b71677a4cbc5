/*
 * Shows a title bar with a back button over a WebMapFragment. The fragment loads the "url" extra
 * or, when that is empty, the "htmlContent" extra, so the url wins if both are given. The bar's
 * back button finishes at once, while the system back key first walks the fragment's history.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import app.core.ui.BaseFragmentActivity;
import app.util.NetworkUtils;
import app.feed.ui.WebMapFragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.gartetor.document.WebViewerParams;
import com.gartetor.zhihuiyixueyuan.R;

/**
 * web View，增加了标题栏
 *
 */
public class WebContentActivity extends BaseFragmentActivity implements View.OnClickListener {
    public WebMapFragment fragment;
	
	 @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130772001, 2130772041);       
    }
	
    @Override
    public void onBackPressed() {
    	if (fragment != null && fragment.canGoBack()) {
    		fragment.goBack();
    	} else {
    		super.onBackPressed();
    	}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_content);
		
		// This layout's map switch is hidden and its back button shown, so the bar offers only
		// closing.
		findViewById(R.id.btnSwitchMap).setVisibility(View.GONE);
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		TextView txtTitle = (TextView) findViewById(R.id.tvTitle);
		txtTitle.setText(getIntent().getStringExtra("title"));
		
		FragmentManager fm = getSupportFragmentManager();
		String url = getIntent().getStringExtra("url");
		String htmlContent = getIntent().getStringExtra("htmlContent");
		
		// A fresh params object is built, and only one of url or htmlContent is set on it.
		WebViewerParams params = new WebViewerParams();
		if (!NetworkUtils.isEmpty(url)) {
			params.setUrl(url);
			fragment = WebMapFragment.newInstance(params);
		} else if (!NetworkUtils.isEmpty(htmlContent)) {
			params.setHtmlContent(htmlContent);
			fragment = WebMapFragment.newInstance(params);
		} else {
			// With neither extra, no fragment is added and onBackPressed falls straight to the
			// default.
			fragment = null;
		}
		
		// The fragment is tagged "webFragment" so it can be looked up through the FragmentManager.
		// It replaces one restored after a configuration change, so one web view is shown.
		if (fragment != null) {
			fm.beginTransaction().replace(R.id.webContainer, fragment, "webFragment").commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Only btnBack is given this listener, so any click here closes the screen.
		finish();
	}
}
