/*
 * Declares six abstract callbacks, each given the AdLoader concerned, and as a BaseHandler it
 * inherits fail for requests that time out.
 */
package app.core.base;

import ads.manager.AdLoader;

// An adapter's interstitial agent.
public abstract class FrameListener extends BaseHandler {
    public abstract void onAttach(AdLoader loader);

    public abstract void onShow(AdLoader loader);

    public abstract void onDetach(AdLoader loader);

    public abstract void onHide(AdLoader loader);

    public abstract void onRemove(AdLoader loader);

    public abstract void onUpdate(AdLoader loader);
}
