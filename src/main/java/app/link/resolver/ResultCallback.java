/*
 * Receives results from LinkFetcher, either as a single value or as a link together with its
 * source.
 */
package app.link.resolver;

public interface ResultCallback {
    void onResolved(String result);

    void onResolvedWithSource(String result, String source);
}
