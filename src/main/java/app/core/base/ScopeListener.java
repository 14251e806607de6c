/*
 * Declares three abstract callbacks, where bind also receives a Placeholder, and inherits
 * BaseHandler's fail.
 */
package app.core.base;

import ads.manager.AdLoader;
import ads.manager.Placeholder;

// An adapter's banner agent.
public abstract class ScopeListener extends BaseHandler {
    public abstract void release(AdLoader loader);

    public abstract void unbind(AdLoader loader);

    public abstract void bind(AdLoader loader, Placeholder placeholder);
}
