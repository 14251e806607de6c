// Stand-in for Pangle's (ByteDance ad SDK) registry of plug-in bridges: at(id) gives the bridge of
// that id, made on first ask; the stand-in bridge keeps each call (code and params) it gets, in order,
// and has no answer to give (null).
package com.bytedance.sdk.openadsdk.core;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ph_2 {
    private static final HashMap<Integer, Bridge> bridges = new HashMap<>();

    public static synchronized Bridge at(int id) {
        Bridge bridge = bridges.get(id);
        if (bridge == null) {
            bridge = new CallLog();
            bridges.put(id, bridge);
        }
        return bridge;
    }

    public static class CallLog implements Bridge {
        public final List<Integer> codes = new ArrayList<>();
        public final List<SparseArray<Object>> params = new ArrayList<>();

        @Override
        public synchronized <T> T call(int code, SparseArray<Object> values, Class<T> type) {
            codes.add(code);
            params.add(values);
            return null;
        }
    }
}
