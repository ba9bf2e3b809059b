/*
 * Turns a link into a launch result through one of two resolution paths. resolveLink first checks
 * the network and three string-resource prefixes, then rewrites the link with Constants.sanitize
 * and Constants.replace. dispatchResolve then sends it on. Mode 0 goes through LinkLoader, whose
 * content is parsed by UrlParser in resolveViaCustom. Any other mode goes through LinkDispatcher.
 * Each path ends in a LaunchCallback method: onMessage for found content, and onLaunched,
 * onCancelled, onOption or onFailed for the other outcomes.
 */
package d.a.a.a.launch;

import app.download.LinkLoader;
import app.download2.Constants;
import app.link.resolver.ResultCallback;
import app.media.util.MediaHelper;
import app.resolve.LinkDispatcher;
import app.ui.custom.UrlParser;

import com.exception.parsing.data.app.CApp;
import com.tiktok.video.videodownloader.R;

public class LinkResolver {

    private static void resolveViaService(final CApp cApp, final String params, final LaunchCallback launchCallback) {
        LinkLoader loader = new LinkLoader();
        // The loader's content is not passed to the caller directly; it is parsed again by
        // resolveViaCustom, and only that parse produces onMessage or onOption.
        loader.loadLink(cApp, params, new app.remote.ResultCallback() {
            @Override
            public void onContent(String json) {
                resolveViaCustom(cApp,json, launchCallback);
            }

            @Override
            public void onError(String error) {
                launchCallback.onLaunched();
            }

            @Override
            public void onDenied(boolean denied) {
                    // onCancelled is reported whatever the denied flag holds.
                    launchCallback.onCancelled();
            }
        });
    }

    private static void resolveViaLoader(final CApp cApp, final String link, final LaunchCallback launchCallback) {
        try {
            LinkDispatcher.resolve(cApp,  link, new ResultCallback() {
                @Override
                public void onResolved(String status) {
                    // Only the two MediaHelper status values are mapped; any other status produces
                    // no callback, so the caller waits with no result.
                    if (status.equals(MediaHelper.valueOne)) {
                        launchCallback.onLaunched();
                    } else if (status.equals(MediaHelper.valueTwo)) {
                        launchCallback.onCancelled();
                    }
                }

                @Override
                public void onResolvedWithSource(String content, String tag) {
                    launchCallback.onMessage(1,content,tag,0);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            launchCallback.onFailed();
        }
    }

    private static void resolveViaCustom(final CApp cApp, String params,final LaunchCallback launchCallback) {
        UrlParser.parseUrls(params, new ResultCallback() {
            @Override
            public void onResolved(String tag) {
                // The tag is discarded; the caller only learns that an option step was reached,
                // with both arguments null.
                launchCallback.onOption(null,null);

            }

            @Override
            public void onResolvedWithSource(String content, String tag) {
                // Content from either parser is reported as type 1 with appId 0.
                launchCallback.onMessage(1,content,tag,0);
            }
        });
    }


    public static void resolveLink(final CApp cApp, final String link,final LaunchCallback launchCallback, int launchMode) {
        try {
            if (MediaHelper.isNetworkAvailable(cApp)) {
                // A link that starts with any of the three prefix resources skips rewriting and
                // network resolution and is echoed back unchanged through onMessage, tagged with
                // the "no" string.
                if (!link.startsWith(cApp.getResources().getString(R.string.str5)) &&
                        !link.startsWith(cApp.getResources().getString(R.string.str8))
                        && !link.startsWith(cApp.getResources().getString(R.string.str9))) {
                    String target = cApp.getResources().getString(R.string.replace);
                    String replacement = cApp.getResources().getString(R.string.srct);
                    String params = Constants.sanitize(link);
                    // Constants.replace takes (target, replacement, input): the sanitized link has
                    // R.string.replace swapped for R.string.srct before dispatch.
                    String launchParams = Constants.replace(target,replacement,params);
                    dispatchResolve(cApp,launchMode, launchParams, launchCallback);
                } else {
                    launchCallback.onMessage(1,link,cApp.getResources().getString(R.string.no),0);
                }
            } else {
                // With no network, the result is onCancelled rather than onFailed, so callers can
                // tell the two apart.
                launchCallback.onCancelled();
            }
        } catch (Exception e) {
            launchCallback.onFailed();
            e.printStackTrace();
        }
    }

    private static void dispatchResolve(CApp cApp,int mode, String params, LaunchCallback launchCallback) {
        // Only 0 picks the service path; every other value, including negative ones, goes to
        // LinkDispatcher.
        switch (mode) {
            case 0:
                resolveViaService(cApp,params, launchCallback);
                break;
            default:
                resolveViaLoader(cApp,params, launchCallback);
                break;
        }
    }
}
