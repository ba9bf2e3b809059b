/*
 * Reports LinkListener's fallback lookup to SSApp: a found link is scanned against the original
 * page URL; failure closes the dialog and resets.
 */
package com.exception.parsing.data.app;

import app.ui.shape.ActionCallback;

class LinkCallback implements ActionCallback {

    final LinkListener listener;

    LinkCallback(LinkListener linkListener) { listener = linkListener; }

    @Override
    public void onSuccess(String link) { listener.app.scanPage(link, listener.pageUrl); }

    @Override
    public void onFailure() {
        listener.app.dismissProgressDialog();
        listener.app.resetState();
    }
}
