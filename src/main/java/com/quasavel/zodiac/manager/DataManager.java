package com.quasavel.zodiac.manager;

/**
 * Keeps the watch's own state for this process.
 */
public final class DataManager {
	/**
	 * Whether this watch face is the one in use (Constants.DATA_USING_MY_WATCH).
	 */
	private static boolean sUsingMyWatch;

	private DataManager() {

	}

	public static void setUsingMyWatch(boolean usingMyWatch) {
		sUsingMyWatch = usingMyWatch;
	}
}
