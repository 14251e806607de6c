/*
 * Lets callers show, close and click a banner and learn when it closes.
 */
package app.ads.banner.view;

import ads.manager.Ad;

public interface BannerController {

    void setOnCloseListener(OnCloseListener listener);

    void show(Ad config);

    void close();

    void onClick();
}
