/*
 * Keeps one shared instance that turns a click on an ad id into a click report on the AdController
 * registered under that id.
 */
package ads.manager;

/**
 * Reports what happens to the ads known by id.
 */
public class AdManager {
    public static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void trackClick(int adId) {
        AdController controller = AdOverlayManager.instance().getAdById(adId);
        // An id with no registered ad is ignored.
        if (controller != null) {
            controller.reportClick();
        }
    }
}
