package com.ly.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.bridetra.platform.util.PermissionUtil;
import com.ly.sdk.mgr.LYSDKManager;

/**
 * Launcher activity: starts the SDK manager, runs the permission check and hands its lifecycle on
 * to the SDK unit.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine's GL view is not part of this project, so results are delivered inline.
        LYSDKManager.getInstance().init(this, null);
        // A false return means no permission screen was started, so onPermissionDone runs right
        // here instead.
        boolean started = PermissionUtil.applyPermission(this, new PermissionUtil.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                onPermissionDone();
            }
        });
        if (!started) {
            onPermissionDone();
        }
    }

    /**
     * The permission side is done; native hears "doPermission" once the script side has also
     * reported it (LYSDKUnitBaiDu.doReport answers when it comes last).
     */
    private void onPermissionDone() {
        // Set before checking the script flag, so whichever side finishes last sees both flags
        // set.
        PermissionUtil.permissionInitDone = true;
        if (PermissionUtil.jsInitDone) {
            LYSDKManager.getInstance().nativeCallback("doPermission", true, 1, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step reaches the SDK unit after the framework's own step has run.
        LYSDKManager.getInstance().getSDKUnit().doResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LYSDKManager.getInstance().getSDKUnit().doPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LYSDKManager.getInstance().getSDKUnit().doStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LYSDKManager.getInstance().getSDKUnit().doDestory();
    }
}
