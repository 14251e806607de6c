/*
 * Base type that ModuleLoader instantiates by reflection and starts with init.
 */
package app.modules;

import android.content.Context;

public abstract class ModuleInitializer
{
    public abstract boolean init(Context context);
}
