/*
 * Static helpers that load a native library by name and return the application Context, a device
 * identifier and stored values.
 */
package com.zenvano;

import ad.sdk.core.manager.AppContext;
import app.runtime.core.support.util.DataReader;

import android.content.Context;

import com.deviceinfo.DeviceInfo;

public class NativeRuntime {
    public static void init(String lib){
        System.loadLibrary(lib);
    }
    /**
     * Each value is fetched when called, not cached here.
     */
    public static Context getContext() {
        return AppContext.getInstance().getContext();
    }
    public static String getPid() {
        return DeviceInfo.neXdNDdKEfZuWzlNp();
    }
    public static String getData(String key) {
        return DataReader.readData(AppContext.getInstance().getContext(), key);
    }
}
