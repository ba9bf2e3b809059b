/*
 * Callback contract with a success signal that carries no data and an error signal that carries a
 * numeric code and a message.
 */
package app.network;

public interface ResultCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage);

}
