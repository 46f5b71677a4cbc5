package app.common.config;

public class ShelfConfig {
	/** Action of a book shelf screen that replaces the built-in one; null keeps the built-in one. */
	public static String action;
}
