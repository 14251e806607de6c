/*
 * Callback interface that receives one string message through onMessage.
 */
package app.callbacks;

public interface MessageListener {
    void onMessage(String msg);
}
