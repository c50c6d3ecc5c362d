/*
 * Holds the fields of one real-name answer, all as strings, each with a plain getter and setter
 * and no checks. Flag-like fields keep the server's text as is, so callers compare text values
 * rather than booleans.
 */
package com.baidu.platformsdk.account.authenticate.protocol;

/**
 * The platform's answer to a real-name authentication.
 */
public class RealNameAuthResult {
	private String baiduOauthId;
	/**
	 * Text, not a boolean; the request test expects "1" for an authenticated answer.
	 */
	private String isRealNameAuth;
	private String realName;
	private String idCard;
	/**
	 * Text as well; the success screen test reads "0" as adult and "1" as not adult.
	 */
	private String minorFlag;
	/**
	 * The request test expects this in PlatformUtils.getExtraInfo's form, package then version.
	 */
	private String extraInfo;

	public String getBaiduOauthId() {
		return baiduOauthId;
	}

	public void setBaiduOauthId(String baiduOauthId) {
		this.baiduOauthId = baiduOauthId;
	}

	public String getIsRealNameAuth() {
		return isRealNameAuth;
	}

	public void setIsRealNameAuth(String isRealNameAuth) {
		this.isRealNameAuth = isRealNameAuth;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMinorFlag() {
		return minorFlag;
	}

	public void setMinorFlag(String minorFlag) {
		this.minorFlag = minorFlag;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
