package com.gamesdk.core.plugin;

import android.app.Application;
import android.content.Context;

// A channel plugin: the app's Application hands it its attachBaseContext and onCreate, and the plugin
// says through onInitFinish that its channel is ready. Pay channels are channel plugins too.
public abstract class ChannelPlugin {
    public boolean inited;

    public int getPayType() {
        return 0;
    }

    public void attachBaseContext(Application application, Context base) {
    }

    public void onCreate(Application application) {
    }

    public void onInitFinish() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }
}
