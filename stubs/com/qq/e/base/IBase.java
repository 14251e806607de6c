// Stand-in for Tencent GDT's (ad SDK) base type, which its ad activities implement.
package com.qq.e.base;

public interface IBase {
}
