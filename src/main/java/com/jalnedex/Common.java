package com.jalnedex;

/**
 * The game's settings: ids, store and exit types, the default ad rate, and the event upload
 * address, which points at the event server on this machine (stubs/eventserver).
 */
public class Common {
	public static final int APP_ID = 1001;
	public static final int CHANNEL_ID = 1;
	public static final int STORE_TYPE = 1;
	public static final int EXIT_TYPE = 1;
	/**
	 * The tests expect setLocalAdRandomRate to ignore this value.
	 */
	public static final int AD_RANDOM_RATE = 30;
	public static final int MODULE_FLAG = 0;
	/**
	 * A loopback address, so on a device it reaches only a server on that device or emulator, such
	 * as the tests' event server.
	 */
	public static final String NOTICE_ADDR = "http://127.0.0.1:8099/notice";

	public static String getNoticeAddr() {
		return NOTICE_ADDR;
	}

	public static int getModuleFlag() {
		return MODULE_FLAG;
	}
}
