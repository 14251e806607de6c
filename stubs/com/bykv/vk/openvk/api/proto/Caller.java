// Stand-in for Pangle's (ByteDance ad SDK) plug-in call interface: a call carries a code and its
// numbered params, and answers a value of the asked type (or null).
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public interface Caller {
    <T> T call(int code, SparseArray<Object> params, Class<T> type);
}
