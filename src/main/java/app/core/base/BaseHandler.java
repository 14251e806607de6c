package app.core.base;

import ads.manager.AdController;
import ads.manager.AdOverlayManager;

// Base of an ad-network adapter's agents (BaseAdAdapter's fields): a host adds them.
public abstract class BaseHandler {

    /** The request known under that id ran out of time: it fails and is let go, so it fails once. */
    public void fail(int requestId) {
        AdController request = AdOverlayManager.instance().getAdById(requestId);
        if (request != null) {
            request.onAdError("", "timeout");
            request.release();
        }
    }
}
