/*
 * Creates, by reflection, each class named in the static classNames list that extends
 * ModuleInitializer, runs its init with the SDK's Application and keeps those that return true.
 * init() runs once; it then calls the finish listener on the main thread, via stage 1 when no
 * class names are listed or via stage 2 after a 5 second delay otherwise. The listener is cleared
 * after firing, so each registration is notified at most once.
 */
package app.modules;

import ad.sdk.core.manager.SdkManager;
import app.asset.loader.LogUtil;
import app.asset.loader.ThreadUtils;
import app.singleton.SingletonBase;
import app.util.strings.StringDecoder;
import app.util.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

public class ModuleLoader extends SingletonBase {
    public interface FinishListener
    {
        void onFinish();
    }
    public interface Marker
    {

    }
    /**
     * Static, so shared by every instance; loadAll reads it and nothing in this class adds to it.
     */
    public static final List<String> classNames = new ArrayList<>();
    public final List<ModuleInitializer> modules = new ArrayList<>();
    static {
        StringDecoder2.decrypt2(new byte[]{}, 100);
    }
    public boolean initialized = false;
    public FinishListener finishListener = null;

    public static ModuleLoader instance()
    {
        return getInstance(ModuleLoader.class);
    }

    public void setFinishListener(FinishListener finishListener)
    {
        this.finishListener = finishListener;
    }

    public void startStage(int stage)
    {
        String trace = StringDecoder2.decrypt2(new byte[]{}, 209) + stage;
        LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 31), trace);
        // With no listener set, the stage is only logged and nothing is queued; a listener set
        // afterwards is not called for it.
        if(finishListener != null)
        {
            // Stage 2 comes from scheduleDelayedStart and logs one extra line before notifying.
            if(stage == 2)
            {
                LogUtil.logInfo(StringDecoder2.decrypt2(new byte[]{}, 62), StringDecoder2.decrypt2(new byte[]{}, 27));
            }
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because the listener may be cleared between
                    // posting and running.
                    if(finishListener != null)
                    {
                        finishListener.onFinish();
                        finishListener = null;
                    }
                }
            });

        }
    }

    public final void loadAll()
    {
        for (String className : classNames) {
            loadModule(className);
        }
    }

    public final boolean loadModule(String name)
    {
        if(name == null)
        {
            return false;
        }
        try {
            Class<ModuleInitializer> interfaceClass = ModuleInitializer.class;
            Class<?> clazz = Class.forName(name);
            if(interfaceClass.isAssignableFrom(clazz))
            {
                // newInstance needs an accessible no-argument constructor; any failure falls to
                // the catch and returns false.
                ModuleInitializer initializer = (ModuleInitializer) clazz.newInstance();
                if(initializer.init(SdkManager.getInstance().getApplication()))
                {
                    modules.add(initializer);
                }
                // True whenever the class is a ModuleInitializer, even if its init returned false
                // and it was not kept.
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public void init()
    {
        if(initialized){
            return;
        }
        initialized = true;
        loadAll();
        // The delay depends on how many names are listed, not on how many modules loaded.
        if(classNames.size() > 0) {
            scheduleDelayedStart();
        }
        else
        {
            startStage(1);
        }
    }

    // Notifies the finish listener 5 seconds after modules were registered.
    public void scheduleDelayedStart()
    {
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                startStage(2);
            }
        }, 5000);
    }

}
