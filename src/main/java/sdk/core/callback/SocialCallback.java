/*
 * Receives the SocialResult an agent produces for an operation.
 */
package sdk.core.callback;

public interface SocialCallback {
    void onResult(SocialResult result);
}
