// Stand-in for the crash SDK's client callback type (com.uc.crashsdk, served by no registry): the app
// only hands an instance of it to the SDK's registration method, which it looks up by reflection.
package com.uc.crashsdk.export;

public interface ICrashClient {
}
