/*
 * Exercises the SDK unit that MainActivity configures, against BDGameSDK, for login, payment,
 * reports, account switches and exit. Each test triggers an action on the unit. It then reads what
 * reached native through ShadowLYSDKJavaCallCC.received and what the SDK was asked through
 * BDGameSDK.calls and getLastOrder. BDGameSDK answers login and pay inside the call itself, so the
 * tests read each callback right after the call that causes it. Billing's answer and the signed-in
 * user live in BDGameSDK statics that setUp does not reset.
 */
package com.ly.sdk.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.ly.sdk.MainActivity;
import com.ly.sdk.MainActivityTest;
import com.ly.sdk.jni.ShadowLYSDKJavaCallCC;
import com.ly.sdk.mgr.LYSDKManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LYSDKUnitBaiDuTest {
    /**
     * Order JSON sent to doPay. The order and amount are reshaped into the SDK order, ext,
     * productName and callbackUrl pass on, and rechargeId comes back in the success message.
     */
    private static final String ORDER = "{\"order\":\"20.26.1\",\"ext\":\"srv1\",\"amount\":6,\"productName\":\"60钻石\","
            + "\"callbackUrl\":\"http://127.0.0.1/notify\",\"rechargeId\":\"r9\"}";

    private LYSDKUnit unit;

    @Before
    public void setUp() {
        // Permissions are granted before the activity starts. The recorders are then cleared, so
        // each test sees only the calls it makes itself.
        MainActivityTest.grantAll();
        Robolectric.buildActivity(MainActivity.class).setup();
        unit = LYSDKManager.getInstance().getSDKUnit();
        ShadowLYSDKJavaCallCC.received.clear();
        BDGameSDK.calls.clear();
    }

    /** The one callback that reached native, split into action, success, code and message. */
    private static String[] callback() {
        assertEquals(1, ShadowLYSDKJavaCallCC.received.size());
        // The limit of 4 keeps the message whole even when it is JSON with commas in it. For
        // example, a login message holding uid and accessToken splits into doLogin, true, 0 and
        // the full JSON. Removing the entry lets the next callback() again expect exactly one.
        return ShadowLYSDKJavaCallCC.received.remove(0).split(",", 4);
    }

    /**
     * Signs in and drops the login callback, so a test that needs a signed-in user starts with
     * received empty.
     */
    private void login() {
        unit.doLogin("");
        ShadowLYSDKJavaCallCC.received.clear();
    }

    @Test
    public void loginSuccessSendsUidAndTokenAndLaterPaymentsCarryTheUid() throws Exception {
        unit.doLogin("");
        String[] result = callback();
        assertEquals(Arrays.asList("doLogin", "true", "0"), Arrays.asList(result).subList(0, 3));
        JSONObject msg = new JSONObject(result[3]);
        // The uid and token in the message must be the ones BDGameSDK.login just signed in with.
        // Only this successful login shows the float view.
        assertEquals(BDGameSDK.getLoginUid(), msg.getString("uid"));
        assertEquals(BDGameSDK.getLoginAccessToken(), msg.getString("accessToken"));
        assertEquals(Collections.singletonList("showFloatView"), BDGameSDK.calls);

        unit.doPay(ORDER);
        // The uid kept from login is expected to appear as the order's cpUid.
        assertEquals(BDGameSDK.getLoginUid(), BDGameSDK.getLastOrder().getCpUid());
    }

    @Test
    public void loginCancelAndFailure() {
        BDGameSDK.setNextLoginResult(-20);
        unit.doLogin("");
        // The message is the unit's own text for the code, not the description that
        // BDGameSDK.login returned. Neither failure shows the float view.
        assertEquals("doLogin,false,-20,取消登录", String.join(",", callback()));

        BDGameSDK.setNextLoginResult(-5);
        unit.doLogin("");
        assertEquals("doLogin,false,-5,登录失败", String.join(",", callback()));
        assertTrue(BDGameSDK.calls.isEmpty());
    }

    @Test
    public void payBuildsTheOrderAndAnswersEachResult() throws Exception {
        // Billing answers unpaid until this test sets the answer (no other test sets it).
        unit.doPay(ORDER);
        assertEquals("false,-31", String.join(",", Arrays.asList(callback()).subList(1, 3)));

        BDGameSDK.setPayResult(0, "");
        unit.doPay(ORDER);
        PayOrderInfo order = BDGameSDK.getLastOrder();
        // The dots are stripped from the order id, so 20.26.1 gives 20261, and amount 6 becomes
        // 600 cents at ratio 1.
        assertEquals("20261", order.getCooperatorOrderSerial());
        assertEquals(600, order.getTotalPriceCent());
        assertEquals(1, order.getRatio());
        assertEquals("srv1", order.getExtInfo());
        assertEquals("60钻石", order.getProductName());
        // The order's callbackUrl is handed to BDGameSDK.pay, which records it after the word pay.
        assertTrue(BDGameSDK.calls.contains("pay http://127.0.0.1/notify"));
        String[] result = callback();
        assertEquals("doPay,true,0", String.join(",", Arrays.asList(result).subList(0, 3)));
        assertEquals("支付成功", new JSONObject(result[3]).getString("msg"));
        // On success, the message JSON carries rechargeId r9, echoed from the order.
        assertEquals("r9", new JSONObject(result[3]).getString("rechargeId"));

        BDGameSDK.setPayResult(-30, "");
        unit.doPay(ORDER);
        result = callback();
        assertEquals("-30", result[2]);
        // Code -30 passes through and is marked with action cancel.
        assertEquals("cancel", new JSONObject(result[3]).getString("action"));
        assertEquals("取消支付", new JSONObject(result[3]).getString("msg"));

        BDGameSDK.setPayResult(-31, "余额不足");
        unit.doPay(ORDER);
        result = callback();
        assertEquals("doPay,false,-31", String.join(",", Arrays.asList(result).subList(0, 3)));
        // A failure message joins the unit's prefix to the description that billing gave, and it
        // sets no action.
        assertEquals("支付失败：余额不足", new JSONObject(result[3]).getString("msg"));
        assertTrue(new JSONObject(result[3]).isNull("action"));

        // Codes -32 and -7 both get the unknown-outcome message, and each keeps its own code.
        for (int code : new int[]{-32, -7}) {
            BDGameSDK.setPayResult(code, "");
            unit.doPay(ORDER);
            result = callback();
            assertEquals("false," + code, result[1] + "," + result[2]);
            assertEquals("订单已经提交，支付结果未知", new JSONObject(result[3]).getString("msg"));
        }
    }

    @Test
    public void badParamsAnswerMinus999() {
        unit.doPay("not json");
        assertEquals("doPay,false,-999,参数格式错误", String.join(",", callback()));
        unit.doReport("{");
        assertEquals("doReport,false,-999,参数格式错误", String.join(",", callback()));
        // A levelUp report without level is refused with -999, while the same report with level,
        // in the next test, sends nothing at all.
        unit.doReport("{\"action\":\"levelUp\",\"roleId\":\"7\",\"appId\":\"1\"}");
        assertEquals("doReport,false,-999,参数格式错误", String.join(",", callback()));
    }

    @Test
    public void roleReportSendsNothing() {
        unit.doReport("{\"action\":\"levelUp\",\"roleId\":\"7\",\"appId\":\"1\",\"level\":\"30\"}");
        assertTrue(ShadowLYSDKJavaCallCC.received.isEmpty());
    }

    @Test
    public void accountSwitchAndSessionInvalid() {
        login();
        String firstUid = BDGameSDK.getLoginUid();

        // A successful switch signs in a fresh user, and the next payment carries that user's uid,
        // not the first one.
        BDGameSDK.switchAccount(0);
        assertEquals("doSwitch,true,0,", String.join(",", callback()));
        unit.doPay(ORDER);
        // Drops the payment callback, so the next callback() sees only the switch result.
        ShadowLYSDKJavaCallCC.received.clear();
        assertEquals(BDGameSDK.getLoginUid(), BDGameSDK.getLastOrder().getCpUid());
        assertTrue(!firstUid.equals(BDGameSDK.getLoginUid()));

        BDGameSDK.switchAccount(-21);
        // A failed switch reports -999 rather than the -21 it was given.
        assertEquals("doSwitch,false,-999,切换账号失败", String.join(",", callback()));

        BDGameSDK.invalidateSession();
        // A lost session is reported through doSwitch as a success with code 0.
        assertEquals("doSwitch,true,0,", String.join(",", callback()));
    }

    @Test
    public void exitAsksForTheExitDialog() {
        // Only the exit dialog is asked for. Nothing confirms it, so no callback is checked.
        unit.doExit();
        assertEquals(Collections.singletonList("gameExit"), BDGameSDK.calls);
    }
}
