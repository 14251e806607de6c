/*
 * Declares three abstract per-AdLoader callbacks and inherits BaseHandler's timeout fail.
 */
package app.core.base;

import ads.manager.AdLoader;

// An adapter's reward video agent.
public abstract class ViewListener extends BaseHandler {
    public abstract void onCancel(AdLoader loader);

    public abstract void onFinish(AdLoader loader);

    public abstract void onPrepare(AdLoader loader);
}
