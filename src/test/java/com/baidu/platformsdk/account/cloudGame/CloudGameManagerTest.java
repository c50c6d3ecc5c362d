/*
 * Checks that after CloudGameManager.init, a CLOUD_LOGIN delivered through BDGameSDK copies the
 * login map into CloudGameConfig's static fields.
 */
package com.baidu.platformsdk.account.cloudGame;

import static org.junit.Assert.assertEquals;

import com.baidu.operationsdk.BDGameSDK;
import com.baidu.operationsdk.commonlib.OperationAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloudGameManagerTest {

    @Test
    public void aCloudLoginFillsTheConfig() {
        CloudGameManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The map keys are all lower case: appid and accesstoken land in appId and accessToken.
        Map<String, String> data = new HashMap<>();
        data.put("uid", "u42");
        data.put("ip", "127.0.0.1");
        data.put("appid", "app7");
        data.put("accesstoken", "tok");
        BDGameSDK.getInstance(RuntimeEnvironment.getApplication()).deliver(OperationAction.CLOUD_LOGIN, data);
        // The config fields are static, so these values outlive this test.
        assertEquals("u42", CloudGameConfig.uid);
        assertEquals("127.0.0.1", CloudGameConfig.ip);
        assertEquals("app7", CloudGameConfig.appId);
        assertEquals("tok", CloudGameConfig.accessToken);
    }
}
