/*
 * Callback interface that receives a Result object through onResult.
 */
package app.callbacks;

public interface ResultListener {
    void onResult(Result result);
}
