/*
 * AsyncTask that resolves a URL through DocumentParser in the background and then, on the main
 * thread, queues a mode-6 download with the link and label it found. The callback runs
 * synchronously inside doInBackground, so link and label are set before that method returns.
 */
package app.scrape;

import android.content.Context;
import android.os.AsyncTask;

import app.download2.DownloadEnqueuer;
import app.link.resolver.ResultCallback;

import com.tiktok.video.videodownloader.R;

import static app.media.util.MediaHelper.isNetworkAvailable;
import static app.media.util.MediaHelper.showConnectionError;
import static app.media.util.MediaHelper.showToastOnMainThread;

public class ExtractTask extends AsyncTask<String, String, String> {

    Context context;
    String link;
    String url;
    String label;

    public ExtractTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            if (isNetworkAvailable(context)) {
                DocumentParser.parseAndNotify(context, url, new ResultCallback() {
                    @Override
                    public void onResolved(String url) {
                        // An empty resolution shows the private-content toast and leaves link
                        // null, so no download follows.
                        showToastOnMainThread(context, context.getResources().getString(R.string.priv));
                    }

                    @Override
                    public void onResolvedWithSource(String url, String text) {
                        label = text;
                        link = url;
                    }
                });
            } else showConnectionError(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return link;
    }

    @Override
    protected void onPostExecute(String url) {
        super.onPostExecute(url);
        // url is the value doInBackground returned, which is the same as the link field.
        if (link != null) new DownloadEnqueuer(6,url,label,context,0);
    }
}
