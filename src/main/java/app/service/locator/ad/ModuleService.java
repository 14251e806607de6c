/*
 * Module hooks: the application calls onAppCreate, registers a finish listener and then calls
 * initModules, in that order.
 */
package app.service.locator.ad;

import app.service.locator.callback.FinishCallback;

import android.app.Application;
import android.content.Context;

public interface ModuleService {
    void onAppCreate(Application app);

    void initModules(Context context);

    void addFinishListener(FinishCallback callback);
}
