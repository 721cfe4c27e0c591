/*
 * Loads a native library from a fixed system path when the class initializes; getScreenManager
 * lazily creates one shared instance whose constructor calls native_setup, and
 * getScreenFramebitmap returns bytes produced by native code.
 */
package com.dravazo.manager;

public class ScreenManager{
    private final String TAG = "ScreenManager_java";
    private int mNativeContext;
    private static ScreenManager sManager;
    static { 
        System.load("/system/lib/libhiveviewscreen_jni.so");
    }

    public static final native void native_setup();
    public static final native byte[] getScreenFramebitmap();

    private ScreenManager(){
        native_setup();
    }

    public static ScreenManager getScreenManager(){
        if(sManager != null){
            return sManager;
        }
        sManager = new ScreenManager();
        return sManager;
    }
}
