/*
 * Decides from an asset path, a subtitle and three visibility flags whether an ad should show.
 */
package app.service.locator.strategy;

public interface AdStrategy {
    boolean shouldShowAd(String assetPath, String subtitle, boolean visible, boolean front, boolean forced);
}
