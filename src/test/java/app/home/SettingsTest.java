/*
 * Tests of the settings screen (SApp), reached from home through ivsetting, and of the screens and
 * dialogs its cards open. The language test hands the settings result back to home by hand and
 * then finds the recreated screens through Steps.screen, which returns the current instance of
 * each controller. The privacy test calls the page's WebViewClient callbacks directly to see the
 * toast and the fallback to a browser intent. request builds the WebResourceRequest those
 * callbacks need.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.exception.parsing.data.app.AApp;
import com.exception.parsing.data.app.HApp;
import com.exception.parsing.data.app.PApp;
import com.exception.parsing.data.app.SApp;
import com.tiktok.video.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.Locale;

import static app.home.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void chosenLanguagePersistsAndEveryScreenShowsItAfterRecreate() throws Exception {
        HApp home = home();
        click(home, R.id.ivsetting);
        // The request code is kept so that the settings result can be handed to home later; the
        // result is not delivered by itself in these tests.
        ShadowActivity.IntentForResult toSettings = shadowOf(home).getNextStartedActivityForResult();
        SApp settings = open(next());
        click(settings, R.id.card1);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 3, 3);
        idle(100);
        assertTrue(settings.isFinishing());
        SApp restarted = open(next());
        // Delivering the settings result code makes home recreate itself, which is why the old
        // home instance is no longer the current one below.
        shadowOf(home).callOnActivityResult(toSettings.requestCode, shadowOf(settings).getResultCode(), null);
        idle(100);

        assertEquals(Locale.FRANCE, locale(restarted));
        assertNotSame(home, screen(HApp.class));
        assertEquals(Locale.FRANCE, locale(screen(HApp.class)));
        click(restarted, R.id.card9);
        assertEquals(Locale.FRANCE, locale(open(next())));
        click(restarted, R.id.card1);
        // Reopening the list shows position 3 checked, so the choice was stored and not only
        // applied once.
        assertEquals("the list marks the chosen language", 3, ((AlertDialog) dialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void shareFeedbackMailRateAndMoreAppsLeaveForTheRightPlaces() throws Exception {
        SApp settings = settings();
        String pkg = settings.getPackageName();
        click(settings, R.id.card2);
        // The share card starts a chooser whose offered ACTION_SEND intent sits in EXTRA_INTENT,
        // just as the home menu item does.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(settings.getString(R.string.share_msg)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));

        click(settings, R.id.card3);
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{settings.getString(R.string.developer_mail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(settings.getString(R.string.folder_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(settings, R.id.card4);
        // With no rate prompt switched on by the server, card4 goes straight to the store page
        // instead of a rating dialog.
        assertEquals("no rate prompt asked for: the store page", "market://details?id=" + pkg, next().getDataString());
        click(settings, R.id.card6);
        assertTrue(next().getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
    }

    @Test
    public void howToAndTipDialogsOpenAndClose() throws Exception {
        SApp settings = settings();
        click(settings, R.id.card7);
        android.app.Dialog howTo = dialogWith(R.id.howOk);
        click(howTo, R.id.howOk);
        assertFalse(howTo.isShowing());
        click(settings, R.id.card8);
        android.app.Dialog tip = dialogWith(R.id.tipOk);
        click(tip, R.id.tipOk);
        assertFalse(tip.isShowing());
    }

    @Test
    public void aboutShowsVersionAndLinkThenPrivacyPageLoadsAndFallsBackToTheBrowser() throws Exception {
        SApp settings = settings();
        click(settings, R.id.card9);
        AApp about = open(next());
        // The description is about_name followed directly by the version text "50.0".
        assertEquals(about.getString(R.string.about_name) + "50.0",
                ((android.widget.TextView) about.findViewById(R.id.textdesc)).getText().toString());
        click(about, R.id.img);
        // The image tap shows a toast with the package name when remote config holds no link.
        assertEquals("no link in remote config: the package name", about.getPackageName(), ShadowToast.getTextOfLatestToast());

        click(settings, R.id.card10);
        PApp privacy = open(next());
        idle(100);
        WebView web = privacy.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        String url = page.getLastLoadedUrl();
        assertTrue(url.startsWith("https://"));
        // The callbacks are called by hand with the URL that was last loaded; onPageStarted is
        // what shows the load toast.
        page.getWebViewClient().onPageStarted(web, url, null);
        assertEquals(privacy.getString(R.string.load), ShadowToast.getTextOfLatestToast());
        // An HTTP error on a part of the page starts nothing; only an error on the main frame
        // hands that same URL to an ACTION_VIEW intent.
        page.getWebViewClient().onReceivedHttpError(web, request(false), null);
        assertNull("a failing part of the page opens nothing", next());
        page.getWebViewClient().onReceivedHttpError(web, request(true), null);
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    private static SApp settings() throws Exception {
        // Goes through home(), so every settings test starts from the splash with the first-run
        // tips tapped away.
        HApp home = home();
        click(home, R.id.ivsetting);
        return open(next());
    }

    /** The request of the page itself (mainFrame) or of one of its parts, as the WebView reports it. */
    private static WebResourceRequest request(boolean mainFrame) {
        // The proxy answers isForMainFrame with the flag and returns null for every other method,
        // so a caller of any other method that returns a primitive gets a NullPointerException on
        // unboxing.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : null);
    }

    private static Locale locale(Activity activity) {
        // The first locale of the activity's configuration is the one its resources use, which is
        // what a language change should alter.
        return activity.getResources().getConfiguration().getLocales().get(0);
    }
}
