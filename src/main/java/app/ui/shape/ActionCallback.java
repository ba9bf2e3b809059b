/*
 * Reports one result: either the found link, or a failure with no details.
 */
package app.ui.shape;

/**
 * Outcome of VideoDownloader: onSuccess with the link it found, onFailure when it found none.
 */
public interface ActionCallback {
    void onSuccess(String url);

    void onFailure();
}
