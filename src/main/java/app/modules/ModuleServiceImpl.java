/*
 * Exposes ModuleLoader through ModuleService: initModules runs its one-time init, and
 * addFinishListener wraps the callback as the finish listener, replacing any earlier one.
 * onAppCreate and the Context given to initModules are unused.
 */
package app.modules;

import app.service.locator.callback.FinishCallback;
import app.service.locator.ad.ModuleService;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ModuleServiceImpl implements ModuleService {


    @Override
    public void onAppCreate(Application app) {

    }

    @Override
    public void initModules(Context context) {
        ModuleLoader.instance().init();
    }

    @Override
    public void addFinishListener(FinishCallback callback) {
        ModuleLoader.instance().setFinishListener(new ModuleLoader.FinishListener() {
            @Override
            public void onFinish() {
                // A null callback is accepted; the listener then does nothing when it fires.
                if(callback != null)
                {
                    callback.onFinish();
                }
            }
        });
    }
}
