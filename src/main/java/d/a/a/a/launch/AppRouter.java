/*
 * Routes a shared link to one handler. routeApp runs a chain of matchers against the CApp, and the
 * first matcher that accepts the link picks a slot number. If the matching AppPreferences flag
 * equals 1, routeApp reports the slot through LaunchCallback.onRedirect and starts that slot's
 * extractor. Otherwise trackClick shows an unlock toast for the slot. A link no matcher accepts
 * calls onFailed and shows the "correct" string as a toast.
 */
package d.a.a.a.launch;

import com.exception.parsing.data.app.CApp;
import com.tiktok.video.videodownloader.R;

import app.api.FieldParser;
import app.fetch.FetchThread;
import app.fetch.JsonFieldExtractor;
import app.link.TwitterLinkChecker;
import app.link.handler.RedirectChecker;
import app.link.handler.UrlFilter;
import app.link.resolver.RedirectResolver;
import app.media.util.MediaHelper;
import app.prefs.AppPreferences;
import app.remote.DownloadStarter;
import app.scrape.ExtractWithCallbackTask;
import app.scrape.UrlChecker;
import app.scrape2.ScrapeMarkerChecker;
import app.unlock.KeywordMatcher;
import app.unlock.ShareHelper;
import app.unlock.VideoChecker;

public class AppRouter {
    public static void routeApp(CApp cApp, AppPreferences settings, String link, final LaunchCallback linkHandler) {
        // An empty link returns with no callback at all, so the caller gets no onFailed for it.
        if (!link.isEmpty()) {
            // The order of the checks is the priority: a link that both the ignore filter and a
            // later matcher accept only ever gets slot 1.
            if (UrlFilter.isIgnoredUrl(cApp, link)) {
                try {
                    // Ignored URLs report slot 1 but start no extraction work and need no
                    // preference flag.
                    linkHandler.onRedirect(1, link, linkHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (FieldParser.isBlocked(cApp,link)) {
                try {
                    if (settings.getVItem() == 1) {
                        // onRedirect is always called before the extractor starts, so the callback
                        // learns the slot before any result can arrive.
                        linkHandler.onRedirect(2,link, linkHandler);
                        new DownloadStarter().startDownload(cApp,  link,  linkHandler);
                    } else {
                        trackClick(cApp, 2,linkHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (KeywordMatcher.containsKeyword(cApp, link)) {
                try{
                    if (settings.getLItem() == 1) {
                        linkHandler.onRedirect(3, link,linkHandler);
                        VideoChecker.checkVideo(cApp,  link,  linkHandler);
                    } else {
                        trackClick(cApp, 3,linkHandler);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (JsonFieldExtractor.hasRamMarker(cApp, link)) {
                try{
                    if (settings.getIItem() == 1) {
                        linkHandler.onRedirect(5,link, linkHandler);
                        new FetchThread(cApp,  link,  linkHandler).start();
                    }
                    else {
                        trackClick(cApp,5,linkHandler);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (UrlChecker.matchesPattern(cApp, link)) {
                try {
                    if (settings.getFItem() == 1) {
                        linkHandler.onRedirect(6,link, linkHandler);
                        new ExtractWithCallbackTask(cApp, link, linkHandler).execute();
                    }else {
                        trackClick(cApp,6,linkHandler);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (TwitterLinkChecker.containsTwitterMarker(cApp, link)) {
                try{
                    if (settings.getTItem() == 1) {
                        linkHandler.onRedirect(7,link, linkHandler);
                        new RedirectChecker(cApp,link,linkHandler,1);
                    }else {
                        trackClick(cApp,7,linkHandler);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (ScrapeMarkerChecker.containsKnownMarker(cApp, link)) {
                try{
                    if (settings.getPItem() == 1) {
                        linkHandler.onRedirect(8,link, linkHandler);
                        RedirectResolver.resolveRedirect(cApp,link,linkHandler,1);
                    }else {trackClick(cApp,8,linkHandler);}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reached only when no matcher accepts the link; onFailed runs before the toast is
                // queued on the main thread.
                linkHandler.onFailed();
                MediaHelper.showToastOnMainThread(cApp, cApp.getResources().getString(R.string.correct));
            }
        }
    }
    /**
     * linkHandler is accepted but not used; the only effect is a toast keyed by the slot number,
     * with exceptions swallowed.
     */
    public static void trackClick(CApp cApp, int slot,final LaunchCallback linkHandler) {
        try{
            ShareHelper shareHelper=new ShareHelper();
            shareHelper.showUnlockToast(cApp,slot,"Click Support Apps ");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
