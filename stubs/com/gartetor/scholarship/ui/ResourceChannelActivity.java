// Stand-in for the shared library's resource channel screen: it shows the search tab
// (ChannelSearchFragment), which reads this screen's "channel" and "searchKeyWord" extras.
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import app.feed.ui.ChannelSearchFragment;

public class ResourceChannelActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ChannelSearchFragment.newInstance(), "search").commit();
        }
    }
}
