/*
 * Callback-reporting variant of ExtractTask: it resolves a URL through DocumentParser on a
 * background thread and reports either a mode-6 message or a failure on the caller's
 * LaunchCallback. Early outcomes call the callback from the background thread and then cancel the
 * task.
 */
package app.scrape;

import android.content.Context;
import android.os.AsyncTask;

import d.a.a.a.launch.LaunchCallback;
import app.link.resolver.ResultCallback;

import com.tiktok.video.videodownloader.R;

import static app.media.util.MediaHelper.isNetworkAvailable;
import static app.media.util.MediaHelper.showToastOnMainThread;

public class ExtractWithCallbackTask extends AsyncTask<String, String, String> {

    Context context;
    String link;
    String url;
    LaunchCallback callback;
    String label;

    public ExtractWithCallbackTask(Context context, String url, LaunchCallback callback) {
        this.context = context;
        this.url = url;
        this.callback= callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            if (isNetworkAvailable(context)) {
                DocumentParser.parseAndNotify(context, url, new ResultCallback() {
                    @Override
                    public void onResolved(String url) {
                        showToastOnMainThread(context, context.getResources().getString(R.string.priv));
                        callback.onFailed();
                        cancel(false);
                    }

                    @Override
                    public void onResolvedWithSource(String url, String text) {
                        label = text;
                        link = url;
                    }
                });
            } else {
                // When offline, this reports cancellation to the callback instead of showing a
                // connection error as ExtractTask does.
                callback.onCancelled();
                cancel(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A cancelled task skips onPostExecute, so nothing is reported twice.
            callback.onLaunched();
            cancel(false);
        }
        return link;
    }

    @Override
    protected void onPostExecute(String url) {
        super.onPostExecute(url);
        // link stays null when DocumentParser only shows its toast without calling back; the task
        // is not cancelled in that case, so onFailed is reported here.
        if (link != null) {
            callback.onMessage(6,url,label,0);
        } else callback.onFailed();
    }
}
