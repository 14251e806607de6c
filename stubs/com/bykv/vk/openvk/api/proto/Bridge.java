// Stand-in for Pangle's (ByteDance ad SDK) plug-in bridge: a Caller that the SDK hands out by id.
package com.bykv.vk.openvk.api.proto;

public interface Bridge extends Caller {
}
