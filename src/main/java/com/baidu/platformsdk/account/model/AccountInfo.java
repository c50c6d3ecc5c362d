/*
 * A mutable holder that pairs an access token and a uid with an integer type. All three are set in
 * the constructor, and each has a plain getter and setter with no checks.
 */
package com.baidu.platformsdk.account.model;

public class AccountInfo {
    private String accessToken;
    private String uid;
    private int type;

    public AccountInfo(String accessToken, String uid, int type){
        this.accessToken = accessToken;
        this.uid = uid;
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
