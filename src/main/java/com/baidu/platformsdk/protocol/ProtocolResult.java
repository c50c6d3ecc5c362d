package com.baidu.platformsdk.protocol;

/**
 * The answer to a protocol request: the server's error code, the message and the parsed value.
 */
public class ProtocolResult<M, V> {
	public int errorCode;
	public M message;
	public V value;
	/**
	 * Starts false, and only code in this package can set it.
	 */
	boolean accepted;

	/**
	 * True when the server answered error code 0 and the parse accepted the answer.
	 */
	public boolean isSuccess() {
		return errorCode == 0 && accepted;
	}
}
