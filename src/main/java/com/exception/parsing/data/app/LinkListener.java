/*
 * Handles the remote config result that SSApp.resolveLink requests for one page URL. Content goes
 * straight to scanPage, an error retries through VideoDownloader with a LinkCallback, and a denial
 * ends the flow.
 */
package com.exception.parsing.data.app;

import app.download.VideoDownloader;
import app.remote.ResultCallback;

class LinkListener implements ResultCallback {

    final SSApp app;
    final String pageUrl;

    LinkListener(SSApp app, String pageUrl) {
        this.app = app;
        this.pageUrl = pageUrl;
    }

    @Override
    public void onContent(String content) {
        app.scanPage(content, pageUrl);
    }

    @Override
    public void onError(String errorCode) {
        VideoDownloader.startDownload(app, true, pageUrl, app.prefManager, app.dataStore, new LinkCallback(this));
    }

    @Override
    public void onDenied(boolean denied) {
        // A false flag changes nothing.
        if (denied) {
            app.dismissProgressDialog();
            app.resetState();
        }
    }
}
