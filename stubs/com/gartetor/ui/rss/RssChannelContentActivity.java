// Stand-in for the shared library's channel content screen: a plain screen (see PlainScreenActivity),
// its channelInfo listed by the channel's name, with a subscribe button that stores the channel and
// returns it as added.
package com.gartetor.ui.rss;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.ui.settings.PlainScreenActivity;
import com.gartetor.zhihuiyixueyuan.R;

import app.core.data.DataManager;
import app.core.prefs.UserPrefs;

public class RssChannelContentActivity extends PlainScreenActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button subscribe = new Button(this);
        subscribe.setText(R.string.res_subscribe);
        subscribe.setOnClickListener(this);
        addContentView(subscribe, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected String describe(Object value) {
        return value instanceof RssChannelInfo ? ((RssChannelInfo) value).getChannelName() : super.describe(value);
    }

    @Override
    public void onClick(View v) {
        RssChannelInfo channel = getIntent().getParcelableExtra("channelInfo");
        DataManager.getInstance(this).addChannel(channel, UserPrefs.getSchoolId(this),
                UserPrefs.getUserId(this));
        setResult(RESULT_OK, new Intent().putExtra("isAdded", true)
                .putExtra("position", getIntent().getIntExtra("position", -1))
                .putExtra("channelInfo", channel));
        finish();
    }
}
