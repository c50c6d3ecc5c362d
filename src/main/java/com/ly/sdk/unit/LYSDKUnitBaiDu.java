/*
 * Connects the unit operations to BDGameSDK. Login, payment and exit are started on the UI thread
 * through LYSDKManager, and each outcome goes back to native code via nativeCallback as an action
 * name, success flag, code and message. The UID field links the flows: login and account switch
 * write it, and doPay stamps it onto each order. doReport and doPay parse their params as JSON and
 * answer a missing or mistyped key with a -999 failure. Resume and pause forward to the SDK, while
 * stop and destroy only log.
 */
package com.ly.sdk.unit;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.util.LYSDKUtil;
import com.bridetra.platform.util.PermissionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LYSDKUnitBaiDu extends LYSDKUnit {
    private final String TAG = "LYSDKUnitBaiDu";
    /**
     * User id from the latest successful login or floating-window account switch; it stays empty
     * until then, so a payment made before login sends an empty CP uid.
     */
    private String UID = "";

    public LYSDKUnitBaiDu(Context context) {
        super(context);
    }

    @Override
    public void doInit(Context context, String params) {
        LYSDKUtil.log(TAG, "doInit");

        super.doInit(context, params);

        // After the first "init" call sets the flag, later calls stop here, so the announcement is
        // not fetched again.
        if (isInited()) {
            LYSDKUtil.log(TAG, "doInit returned");
            return;
        }

        // Only the exact params "init" marks the unit inited; LYSDKManager.init passes "", which
        // does nothing here.
        if (params.equals("init")) {
            setInited(true);
            Log.d("BDGameSDK", "BDGameSDK.getAnnouncementInfo");
            BDGameSDK.getAnnouncementInfo((Activity) context);
        }
    }

    @Override
    public void doLogin(String params) {
        super.doLogin(params);

        final Context context = getSContext();
				// The SDK login is started on the UI thread, and its response is handed to
				// nativeCallback, which moves it to the GL thread.
				LYSDKManager.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run(){
						BDGameSDK.login((Activity) context, new IResponse<Void>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    // -20 is reported as a cancelled login, 0 as success, and any other code as a
                    // failure carrying the SDK's own description.
                    switch (resultCode){
                        case -20: {
                            LYSDKManager.getInstance().nativeCallback("doLogin", false, resultCode, "取消登录");
                            break;
                        }
                        case 0: {
                            String uid = BDGameSDK.getLoginUid();
                            String accessToken = BDGameSDK.getLoginAccessToken();
                            UID = uid;
                            // 设置切换账号监听
                            setSuspendWindowChangeAccountListener();
                            // 设置session失效监听
                            setSessionInvalidListener();
                            
                            BDGameSDK.showFloatView((Activity) context);
                            LYSDKManager.getInstance().nativeCallback("doLogin", true, 0, LYSDKUtil.makeLoginCallbackResultMsg(uid, accessToken));
                            break;
                        }
                        default: {
                            LYSDKManager.getInstance().nativeCallback("doLogin", false, resultCode, resultDesc);
                        }
                    }
                }
            });
					}	
				});
    }

    @Override
    public void doLogout(String params) {
        LYSDKUtil.log(TAG, "doLogout");
        super.doLogout(params);
    }

    @Override
    public boolean isLogined(String params) {
        // The base call only logs; the result is always false whatever the login state.
        LYSDKUtil.log(TAG, "isLogined");
        super.isLogined(params);
        return false;
    }

    @Override
    public void doReport(String params) {
        LYSDKUtil.log(TAG, "doReport");

        super.doReport(params);
        // A params such as {"action":"doPermission"} needs only the action key; any other action
        // must also carry roleId, appId and level as strings, which are only logged.
        try {
            JSONObject json = new JSONObject(params);
            final String action = json.getString("action");
            if (action.equals("doPermission")) {
                // jsInitDone and permissionInitDone act as a two-sided handshake: the doPermission
                // callback is sent here only if the permission side has already finished,
                // otherwise this method sends nothing.
                PermissionUtil.jsInitDone = true;
                if (PermissionUtil.permissionInitDone) {
                    LYSDKManager.getInstance().nativeCallback("doPermission", true, 1, "");
                }
            } else {
                final String roleId = json.getString("roleId");
                final String appId = json.getString("appId");
                final String level = json.getString("level");

                LYSDKUtil.log(TAG, "appId: " + appId);
                LYSDKUtil.log(TAG, "roleId: " + roleId);
                LYSDKUtil.log(TAG, "level: " + level);
                LYSDKUtil.log(TAG, "action: " + action);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON or a missing key is reported as a doReport failure with code -999
            // instead of being thrown.
            LYSDKManager.getInstance().nativeCallback("doReport", false, -999, "参数格式错误");
        }
    }

    @Override
    public void doPay(String params) {
        super.doPay(params);

        final Context context = getSContext();
        try {
            JSONObject json = new JSONObject(params);
            final String order = json.getString("order");
            final String ext = json.getString("ext");
            // amount 以分为单位
            final int amount = json.getInt("amount") * 100;
            final String productName = json.getString("productName");
            final String callbackUrl = json.getString("callbackUrl");
            final String rechargeId = json.getString("rechargeId");
            int ratio = 1;
            final PayOrderInfo payOrderInfo = new PayOrderInfo();
            // Every dot is removed from the order id, so "1001.2" is sent as "10012".
            payOrderInfo.setCooperatorOrderSerial(order.replace(".", ""));// 订单 ID，唯一
            payOrderInfo.setProductName(productName);// 商品 ID/ 商品名称
            payOrderInfo.setTotalPriceCent(amount);// 购买商品总价， 单位为分
            payOrderInfo.setRatio(ratio);// 游戏内兑换比（例如 10 元人民币可以兑换成{ratio} *10 个游戏币）
            payOrderInfo.setExtInfo(ext);
            payOrderInfo.setCpUid(UID);

						// The order is parsed and built on the calling thread and only the SDK pay
						// call moves to the UI thread, so JSON errors are reported before anything
						// is queued.
						LYSDKManager.getInstance().runOnUiThread(new Runnable() {
							@Override
							public void run(){
								BDGameSDK.pay((Activity) context, payOrderInfo, callbackUrl, new IResponse<PayOrderInfo>() {
                @Override
                public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                    // This text is kept for any code not listed below, and isSuccess stays false
                    // for every code except 0.
                    String resultStr = "订单已经提交，支付结果未知";
                    boolean isSuccess = false;

                    switch (resultCode) {
                        case 0:
                            resultStr = "支付成功";
                            isSuccess = true;
                            break;
                        case -31:
                            resultStr = "支付失败：" + resultDesc;
                            break;
                        case -30:
                            resultStr = "取消支付";
                            break;
                        case -32:
                            resultStr = "订单已经提交，支付结果未知";
                            break;
                    }

                    if (isSuccess) {
                        LYSDKManager.getInstance().nativeCallback("doPay", isSuccess, 0, LYSDKUtil.makePayCallbackResultMsg(rechargeId, resultStr));
                    } else {
                        // Only -30, a user cancel, uses the cancel-action message builder; every
                        // other failure, including -31 and -32, uses the plain pay message with
                        // the SDK result code.
                        if (resultCode == -30) {
                            LYSDKManager.getInstance().nativeCallback("doPay", false, resultCode, LYSDKUtil.makePayCallbackResultMsgWithCancelAction(rechargeId, resultStr));
                        } else {
                            LYSDKManager.getInstance().nativeCallback("doPay", false, resultCode, LYSDKUtil.makePayCallbackResultMsg(rechargeId, resultStr));
                        }
                    }
                }
            });
							}
						});
        } catch (JSONException e) {
            e.printStackTrace();
            LYSDKManager.getInstance().nativeCallback("doPay", false, -999, "参数格式错误");
        }
    }

    @Override
    public void doResume() {
        LYSDKUtil.log(TAG, "doResume");
        super.doResume();

        Context context = getSContext();
        // The stored context is cast to Activity, so the unit must be built with an Activity for
        // these lifecycle hooks.
        BDGameSDK.onResume((Activity) context);
    }

    @Override
    public void doPause() {
        LYSDKUtil.log(TAG, "doPause");
        super.doPause();

        Context context = getSContext();
        BDGameSDK.onPause((Activity) context);
    }

    /**
     * Stop and destroy have no SDK work and only log.
     */
    @Override
    public void doStop() {
        LYSDKUtil.log(TAG, "doStop");
        super.doStop();
    }

    @Override
    public void doDestory() {
        LYSDKUtil.log(TAG, "doDestory");
        super.doDestory();
    }

    @Override
    public void doExit() {
        LYSDKUtil.log(TAG, "doExit");
        super.doExit();

        final Context context = getSContext();

				// The exit dialog is shown on the UI thread; when the player confirms, the float
				// view is closed and System.exit(0) ends the process, so no doExit callback
				// reaches native code.
				LYSDKManager.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run(){
						BDGameSDK.gameExit((Activity) context, new OnGameExitListener() {
							@Override
							public void onGameExit() {
								// 退出SDK悬浮按钮
								BDGameSDK.closeFloatView((Activity) context);
								// 游戏退出操作
                System.exit(0);
							}
						});
					}
				});
        
    }


    /**
     * 设置悬浮窗切换帐号通知事件监听
     */
    private void setSuspendWindowChangeAccountListener() {
        final Context context = getSContext();
        // Code -21 is reported as a failed doSwitch with -999, and code 0 refreshes UID and
        // reports success; other codes are ignored.
        BDGameSDK.setSuspendWindowChangeAccountListener((Activity) context, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case -21:// SDK退出
                    {
													LYSDKManager.getInstance().nativeCallback("doSwitch", false, -999, "切换账号失败");
                        break;
                    }
                    case 0: // 悬浮窗口切换帐号登录成功
                    {
                        UID = BDGameSDK.getLoginUid();
                        LYSDKManager.getInstance().nativeCallback("doSwitch", true, 0, "");
                        break;
                    }
                }
            }
        });
    }

    private void setSessionInvalidListener() {
        // Only code 0 is forwarded, and it reuses the doSwitch action with success, so native code
        // handles an expired session like a completed switch; other codes are dropped.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0: {
                        LYSDKManager.getInstance().nativeCallback("doSwitch", true, 0, "");
                        break;
                    }
                }
            }
        });
    }
}
