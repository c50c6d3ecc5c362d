/*
 * Builds and parses the real-name verification call. create fills in the URL, request type, action
 * code and the three inputs. buildRequestBody sends them as the AccessToken, RealName and IdCard
 * JSON fields, and parseResponse turns a successful reply into a RealNameAuthResult.
 */
package com.baidu.platformsdk.account.authenticate.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolUrls;
import com.baidu.platformsdk.protocol.ProtocolResult;
import com.baidu.platformsdk.protocol.BaseProtocol;
import com.baidu.platformsdk.utils.JsonUtils;
import com.baidu.platformsdk.utils.PlatformUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthRequest extends BaseProtocol<RealNameAuthResult> {
	private static final short ACTION_CODE = 0x35;

	private String accessToken;
	private String realName;
	private String idCard;

	/**
	 * Protected, so requests are made through create.
	 */
	protected RealNameAuthRequest(Context context, String url, ProtocolContext protocolContext) {
		super(context, url, protocolContext);
	}

	public static RealNameAuthRequest create(Context context, String accessToken, String realName, String idCard) {
		RealNameAuthRequest request = new RealNameAuthRequest(context, ProtocolUrls.REAL_NAME_AUTH, ProtocolContext.getDefault());
		request.setRequestType(4);
		request.setActionCode(ACTION_CODE);

		request.accessToken = accessToken;
		request.realName = realName;
		request.idCard = idCard;

		return request;
	}

	@Override
	protected JSONObject buildRequestBody(ProtocolContext protocolContext) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("AccessToken", accessToken);
		json.put("RealName", realName);
		json.put("IdCard", idCard);

		return json;
	}

	@Override
	protected boolean parseResponse(ProtocolContext protocolContext, int errorCode, ProtocolResult<String, RealNameAuthResult> response,
			JSONObject response_json) {
		// The base class handles the reply first; the checks below run only when errorCode is 0.
		super.parseResponse(protocolContext, errorCode, response, response_json);

		if (errorCode == 0) {
			// The four fields are checked in order, and the first one that is missing or empty
			// sets its message and returns false. A reply lacking both RealName and IdCard
			// therefore reports only RealName.
			String isAuth = JsonUtils.getString(response_json, "IsRealNameAuth");
			if (TextUtils.isEmpty(isAuth)) {
				response.message = missingFieldMessage("IsRealNameAuth");
				return false;
			}

			String uid = JsonUtils.getString(response_json, "BaiduOauthID");
			if (TextUtils.isEmpty(uid)) {
				response.message = missingFieldMessage("BaiduOauthID");
				return false;
			}

			String name = JsonUtils.getString(response_json, "RealName");
			if (TextUtils.isEmpty(name)) {
				response.message = missingFieldMessage("RealName");
				return false;
			}

			String id = JsonUtils.getString(response_json, "IdCard");
			if (TextUtils.isEmpty(id)) {
				response.message = missingFieldMessage("IdCard");
				return false;
			}

			RealNameAuthResult result = new RealNameAuthResult();
			result.setBaiduOauthId(uid);
			result.setIsRealNameAuth(isAuth);
			result.setRealName(name);
			result.setIdCard(id);
			// The extra info comes from PlatformUtils and the context, not from the reply.
			result.setExtraInfo(PlatformUtils.getExtraInfo(getContext()));

			response.message = "ok";
			response.value = result;
		}

		// A non-zero errorCode returns true, with response left as the base class set it and no
		// result value assigned.
		return true;
	}
}
