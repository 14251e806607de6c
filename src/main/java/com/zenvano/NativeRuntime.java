package com.zenvano;

import app.runtime.core.env.context.AppContextHolder;
import app.runtime.core.support.util.DataReader;

import android.content.Context;

import com.deviceinfo.DeviceInfo;

public class NativeRuntime {
    public static void init(String lib){
        System.loadLibrary(lib);
    }
    public static Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }
    public static String getPid() {
        return DeviceInfo.neXdNDdKEfZuWzlNp();
    }
    public static String getData(String key) {
        return DataReader.readData(AppContextHolder.getInstance().getContext(), key);
    }
}
