package app.core.base;

import ads.manager.AdLoader;
import ads.manager.Placeholder;

// An adapter's splash agent; holder is the adapter's init agent when a splash is opened.
public abstract class ViewNode extends BaseHandler {
    public ServiceHost holder;

    public abstract void link(AdLoader loader);

    public abstract void unlink();

    public abstract void dispatch(AdLoader loader, Placeholder placeholder);

    public abstract void logEvent(String src, String loaderKey, String adTypeName, String target);
}
