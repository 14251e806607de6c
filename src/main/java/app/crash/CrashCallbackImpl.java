package app.crash;

import com.uc.crashsdk.export.ICrashClient;

// The callback AnalyticsHelper registers with the crash SDK.
public class CrashCallbackImpl implements ICrashClient {
}
