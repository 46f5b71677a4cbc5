package app.main.support;

import com.gartetor.zhihuiyixueyuan.R;

/**
 * The chosen colour theme: its id, and the colour that marks the selected page and the tiles.
 */
public class ThemeConfig {
	public static int themeId;

	private static final int[] COLORS = {R.color.l_theme_blue, R.color.l_theme_green, R.color.l_theme_red};

	/** A colour resource id; theme ids beyond the list wrap around. */
	public static int getSelectedColor() {
		return COLORS[Math.abs(themeId) % COLORS.length];
	}
}
