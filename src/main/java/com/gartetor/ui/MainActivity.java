package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartetor.zhihuiyixueyuan.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import app.home.HomeFragment;

/**
 * The library's main screen: its home (app.home.HomeFragment) beside a sliding side menu, which
 * the home icon toggles. Started by an explicit intent. The home starts scan, check-in and login
 * screens through this activity, so their results are handed on to it.
 */
public class MainActivity extends FragmentActivity {
	public SlidingMenu slidingMenu;
	public HomeFragment home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.l_home_content);
		TextView menu = new TextView(this);
		menu.setText(R.string.l_menu);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(menu, content);
		setContentView(slidingMenu);

		home = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.l_home_content);
		if (home == null) {
			home = HomeFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.l_home_content, home).commit();
		}
		home.setSlidingMenu(slidingMenu);
	}

	public void toggleMenu() {
		slidingMenu.toggle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 991 || requestCode == 992 || requestCode == 993) {
			home.onActivityResult(requestCode, resultCode, data);
		}
	}
}
