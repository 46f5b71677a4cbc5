// Stand-in for the sliding-menu library: a side menu shown or hidden beside the content. There is
// no swipe to open it here; toggle() shows or hides it. The touch mode is kept for the screens
// that set it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingMenu extends LinearLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View menu;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;

    public SlidingMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** The menu goes on the left, hidden until toggled; the content fills the rest. */
    public void setMenu(View menu, View content) {
        this.menu = menu;
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void toggle() {
        menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }
}
