/*
 * Receives either a success flag together with a key string, or a bare error signal.
 */
package app.api;

public interface StatusListener {

    void onResult(boolean isSuccess, String key);

    void onError();

}
