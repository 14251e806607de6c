package app.boot;

import app.asset.loader.LogUtil;
import app.asset.loader.MmkvStore;
import app.service.locator.ServiceLocator;
import app.service.locator.callback.ReadyCallback;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

// Bootstrap
public class Bootstrap {
    public static Bootstrap bootstrapInstance;

    public static Bootstrap getInstance() {
        if (bootstrapInstance == null) {
            bootstrapInstance = new Bootstrap();
        }
        return bootstrapInstance;
    }

    public void start() {
        ensureInitialized();
        LogUtil.logWithStack(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decrypt2(new byte[]{}, 70));
    }

    public final void ensureInitialized() {
        if (!isInitialized()) {
            ServiceLocator.listeners.register(new ReadyCallback() {

            });
        } else {
            LogUtil.logWithStack(StringDecoder2.decrypt2(new byte[]{}, 155), StringDecoder2.decrypt2(new byte[]{}, 196));
            StartupManager.getInstance().launch();
        }
    }

    public final boolean isInitialized() {
        return MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 7), false);
    }
}
