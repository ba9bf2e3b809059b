package app.config;

import android.content.Context;

import app.api.PageFetcher;
import d.a.a.a.launch.LaunchCallback;
import app.media.util.MediaHelper;
import app.startup.Base64Formatter;
import app.startup.ResourceStrings;
import app.startup.RetrofitFactory;
import app.startup.StringReverser;

import app.network.ApiService;

import com.tiktok.video.videodownloader.R;

public class RequestHelper {

    /**
     * With no network, only onCancelled runs. Any exception becomes onLaunched, including one from
     * extractVideoId when given the "" that RemoteFetchTask returns. A new Retrofit instance is
     * built on every call.
     */
    public static void sendRequest(Context context, String s, LaunchCallback callback) {
        if (MediaHelper.isNetworkAvailable(context)) {
            try {

                String id = UrlUtils.extractVideoId(context, s);
                ApiService apiService = new RetrofitFactory().createRetrofit
                        (PageFetcher.buildBaseUrl(context)).create(ApiService.class);

                PageFetcher.fetchPage(context, apiService, id, callback);

            } catch (Exception e) {
                e.printStackTrace();
                callback.onLaunched();
            }
        } else {
            callback.onCancelled();
        }
    }


    /**
     * Decodes the setting joined with the vbc resource. Changing either part, or the step order,
     * changes the decoded result.
     */
    public static String buildEndpoint(Context context) {
        return Base64Formatter.decodeBase64Format(StringReverser
                .reverse2(Base64Formatter.decodeBase64Format(StringReverser.reverse2(
                        ResourceStrings.getSetting(context) +
                                context.getResources().getString(R.string.vbc)))));
    }
}
