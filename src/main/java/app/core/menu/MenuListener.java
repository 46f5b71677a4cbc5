/*
 * A single callback that asks the implementer to show its channel menu.
 */
package app.core.menu;

public interface MenuListener {
	void showChannelMenu();
}
