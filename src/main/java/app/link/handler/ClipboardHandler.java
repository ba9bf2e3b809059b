/*
 * Reads the text of the first clipboard item and sends it to the first matcher in a fixed chain
 * that accepts it. Each matcher's branch except the first checks its own preference flag: a value
 * of 1 runs that branch's handler, and any other value shows a "Go to App " prompt with a
 * branch-specific index. Because only the first match runs, moving a check earlier changes which
 * handler gets text that several matchers accept. Exceptions are caught per branch and again
 * around the whole method, so a failing handler never reaches the caller.
 */
package app.link.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.api.FieldParser;
import app.config.StartupChecker;
import app.download2.DownloadThread;
import app.fetch.JsonFieldExtractor;
import app.fetch.SimpleFetchThread;
import app.link.TwitterLinkChecker;
import app.link.resolver.RedirectResolver;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.scrape.ExtractTask;
import app.scrape.UrlChecker;
import app.scrape2.ScrapeMarkerChecker;
import app.unlock.KeywordMatcher;
import app.unlock.RemoteCheck;
import app.unlock.ShareHelper;

public class ClipboardHandler {
    /**
     * Text that no matcher accepts is left alone, with no prompt and no handler.
     */
    public void handleClipboard(Context context, AppPreferences appPreferences, DialogPreferences dialogPreferences, ClipboardManager clipboardManager) {
        try {
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            // Clips with no text, such as some URI-only clips, stop here before toString is
            // called.
            if (primaryClip != null && primaryClip.getItemAt(0).getText() != null) {
                String clipText = primaryClip.getItemAt(0).getText().toString();
                if (!clipText.isEmpty()) {
                    // This branch has no preference gate: a match always starts a DownloadThread.
                    if (UrlFilter.isIgnoredUrl(context, clipText)) {
                        try {
                            new DownloadThread(clipText, appPreferences, dialogPreferences, context).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (FieldParser.isBlocked(context, clipText)) {
                        try {
                            // Only the exact value 1 enables the handler; 0 or any other value
                            // falls through to the prompt.
                            if (appPreferences.getVItem() == 1) {
                                StartupChecker.startCheck(context, clipText);
                            } else {
                                // Prompt indices are 2, 3, 5, 6, 7 and 8 in chain order, each tied
                                // to its branch.
                                showAppPrompt(context, 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (KeywordMatcher.containsKeyword(context, clipText)) {
                        try {
                            if (appPreferences.getLItem() == 1) {
                                new RemoteCheck(context, clipText);
                            } else {
                                showAppPrompt(context, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (JsonFieldExtractor.hasRamMarker(context, clipText)) {
                        try {
                            if (appPreferences.getIItem() == 1) {
                                new SimpleFetchThread(context, clipText).start();
                            } else {
                                showAppPrompt(context, 5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (UrlChecker.matchesPattern(context, clipText)) {
                        try {
                            if (appPreferences.getFItem() == 1) {
                                new ExtractTask(context, clipText).execute(new String[0]);
                            } else {
                                showAppPrompt(context, 6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TwitterLinkChecker.containsTwitterMarker(context, clipText)) {
                        try {
                            if (appPreferences.getTItem() == 1) {
                                // The constructor sends the request itself, so nothing needs to be
                                // started; with mode 0 RedirectChecker never touches the callback,
                                // which is why null is allowed here.
                                new RedirectChecker(context, clipText, null, 0);
                            } else {
                                showAppPrompt(context, 7);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (ScrapeMarkerChecker.containsKnownMarker(context, clipText)) {
                        try {
                            if (appPreferences.getPItem() == 1) {
                                // The same null callback and mode 0 are passed on to
                                // RedirectResolver, which hands them to ScrapeTask.
                                RedirectResolver.resolveRedirect(context, clipText, null, 0);
                            } else {
                                showAppPrompt(context, 8);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catches failures outside the branches, for example while reading the clip itself.
            e.printStackTrace();
        }
    }

    /**
     * Passes the index and the fixed "Go to App " text to ShareHelper.showUnlockToast.
     */
    public void showAppPrompt(Context context, int appIndex) {
        new ShareHelper().showUnlockToast(context, appIndex, "Go to App ");
    }
}
