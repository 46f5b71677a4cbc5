package app.main.account.state;

import android.content.Context;

/**
 * The two strings of the current session, kept in preferences.
 */
public class StateStore {
	public static void reset(Context context, String first, String second) {
		context.getSharedPreferences("session_state", Context.MODE_PRIVATE).edit()
				.putString("first", first).putString("second", second).commit();
	}
}
