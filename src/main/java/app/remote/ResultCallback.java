/*
 * Receives the outcome of a fetch: an error message, the fetched content, or a denied flag.
 */
package app.remote;

public interface ResultCallback {
    void onError(String message);

    void onContent(String content);

    void onDenied(boolean denied);
}
