/*
 * Callback a banner view runs when a full close releases it.
 */
package app.ads.banner.view;

public interface OnCloseListener {
    void onClose();
}
