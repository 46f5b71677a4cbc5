/*
 * Handles a settings tap on the add-feed screen. It opens the settings activity named in
 * IntentActions and sends the settings broadcast, but each step runs only if its action string is
 * non-empty, so either, both or neither may happen.
 */
package app.feed.ui;

import android.content.Intent;
import android.view.View;

import com.gartetor.zhihuiyixueyuan.ui.AddRssActivity;

import app.util.IntentActions;
import app.util.NetworkUtils;

public class AddRssSettingsClickListener implements View.OnClickListener {

    public final AddRssActivity activity;

    public AddRssSettingsClickListener(AddRssActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (!NetworkUtils.isEmpty(IntentActions.settingsAction)) {
            Intent settingsIntent = new Intent(IntentActions.settingsAction);
            // Clear-top with single-top brings an existing settings activity in the task forward
            // instead of stacking a new copy on top of it.
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(settingsIntent);
        }

        if (!NetworkUtils.isEmpty(IntentActions.settingsBroadcastAction)) {
            Intent wirelessIntent = new Intent(IntentActions.settingsBroadcastAction);
            activity.sendBroadcast(wirelessIntent);
        }
    }
}
