package com.baidu.platformsdk.protocol;

public class ProtocolUrls {
	/**
	 * The platform server, from the setting bdp.server; this machine by default.
	 */
	public static final String SERVER = System.getProperty("bdp.server", "http://127.0.0.1:18617");

	/**
	 * Fixed when the class loads; setting bdp.server later has no effect here.
	 */
	public static final String REAL_NAME_AUTH = SERVER + "/realname/auth";
}
