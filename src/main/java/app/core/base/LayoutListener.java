/*
 * Declares five abstract per-AdLoader callbacks for a subclass to implement, and inherits
 * BaseHandler's fail for timed-out requests.
 */
package app.core.base;

import ads.manager.AdLoader;

// An adapter's native (message) ad agent.
public abstract class LayoutListener extends BaseHandler {
    public abstract void onRefresh(AdLoader loader);

    public abstract void onLoad(AdLoader loader);

    public abstract void onUnload(AdLoader loader);

    public abstract void onReset(AdLoader loader);

    public abstract void onClose(AdLoader loader);
}
