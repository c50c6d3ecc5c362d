package com.baidu.platformsdk.protocol;

/**
 * The context that a protocol request is built and parsed in.
 */
public class ProtocolContext {
	/**
	 * One shared instance; the class has no fields to share.
	 */
	private static final ProtocolContext DEFAULT = new ProtocolContext();

	public static ProtocolContext getDefault() {
		return DEFAULT;
	}
}
