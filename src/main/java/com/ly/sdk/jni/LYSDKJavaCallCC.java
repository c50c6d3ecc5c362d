package com.ly.sdk.jni;

/**
 * Java side of the JNI bridge; the game engine's native library implements it.
 */
public class LYSDKJavaCallCC {
    /**
     * The engine's native library must be loaded first, or a call throws UnsatisfiedLinkError.
     */
    public static native void nativeCallback(String action, boolean success, int errorCode, String errorMsg);
}
