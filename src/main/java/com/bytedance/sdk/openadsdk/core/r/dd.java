package com.bytedance.sdk.openadsdk.core.r;

// A listener that n hands on to at.
public interface dd {
}
