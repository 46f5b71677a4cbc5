/*
 * Floor-guide screen that shows a web map built from the "webViewerParams" extra and can open a
 * native map activity. openMap sends the stored mapParams straight to MapHandler when it is set.
 * Otherwise it shows the loading view and runs FloorMapLoader on a new thread. MapHandler code 1
 * hides the loading view and starts LibraryMapActivity with the parameters. A null payload is
 * rerouted to code 2, which shows a failure toast. Back presses step through the web view's
 * history before closing the screen.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import app.core.ui.BaseFragmentActivity;
import app.feed.ui.FloorGuideBackListener;
import app.feed.ui.FloorGuideHelpListener;
import app.feed.ui.FloorMapLoader;
import app.feed.ui.WebMapFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.gartetor.document.WebViewerParams;
import com.gartetor.ui.WebAppViewerFragment;
import com.gartetor.zhihuiyixueyuan.R;
import com.gartetor.zhihuiyixueyuan.document.OpenMapParams;

public class FloorGuideActivity extends BaseFragmentActivity {

    public WebAppViewerFragment viewerFragment;
    public Button mapButton;
    public Button guideButton;
    public View loadingView;
    
    public Handler mHandler;
    /**
     * Read only by openMap as a shortcut. Nothing in this class assigns it.
     */
    public OpenMapParams mapParams = null;

    public static void callOpenMap(FloorGuideActivity activity) {
        activity.openMap();
    }

    public static Handler getHandler(FloorGuideActivity activity) {
        return activity.mHandler;
    }

    public static View getLoadingView(FloorGuideActivity activity) {
        return activity.loadingView;
    }

    public final void initViews() {
        mapButton = (Button)findViewById(R.id.btnMap);
        mapButton.setOnClickListener(new FloorGuideBackListener(this));
        guideButton = (Button)findViewById(R.id.btnGuide);
        guideButton.setOnClickListener(new FloorGuideHelpListener(this));
        // Set only here, so views stay null and buttons have no listeners if onCreate returns
        // before initViews.
        loadingView = findViewById(R.id.rlLoading);
    }

    public final void openMap() {
        // When parameters already exist, the map opens at once through message 1, with no loading
        // view or loader thread.
        if (null != mapParams) {
            mHandler.obtainMessage(1, mapParams).sendToTarget();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            new Thread(new FloorMapLoader(this)).start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(2130772017, 2130772041);
    }

    @Override
    public void onBackPressed() {
        // viewerFragment is null when onCreate returned early, and then back simply closes the
        // screen.
        if (viewerFragment != null && viewerFragment.canGoBack()) {
            viewerFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_guide);
        mHandler = new MapHandler();
        WebViewerParams urlParams = getIntent().getParcelableExtra("webViewerParams");
        // Without the extra, the layout shows but no views are wired and no fragment is added.
        if (null == urlParams) {
            return;
        }
        initViews();
        viewerFragment = WebMapFragment.newInstance(urlParams);
        // Replaces whatever sits in fragment_container, so a recreated activity holds one viewer,
        // not a stack of them.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, viewerFragment).commit();
    }
    
    private class MapHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // obj holds the map parameters to open
                loadingView.setVisibility(View.GONE);
                OpenMapParams params = (OpenMapParams) msg.obj;
                // A null payload is sent on as code 2, so code 2 is the only place that reports a
                // failure.
                if (null == params) {
                    sendEmptyMessage(2);
                    return;
                }
                Intent intent = new Intent(FloorGuideActivity.this, LibraryMapActivity.class);
                intent.putExtra("OpenMapParams", params);
                startActivity(intent);
                // A fixed pair of animation resources for the transition into the map screen.
                overridePendingTransition(2130772036, 2130771983);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                // The toast says the coordinates could not be obtained.
                Toast.makeText(FloorGuideActivity.this, "获取坐标失败", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
