package app.config;

import android.content.Context;
import android.os.AsyncTask;

import app.api.LinkExtractor;
import app.download2.Constants;
import d.a.a.a.launch.LaunchCallback;
import app.media.util.MediaHelper;
import app.startup.Base64Formatter;
import app.startup.ResourceStrings;
import app.startup.StringReverser;

import com.tiktok.video.videodownloader.R;

public class RemoteFetchTask extends AsyncTask<String, String, String> {
    private Context context;
    private LaunchCallback callback;

    public RemoteFetchTask(Context context, LaunchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Runs on the background thread; strings[0] is the link to resolve. A failed lookup or a lost
     * connection (null) cancels the task, and onCancelled reports it on the main thread.
     */
    protected String doInBackground(String... strings) {
        String response = "";

        if (MediaHelper.isNetworkAvailable(this.context)) {
            try {
                response = UrlUtils.getRedirectUrl(this.context, LinkExtractor.openConnection(strings[0]));
            } catch (Exception e) {
                e.printStackTrace();
                cancel(false);
            }
        } else {
            response = null;
            cancel(false);
        }
        // A cancelled task skips onPostExecute (and sendRequest), so nothing is reported twice.
        return response;
    }

    @Override
    protected void onCancelled(String s) {
        if (s == null) {
            callback.onCancelled();
        } else {
            callback.onLaunched();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        RequestHelper.sendRequest(context, s, callback);
    }

    /**
     * Concatenates the token, a decoded value, the token again, a second decoded value, and
     * finally the setting. Each decode reverses the string before and after each Base64 step, so
     * the step order must stay as written.
     */
    public static String buildIdentifier(Context context) {
        return Constants.KEY + Base64Formatter.decodeBase64Format(StringReverser
                .reverse2(Base64Formatter.decodeBase64Format(StringReverser.reverse2(
                        ResourceStrings.getSetting(context) + ResourceStrings.getSetting(context)
                                + context.getResources().getString(R.string.lgv))))) +
                Constants.KEY + Base64Formatter.decodeBase64Format(StringReverser
                .reverse2(Base64Formatter.decodeBase64Format(StringReverser.reverse2("AWyw2a")))) +
                ResourceStrings.getSetting(context);
    }
}
