/*
 * Hosts a WebMapFragment built from WebViewerParams passed in the intent. When no params object is
 * passed, it builds one from plain "url" and "title" extras. Back first walks the fragment's own
 * history, then closes the activity with an animation pair looked up by resource name.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import app.core.ui.BaseFragmentActivity;
import app.core.ui.ResourceUtils;
import app.feed.ui.WebMapFragment;

import android.os.Bundle;
import com.gartetor.zhihuiyixueyuan.R;
import android.text.TextUtils;

import com.gartetor.document.WebViewerParams;

public class WebAppViewerZSActivity extends BaseFragmentActivity {
    public WebViewerParams params;
	public WebMapFragment fragment;
	
	public WebMapFragment createFragment() {
		return WebMapFragment.newInstance(params);
	}
	
	 @Override
    public void finish() {
        super.finish();
        overridePendingTransition(ResourceUtils.getResId(this,"anim", "scale_in_left"), ResourceUtils.getResId(this,"anim", "slide_out_right"));       
    }
	
    @Override
    public void onBackPressed() {
    	// fragment stays null when onCreate found no parameters, so back then closes the activity
    	// directly.
    	if (fragment != null && fragment.canGoBack()) {
    		fragment.goBack();
    	} else {
    		super.onBackPressed();
    	}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_viewer_zs);
		
        // A non-empty "url" extra is the fallback. With neither extra, no fragment is added and
        // the container stays empty.
        params = getIntent().getParcelableExtra("webViewerParams");      
        if (params == null) {
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                String title = getIntent().getStringExtra("title");
                params = new WebViewerParams();
                params.setUrl(url);
                params.setTitle(title);
            }
        }
        
		if (params != null) {
			fragment = createFragment();
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment)
				.commit();
		}
	}
}
