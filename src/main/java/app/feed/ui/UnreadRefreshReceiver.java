package app.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UnreadRefreshReceiver extends BroadcastReceiver {
	public final PersonalCenterFragment fragment;

	public UnreadRefreshReceiver(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// New unread counts were stored: the grid badges are drawn again.
		if ("action_br_refersh_unread_msg_hint".equals(intent.getAction())) {
			PersonalCenterFragment.refreshUnreadState(fragment);
		}
	}
}
