/*
 * Sends real-name requests over HTTP to a local PlatformServer that is started before and stopped
 * after each test. The server listens on the port taken from ProtocolUrls.SERVER, so the requests'
 * URL reaches it. Each test varies one input to draw one kind of answer: a full one, one lacking a
 * field, and a non-zero error code.
 */
package com.baidu.platformsdk.account.authenticate.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.platformsdk.protocol.ProtocolResult;
import com.baidu.platformsdk.protocol.ProtocolUrls;
import com.baidu.platformsdk.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthRequestTest {
    private PlatformServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // URI.getPort returns -1 when the URL names no port; the default setting names 18617.
        server = new PlatformServer(URI.create(ProtocolUrls.SERVER).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aGoodRequestComesBackWithAllFieldsAndTheLocalExtraInfo() throws Exception {
        ProtocolResult<String, RealNameAuthResult> result =
                RealNameAuthRequest.create(context, "token-1", "张三", "110101199003074514").send();
        assertTrue(result.isSuccess());
        RealNameAuthResult value = result.value;
        assertEquals("1", value.getIsRealNameAuth());
        assertEquals("张三", value.getRealName());
        assertEquals("110101199003074514", value.getIdCard());
        // The expected text has PlatformUtils.getExtraInfo's form: package, a semicolon, then the
        // version name.
        assertEquals("com.ly.sdk;1.0", value.getExtraInfo());
        String uid = value.getBaiduOauthId();
        assertFalse(uid.isEmpty());
        // A second request with the same token must get the same id, so the server's id is stable
        // per token.
        assertEquals(uid, RealNameAuthRequest.create(context, "token-1", "张三", "110101199003074514").send().value.getBaiduOauthId());
    }

    @Test
    public void anAnswerLackingAFieldFailsWithThatFieldsMessage() throws Exception {
        // An empty name makes the answer lack RealName; the parse then rejects it, leaves a
        // message naming the field and leaves value null.
        ProtocolResult<String, RealNameAuthResult> result =
                RealNameAuthRequest.create(context, "token-2", "", "110101199003074514").send();
        assertFalse(result.isSuccess());
        assertTrue(result.message.contains("RealName"));
        assertNull(result.value);
    }

    @Test
    public void aNonZeroErrorCodeKeepsTheServersMessage() throws Exception {
        // An empty token draws error code 1001; BaseProtocol.parseResponse keeps ErrorMessage for
        // any non-zero code, and isSuccess is false whatever the parse returns.
        ProtocolResult<String, RealNameAuthResult> result =
                RealNameAuthRequest.create(context, "", "张三", "110101199003074514").send();
        assertFalse(result.isSuccess());
        assertEquals(1001, result.errorCode);
        assertEquals("AccessToken无效，请重新登录", result.message);
    }
}
