package com.baidu.platformsdk.protocol;

import android.content.Context;

import com.baidu.platformsdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A request of the platform protocol: the request type, the action code and the body are POSTed as
 * JSON to the url; the answer carries ErrorCode, ErrorMessage and the action's fields.
 */
public abstract class BaseProtocol<T> {
	private final Context context;
	private final String url;
	private final ProtocolContext protocolContext;
	private int requestType;
	private short actionCode;

	protected BaseProtocol(Context context, String url, ProtocolContext protocolContext) {
		this.context = context;
		this.url = url;
		this.protocolContext = protocolContext;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setActionCode(short actionCode) {
		this.actionCode = actionCode;
	}

	protected Context getContext() {
		return context;
	}

	protected abstract JSONObject buildRequestBody(ProtocolContext protocolContext) throws JSONException;

	/**
	 * Keeps the server's message for a non-zero error code; subclasses parse their fields.
	 */
	protected boolean parseResponse(ProtocolContext protocolContext, int errorCode, ProtocolResult<String, T> response,
			JSONObject response_json) {
		// The message is set only for an error; on success it stays null unless a subclass sets
		// it.
		if (errorCode != 0) {
			response.message = JsonUtils.getString(response_json, "ErrorMessage");
		}
		// True accepts the answer; a subclass returns false to fail it even with error code 0.
		return true;
	}

	protected String missingFieldMessage(String field) {
		return "返回数据缺少字段：" + field;
	}

	/**
	 * Sends the request and parses the answer; blocks, so callers run it off the UI thread.
	 */
	public ProtocolResult<String, T> send() throws IOException, JSONException {
		// Envelope: {"RequestType":…, "ActionCode":…, "Content":{body}}; both codes are 0 when
		// never set.
		JSONObject request = new JSONObject();
		request.put("RequestType", requestType);
		request.put("ActionCode", actionCode);
		request.put("Content", buildRequestBody(protocolContext));

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			// Written as UTF-8 to match the charset named in Content-Type.
			out.write(request.toString().getBytes(StandardCharsets.UTF_8));
			out.close();

			// For a status of 400 or more getInputStream throws IOException, so such answers never
			// reach parsing.
			JSONObject answer = new JSONObject(read(connection.getInputStream()));
			ProtocolResult<String, T> result = new ProtocolResult<String, T>();
			// A missing ErrorCode reads as -1, so that answer never counts as success.
			result.errorCode = answer.optInt("ErrorCode", -1);
			result.accepted = parseResponse(protocolContext, result.errorCode, result, answer);
			return result;
		} finally {
			// Runs on every path, a thrown exception included.
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
