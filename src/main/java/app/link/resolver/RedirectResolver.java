/*
 * Resolves a url's redirect target on an AsyncTask and hands the result to ScrapeTask. The
 * background step opens the url as an HttpsURLConnection, reads the final address after redirects
 * and keeps only the part before the ent resource text. onPostExecute runs on the main thread and
 * always creates a ScrapeTask with that value, the caller's callback and the mode.
 */
package app.link.resolver;

import android.content.Context;
import android.os.AsyncTask;

import com.tiktok.video.videodownloader.R;

import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import d.a.a.a.launch.LaunchCallback;
import app.scrape2.ScrapeTask;

public class RedirectResolver {
    public static void resolveRedirect(final Context context, final String url, final LaunchCallback launchCallback, final int mode) {
        new AsyncTask<Void, Integer, String>() {
            // Follows redirects and cuts the final address before the marker text; on error the input is kept.
            @Override
            protected String doInBackground(Void... params) {
                String result;
                HttpsURLConnection httpsURLConnection = null;
                try {
                    URLConnection openConnection = new URL(url).openConnection();
                    if (openConnection != null) {
                        // A url that does not open as HTTPS makes this cast throw, so the input
                        // url is returned.
                        httpsURLConnection = (HttpsURLConnection) openConnection;
                        httpsURLConnection.setRequestMethod("GET");
                        httpsURLConnection.setInstanceFollowRedirects(true);
                        httpsURLConnection.connect();
                        // Opening the input stream makes the connection follow its redirects, so
                        // getURL afterwards returns the final address.
                        httpsURLConnection.getInputStream();
                        String finalUrl = String.valueOf(httpsURLConnection.getURL());
                        result = finalUrl.substring(0, finalUrl.indexOf(context.getResources().getString(R.string.ent)));
                    } else {
                        // Only this path sends null on to ScrapeTask.
                        result = null;
                    }
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return url;
                } finally {
                    // disconnect runs after the return value has been computed, on every path.
                    if (httpsURLConnection != null) {
                        httpsURLConnection.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                new ScrapeTask(context, result, launchCallback, mode);
            }
        }.execute(new Void[0]);
    }
}
