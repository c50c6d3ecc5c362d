/*
 * Holds one process-wide manager that loads an SDK unit class by reflection and keeps the context
 * and GLSurfaceView that unit relies on. LYSDKUtil.parseSDKClassname picks the unit class. init
 * must run first: it stores both references, builds the unit and calls its doInit. Units then use
 * runOnUiThread to reach the platform SDK and nativeCallback to send results to native code on the
 * GL thread.
 */
package com.ly.sdk.mgr;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ly.sdk.jni.LYSDKJavaCallCC;
import com.ly.sdk.unit.LYSDKUnit;
import com.ly.sdk.util.LYSDKUtil;

import java.lang.reflect.Constructor;

/**
 * Singleton class for handling interaction with GameSDK.
 */
public class LYSDKManager {
    private final String TAG = "LYSDKManager";

    private static LYSDKManager singleton = null;

    private Context sContext = null;
    protected GLSurfaceView sGLSurfaceView = null;

    private LYSDKUnit _SDKUnit = null;

    private LYSDKManager() {
        LYSDKUtil.log(TAG, "LYSDKManager::LYSDKManager");
    }

    /**
     * Created lazily on the first call and reused afterwards; nothing in this class clears it.
     */
    public static LYSDKManager getInstance() {
        if (singleton == null) {
            singleton = new LYSDKManager();
        }
        return singleton;
    }

    public void init(Context context, GLSurfaceView glSurfaceView) {
        LYSDKUtil.log(TAG, "LYSDKManager::initSDK");

        // The context is stored before the unit is built because initSDKUnit passes sContext to
        // the unit constructor.
        setContext(context);
        setGLSurfaceView(glSurfaceView);

        // If parseSDKClassname returns "LYSDKUnitBaiDu", the class com.ly.sdk.unit.LYSDKUnitBaiDu
        // is loaded.
        final String SDKUnitName = "com.ly.sdk.unit." + LYSDKUtil.parseSDKClassname(getContext());
        _SDKUnit = (LYSDKUnit) initSDKUnit(SDKUnitName);
        _SDKUnit.doInit(context, "");
    }

    /**
     * Returns null when the class is missing or cannot be built; the class needs a constructor
     * declared with exactly one Context parameter, and any exception it throws is printed and
     * swallowed.
     */
    protected Object initSDKUnit(String SDKUnitName) {
        LYSDKUtil.log(TAG, "initPlugin: " + SDKUnitName);

        Object lySDKUnit = null;

        Class<?> unitClass = null;
        try {
            unitClass = Class.forName(SDKUnitName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return lySDKUnit;
        }

        try {
            Constructor<?> ctor = unitClass.getDeclaredConstructor(Context.class);
            lySDKUnit = ctor.newInstance(sContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lySDKUnit;
    }


    public void setContext(final Context context) {
        sContext = context;
    }

    public Context getContext() {
        return sContext;
    }

    public void setGLSurfaceView(final GLSurfaceView glSurfaceView) {
        LYSDKUtil.log(TAG, "setGLSurfaceView");
        sGLSurfaceView = glSurfaceView;
    }

    public LYSDKUnit getSDKUnit() {
        return _SDKUnit;
    }

    /**
     * Will run the runnable {@link Runnable} in the GLThread or run it in the
     * main thread if the GLSurfaceView is not available.
     */
    public void runOnGLThread(Runnable r) {
        // Without a GLSurfaceView the runnable runs synchronously on the caller's thread.
        if (sGLSurfaceView != null) {
            sGLSurfaceView.queueEvent(r);
        } else {
            LYSDKUtil.log(TAG, "runOnGLThread call back invoked on main thread");
            r.run();
        }
    }

    public void runOnUiThread(final Runnable r) {
        // Requires the stored context to be an Activity; with no context set, the runnable runs on
        // the caller's thread.
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(r);
        } else {
            LYSDKUtil.log(TAG, "runOnGLThread call back invoked on main thread");
            r.run();
        }
    }

    public void nativeCallback(final String action, final boolean success, final int errorCode, final String errorMsg) {
        // Results are queued to the GL thread before they cross into native code.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LYSDKJavaCallCC.nativeCallback(action, success, errorCode, errorMsg);
            }
        });
    }
}
