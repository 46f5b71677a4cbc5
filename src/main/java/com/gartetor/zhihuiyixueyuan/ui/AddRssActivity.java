/*
 * Screen where the user types a feed address, has it checked off the main thread and subscribes to
 * the channel that comes back. onCreate creates the handler, reads the "cataId" extra, wires the
 * views and binds to RssCloudService. startFetch turns the loading state on and starts
 * RssUrlCheckTask on a new thread. Results come back as messages to RssHandler on the main thread.
 * Code 3 carries JSON, which parseChannel turns into a channel and subscribeChannel checks against
 * existing subscriptions before running ChannelSubscribeTask. The static helpers let outside
 * classes that are handed this activity reach its fields and methods.
 */
package com.gartetor.zhihuiyixueyuan.ui;

import app.core.data.DataManager;
import app.core.task.ChannelSubscribeTask;
import app.core.prefs.UserPrefs;
import app.feed.ui.AddRssBackClickListener;
import app.feed.ui.AddRssSettingsClickListener;
import app.feed.ui.AddRssSubmitClickListener;
import app.feed.ui.AddRssSuccessTask;
import app.feed.ui.RssUrlCheckTask;
import app.common.ui.BaseActivity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.RssCloudService;
import com.gartetor.zhihuiyixueyuan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own ServiceConnection, so the same object is passed to bindService and to
 * unbindService.
 */
public class AddRssActivity extends BaseActivity implements ServiceConnection {
    
    public EditText urlInput;
    public ImageView backImage;
    public TextView titleText;
    public Button confirmButton;
    public Button addButton;
    public ProgressBar progressBar;
    
    public Handler handler;
    /**
     * Null until onServiceConnected runs; onServiceDisconnected leaves the old value in place.
     */
    public RssCloudService.CloudBinder serviceBinder;
    public DataManager channelManager;
    
    /**
     * Null when the launching intent has no "cataId" extra.
     */
    public String cataId;

    /**
     * These static helpers only forward to fields and methods and add no logic of their own.
     */
    public static EditText getUrlInput(AddRssActivity activity) {
        return activity.urlInput;
    }

    public static String getCataId(AddRssActivity activity) {
        return activity.cataId;
    }

    public static Handler getHandler(AddRssActivity activity) {
        return activity.handler;
    }

    public static RssCloudService.CloudBinder getServiceBinder(AddRssActivity activity) {
        return activity.serviceBinder;
    }

    public static void callStartFetch(AddRssActivity activity, String url) {
        activity.startFetch(url);
    }

    public static RssChannelInfo callParseChannel(AddRssActivity activity, String result) {
        return activity.parseChannel(result);
    }

    public static void callSetLoading(AddRssActivity activity, int status) {
        activity.setLoading(status);
    }

    public static void callSubscribeChannel(AddRssActivity activity, RssChannelInfo channel) {
        activity.subscribeChannel(channel);
    }
    
    @Override
    public void finish() {
        super.finish();
        // Plays a fixed pair of animation resources on every path that closes this screen.
        overridePendingTransition(2130772017, 2130772041);
    }

    public final void initViews() {
        findViewById(R.id.btnSwitchMap).setVisibility(View.GONE);
        backImage = (ImageView) findViewById(R.id.btnBack);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new AddRssSettingsClickListener(this));
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(R.string.add_rss_title);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new AddRssBackClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.submitProgress);
        urlInput = (EditText) findViewById(R.id.etInputUrl);
        addButton = (Button) findViewById(R.id.btnInputUrl);
        addButton.setOnClickListener(new AddRssSubmitClickListener(this));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rss);
        // Created on the main thread, so its messages run on the main looper where views may be
        // changed; it must exist before any click can start a fetch.
        handler = new RssHandler();
        cataId = getIntent().getStringExtra("cataId");
        initViews();
        Intent intent = new Intent(this, RssCloudService.class);
        // With flags 0 the bind does not create the service, so serviceBinder is only set if the
        // service is already running or is started elsewhere.
        bindService(intent, this, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate, which passed the same connection object.
        unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceBinder = (RssCloudService.CloudBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Message codes: 1 clears loading and may toast text, 2 only clears loading, and 3 carries the
     * JSON result to parse and subscribe.
     */
    @SuppressLint("HandlerLeak")
    private class RssHandler extends Handler {
    
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // failed; obj may hold a message to show
                setLoading(0);
                String result = (String) msg.obj;
                if (result != null) {
                    Toast.makeText(AddRssActivity.this, result, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                setLoading(0);
                break;
            case 3:
                // obj holds the JSON response of the check
                result = (String) msg.obj;
                // parseChannel never returns null, so subscribeChannel always gets an object,
                // though it may be empty.
                RssChannelInfo channel = parseChannel(result);
                subscribeChannel(channel);
                break;
            }
        }
        
    }
    
    public final void subscribeChannel(RssChannelInfo channel) {
        // Kept in the field and also passed to the subscribe task.
        channelManager = DataManager.getInstance(this.getApplicationContext());
        boolean isSubscribed = channelManager.isSubscribed(channel.getUuid(), UserPrefs.getUserId(this.getApplicationContext()), UserPrefs.getUserName(this.getApplicationContext()));
        // A match is reported through the handler as code 1, which turns loading off and toasts
        // the text.
        if (isSubscribed) {
            handler.obtainMessage(1, getString(R.string.add_rss_already_added)).sendToTarget();
        } else {
            // The loading state stays on in this branch; AddRssSuccessTask is given the channel as
            // the task's listener.
            ChannelSubscribeTask subscribeTask = new ChannelSubscribeTask(this, channelManager);
            subscribeTask.setListener(new AddRssSuccessTask(this, channel));
            subscribeTask.execute(new RssChannelInfo[]{channel});
        }
    }

    public final RssChannelInfo parseChannel(String result) {
        RssChannelInfo channel = new RssChannelInfo();
        try {
            JSONObject root = new JSONObject(result);
            // Only the "msg" object is read. If it is missing, or the JSON does not parse, the
            // channel comes back with no fields set. optString gives "" for a missing key, so a
            // msg without "uuid" yields uuid "".
            JSONObject channelObject = root.optJSONObject("msg");
            if (channelObject != null) {
                channel.setResourceType(17);
                channel.setCataName(channelObject.optString("cataName"));
                channel.setCataId(channelObject.optString("cataid"));
                channel.setChannelName(channelObject.optString("name"));
                channel.setUuid(channelObject.optString("uuid"));
                channel.setUrl(channelObject.optString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public final void startFetch(String url) {
        // Loading goes on before the thread starts, which makes the add button unclickable so a
        // second check cannot begin meanwhile.
        setLoading(1);
        // The check runs on a plain thread that is given this activity and the url.
        new Thread(new RssUrlCheckTask(this, url)).start();
    }
    
    // 1 shows the progress and blocks the button, anything else restores them
    public final void setLoading(int status) {
        // startFetch passes 1, and handler codes 1 and 2 pass 0.
        if (status == 1) {
            addButton.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            addButton.setClickable(true);
            progressBar.setVisibility(View.GONE);
        }
    }

}
