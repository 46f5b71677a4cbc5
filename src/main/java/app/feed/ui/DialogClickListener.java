package app.feed.ui;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {
	public final PersonalCenterFragment fragment;

	public DialogClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The login button of the "please log in" dialog.
		fragment.openLoginOrSchool();
	}
}
