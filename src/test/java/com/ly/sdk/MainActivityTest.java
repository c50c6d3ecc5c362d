/*
 * Drives MainActivity under Robolectric and checks how it sets up the configured SDK unit, hands
 * on lifecycle events, settles the permission handshake and routes callbacks to native code.
 * BDGameSDK.calls records the SDK calls made, and ShadowLYSDKJavaCallCC.received records each
 * callback that reaches native as action,success,code,message. The handshake has two sides, a
 * doPermission report and the grant of the permissions. The callback is expected only after both
 * sides, in either order. LYSDKManager is reached through getInstance, so the unit and the GL view
 * it holds are shared between tests.
 */
package com.ly.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.baidu.gamesdk.BDGameSDK;
import com.bridetra.platform.permission.GamePermissionActivity;
import com.bridetra.platform.util.PermissionUtil;
import com.ly.sdk.jni.ShadowLYSDKJavaCallCC;
import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.unit.LYSDKUnit;
import com.ly.sdk.unit.LYSDKUnitBaiDu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Granted all at once by grantAll, which LYSDKUnitBaiDuTest also calls before it starts the
     * activity.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Expected handshake answer: action doPermission, success, code 1 and an empty message.
     */
    static final String PERMISSION_DONE = "doPermission,true,1,";

    /**
     * The recorders and both handshake flags are static, so they are reset here to keep one test's
     * calls and flags from reaching the next.
     */
    @Before
    public void setUp() {
        ShadowLYSDKJavaCallCC.received.clear();
        BDGameSDK.calls.clear();
        PermissionUtil.jsInitDone = false;
        PermissionUtil.permissionInitDone = false;
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    @Test
    public void startBuildsTheConfiguredUnitAndHandsOnTheLifecycle() {
        // setup runs create, start and resume. No permissions are granted here, so the activity is
        // expected to start GamePermissionActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LYSDKUnit unit = LYSDKManager.getInstance().getSDKUnit();
        assertTrue(unit instanceof LYSDKUnitBaiDu);
        assertSame(controller.get(), unit.getSContext());
        assertFalse(unit.isInited());
        assertEquals(GamePermissionActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        controller.pause().stop().destroy();
        // Only onResume from setup and onPause from pause reach the SDK. Stop and destroy add
        // nothing to calls, and destroy shows up only as a doDestory log line.
        assertEquals(Arrays.asList("onResume", "onPause"), BDGameSDK.calls);
        assertTrue(ShadowLog.getLogsForTag("LYSDKUnitBaiDu").stream().anyMatch(l -> l.msg.equals("doDestory")));
    }

    @Test
    public void permissionHandshakeAnswersWhenThePermissionSideComesLast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The doPermission report comes first, before any permission is granted, so only
        // jsInitDone is set and nothing goes to native.
        LYSDKManager.getInstance().getSDKUnit().doReport("{\"action\":\"doPermission\"}");
        assertTrue(PermissionUtil.jsInitDone);
        assertTrue(ShadowLYSDKJavaCallCC.received.isEmpty());

        grantAll();
        // Starts GamePermissionActivity from the intent that MainActivity sent, now with every
        // permission granted, which completes the second side.
        Robolectric.buildActivity(GamePermissionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals(Collections.singletonList(PERMISSION_DONE), ShadowLYSDKJavaCallCC.received);
    }

    @Test
    public void permissionHandshakeAnswersWhenTheScriptSideComesLast() {
        grantAll();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(PermissionUtil.permissionInitDone);
        assertTrue(ShadowLYSDKJavaCallCC.received.isEmpty());

        LYSDKManager.getInstance().getSDKUnit().doReport("{\"action\":\"doPermission\"}");
        assertEquals(Collections.singletonList(PERMISSION_DONE), ShadowLYSDKJavaCallCC.received);
    }

    @Test
    public void doInitMarksInitialisedOnlyForInitAndAsksForTheAnnouncementOnce() {
        Activity main = Robolectric.buildActivity(MainActivity.class).create().get();
        LYSDKUnit unit = LYSDKManager.getInstance().getSDKUnit();
        // A tag other than init leaves the unit uninitialised and calls nothing. Two init calls in
        // a row still ask for the announcement only once.
        unit.doInit(main, "other");
        assertFalse(unit.isInited());
        assertTrue(BDGameSDK.calls.isEmpty());

        unit.doInit(main, "init");
        unit.doInit(main, "init");
        assertTrue(unit.isInited());
        assertEquals(Collections.singletonList("getAnnouncementInfo"), BDGameSDK.calls);
    }

    @Test
    public void nativeCallbackRunsInlineWithoutAGLView() {
        // With no GL view set, nativeCallback is expected to call native at once on the test
        // thread, so received is filled before the assert.
        LYSDKManager.getInstance().setGLSurfaceView(null);
        LYSDKManager.getInstance().nativeCallback("doLogin", false, -1, "x");
        assertEquals(Collections.singletonList("doLogin,false,-1,x"), ShadowLYSDKJavaCallCC.received);
    }

    @Test
    public void nativeCallbackRunsOnTheGLThreadOfTheView() throws InterruptedException {
        GLSurfaceView view = new GLSurfaceView(RuntimeEnvironment.getApplication());
        view.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            public void onDrawFrame(GL10 gl) {
            }
        });
        LYSDKManager.getInstance().setGLSurfaceView(view);
        try {
            LYSDKManager.getInstance().nativeCallback("doPay", true, 0, "ok");
            // The callback is queued to the view's GL thread and arrives later, so this polls up
            // to 100 times at 50 ms, about five seconds in all, before asserting.
            for (int i = 0; i < 100 && ShadowLYSDKJavaCallCC.received.isEmpty(); i++) {
                Thread.sleep(50);
            }
        } finally {
            // The manager is shared, so the view is cleared even if the wait fails. Otherwise
            // later tests would queue their callbacks to this view.
            LYSDKManager.getInstance().setGLSurfaceView(null);
        }
        assertEquals(Collections.singletonList("doPay,true,0,ok"), ShadowLYSDKJavaCallCC.received);
        // The shadow's log line ends with the calling thread's name in brackets, so a name
        // starting with GLThread shows where the callback ran.
        assertTrue(ShadowLog.getLogsForTag("LYSDKJavaCallCC").get(0).msg.contains("[GLThread"));
    }
}
