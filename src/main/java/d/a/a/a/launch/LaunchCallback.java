/*
 * Callback that AppRouter and LinkResolver use to report a link's routing slot, progress, results
 * and how it ended.
 */
package d.a.a.a.launch;

public interface LaunchCallback {
    public void onRedirect(int type, String url, LaunchCallback callback);
    public void onLaunched();
    public void onMessage(int type, String url, String tag, int appId);
    public void onOption(String type, String tag);
    public void onFailed();
    public void onCancelled();
}
