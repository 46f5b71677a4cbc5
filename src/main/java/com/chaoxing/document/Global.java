package com.chaoxing.document;

/**
 * The newest version the update check found, and its release notes.
 */
public class Global {
	public static String verName = "";
	public static String updateInfo = "";
}
