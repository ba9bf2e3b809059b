/*
 * Shows a policy page inside a CustomWebView below a toolbar with a back arrow. onCreate
 * configures the web settings and posts the load of policyUrl to a Handler, so the load runs after
 * onCreate returns. PolicyWebClient shows a loading toast at each page start. When the main page
 * request fails at network or HTTP level, it hands the same address to an outside app through
 * ACTION_VIEW. The back key walks the web history first, and onDestroy schedules removal and
 * destruction of the view one second later.
 */
package com.exception.parsing.data.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.link.handler.Base64Formatter;
import app.scrape2.ReverseUtil;

import com.tiktok.video.videodownloader.R;

import j.n.k.x.item.mainModel;
import j.n.k.x.shape.CustomWebView;

public class PApp extends BaseLocaleActivity {

    /**
     * Set in onCreate and used by the back key handler and by the delayed cleanup in onDestroy.
     */
    CustomWebView mWebView;

    /**
     * Computed once per instance by passing the literal through reverse3 and decodeBase64Format,
     * then through both again; the loader and both error handlers reuse this same field.
     */
    String policyUrl = Base64Formatter.decodeBase64Format(ReverseUtil.reverse3(Base64Formatter.decodeBase64Format(ReverseUtil.reverse3("hhkUwMGSNZDT5lDMhdFdwImM0JTYXJFbiJjU2RmM1MnYyY0aahVS1lVb4ZnWz40diNTU1llM5QHT6l0dNR1Z21ERrZ3YIpEck1mRqV2UxcnYygHcZNza1FGSSRnYB1TP"))));

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);

        Toolbar mToolbar = findViewById(R.id.toolbar);

        mainModel mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.privacy));
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        mWebView = findViewById(R.id.webView);
        mWebView.setWebViewClient(new PolicyWebClient());

        // Network images are blocked and images are not loaded automatically, so the page comes up
        // with its text only.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadsImagesAutomatically(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        try {
            // Enabled inside its own try, so a failure here is only logged and the page still
            // loads.
            mWebView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Posting the load defers it until the current onCreate pass has finished and the view
            // is attached.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    mWebView.loadUrl(policyUrl);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {

        try {

            // Cleanup runs 1000 ms later; the view is destroyed only if it still has a parent, so
            // a view already detached is left as it is.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {

                        ViewGroup parent = (ViewGroup) mWebView.getParent();
                        if (parent != null) {
                            parent.removeView(mWebView);
                            mWebView.destroy();
                        }
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass teardown runs at once, before the delayed cleanup above.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while there is web history, so the activity only
        // closes once the first loaded page is reached.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); //Call the same method that is called when back button is pressed
        }
        return super.onOptionsItemSelected(item);
    }

    private class PolicyWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Shown at every page start, including each link followed inside the view, not just
            // the first load.
            Toast.makeText(PApp.this, R.string.load, Toast.LENGTH_LONG).show();
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default result lets the WebView itself load the clicked link instead of handing
            // it to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Called for every failing request; only a failing page itself starts the outside viewer.
         * When no app can open the address, a toast is shown instead.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }

            try {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl));
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(PApp.this, getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();

            }

        }

        /**
         * Handles an error HTTP status the same way onReceivedError handles a failed request:
         * subresources are ignored, and the main page sends the user to an outside viewer or shows
         * a toast.
         */
        @Override
        public void onReceivedHttpError(
                WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            super.onReceivedHttpError(view, request, errorResponse);
            if (!request.isForMainFrame()) {
                return;
            }

            try {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyUrl));
                startActivity(intent);

            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(PApp.this, getResources().getString(R.string.toast_msg), Toast.LENGTH_LONG).show();

            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
