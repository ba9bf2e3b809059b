/*
 * Application subclass that sets up app-wide services and owns three Audience Network interstitial
 * slots: custom, auto-service and download. onCreate publishes the singleton, starts ad network
 * init and creates only the auto-service slot. It then initializes OneSignal, the notification
 * channel and the TLS provider. The custom and download slots stay null until initCustomAd or
 * initDownloadAd is called. Each slot follows one cycle: create it, attach a listener that keeps
 * its loaded and failed flags and its fail time, load it, then show it through its show method,
 * which either displays a loaded ad or retries a failed load after more than 30 seconds.
 */
package app.ads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.onesignal.OneSignal;
import com.tiktok.video.videodownloader.R;

import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import app.prefs.LocaleHelper;

public class MApp extends android.app.Application {

    /**
     * Set in onCreate, so getInstance returns null until the Application's onCreate has run.
     */
    private static MApp instance;
    /**
     * The channel of the app's notifications (auto download), created in onCreate.
     */
    public static final String CHANNEL_ID = "TikTokDownload";
    /**
     * Null until the matching init method builds it; every load, show and destroy path checks for
     * null first.
     */
    public InterstitialAd customInterstitial;
    public InterstitialAd autoServiceInterstitial;
    public InterstitialAd downloadInterstitial;

    /**
     * Set true by onAdLoaded and false on dismiss or error; public so other code can check whether
     * a show call would display anything.
     */
    public boolean customAdLoaded;
    public boolean autoServiceAdLoaded;
    public boolean downloadAdLoaded;

    /**
     * Private retry gates: set by onError and cleared by onAdLoaded or by a show method that
     * starts a retry, so each failure triggers at most one reload from the show path.
     */
    private boolean customAdFailed;
    private boolean autoServiceAdFailed;
    private boolean downloadAdFailed;

    public static synchronized MApp getInstance() {
        return instance;
    }

    /**
     * Wires the custom slot's callbacks to its flags; a null customInterstitial makes
     * setAdListener throw, which is caught and printed, so this must run after the slot is
     * created.
     */
    private void setCustomAdListener() {
        try {
            customInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Clearing the flag before reloading keeps the shown ad from being offered
                    // again; the next showCustomAd waits for onAdLoaded.
                    customAdLoaded = false;
                    loadCustomAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only error code 1001 stamps the fail time; for any other code the stamp
                    // keeps its earlier value, zero at first, so the next showCustomAd sees a gap
                    // far above 30 seconds and retries at once.
                    if (adError.getErrorCode() == 1001) {
                        customFailTime = System.currentTimeMillis();
                    }
                    customAdFailed = true;
                    customAdLoaded = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    customAdLoaded = true;
                    customAdFailed = false;
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wraps the base context with LocaleHelper for "en" before handing it to the superclass, so
     * the wrapped context is the one this Application resolves resources through.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapLocale(newBase, "en"));
    }

    /**
     * Builds a new download interstitial from the R.string.download_inter placement id, then
     * attaches the listener before loadAd so the load's callbacks update the download flags.
     */
    public void initDownloadAd() {
        try {
            downloadInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.download_inter));
            setDownloadAdListener();
            loadDownloadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initCustomAd() {
        try {
            customInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.custom_inter));
            setCustomAdListener();
            loadCustomAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op until initCustomAd has created the slot; the listener's onAdLoaded or onError later
     * reports the outcome.
     */
    public void loadCustomAd() {
        try {
            if (customInterstitial != null) {
                customInterstitial.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAutoServiceAd() {
        try {
            if (autoServiceInterstitial != null) {
                autoServiceInterstitial.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDownloadAd() {
        try {
            if (downloadInterstitial != null) {
                downloadInterstitial.loadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flag bookkeeping as the custom listener, applied to the auto-service slot and
     * autoServiceFailTime.
     */
    public void setAutoServiceAdListener() {
        try {
            autoServiceInterstitial.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {


                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    autoServiceAdLoaded = false;
                    loadAutoServiceAd();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (adError.getErrorCode() == 1001) {
                        autoServiceFailTime = System.currentTimeMillis();
                    }
                    autoServiceAdFailed = true;
                    autoServiceAdLoaded = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    autoServiceAdLoaded = true;
                    autoServiceAdFailed = false;
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDownloadAdListener() {
        try {
            downloadInterstitial.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    downloadAdLoaded = false;
                    loadDownloadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (adError.getErrorCode() == 1001) {
                        downloadFailTime = System.currentTimeMillis();
                    }
                    downloadAdFailed = true;
                    downloadAdLoaded = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    downloadAdLoaded = true;
                    downloadAdFailed = false;

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Published first so getInstance and the OneSignal init below see this Application.
        instance = this;


        // Ad setup shares one try: if network init or the test-device call throws,
        // initAutoServiceAd is skipped, while OneSignal, the channel and TLS setup below still
        // run.
        try {

            AdInitializer.initAdNetwork(this);

            AdSettings.addTestDevice(this.getResources().getString(R.string.ad_test));
            initAutoServiceAd();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // OneSignal gets its own try so an ad failure cannot block push setup; in-focus
            // messages are shown as system notifications.
            OneSignal.Builder debugBuilder = OneSignal.startInit(instance);
            debugBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
            debugBuilder.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both calls catch their own exceptions, so they sit outside any try.
        createNotificationChannel();

        setupTls();

    }

    @Override
    public void onTerminate() {

        // Each slot is destroyed only if it was created; one throwing destroy skips the remaining
        // ones, and super.onTerminate runs regardless.
        try {
            if (customInterstitial != null) {
                customInterstitial.destroy();
            }
            if (autoServiceInterstitial != null) {
                autoServiceInterstitial.destroy();
            }

            if (downloadInterstitial != null) {
                downloadInterstitial.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onTerminate();
    }

    public void createNotificationChannel() {
        // Notification channels exist only from API 26 (O), so older devices return with nothing
        // to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {

            CharSequence name = "Download";
            String description = "TikTok Downloader";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.enableVibration(false);
            // Creating a channel whose CHANNEL_ID already exists does not add a second one, so
            // running this on every launch is harmless.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setupTls() {
        try {
            // Asks Google Play services to install its updated security provider; this throws the
            // two Play services exceptions when services are missing or need repair, and those are
            // only printed.
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
    }


    /**
     * The only slot onCreate creates; the listener is attached before loadAd for the same reason
     * as in initDownloadAd.
     */
    public void initAutoServiceAd() {
        try {
            autoServiceInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.auto_service_inter));
            setAutoServiceAdListener();
            loadAutoServiceAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Three cases: a loaded ad is shown; a failed slot is reloaded once more than 30 seconds have
     * passed since downloadFailTime; otherwise, while still loading or before init, nothing
     * happens.
     */
    public void showDownloadAd(AppCompatActivity activity) {
        try {
            if (downloadInterstitial != null && downloadInterstitial.isAdLoaded()) {
                // The result is not used; the ad is shown either way
                downloadInterstitial.isAdInvalidated();
                try {
                    downloadInterstitial.show();
                } catch (Exception e) {
                    // If show throws, the slot is rebuilt with a fresh ad object, listener and
                    // load instead of reusing the old object.
                    downloadInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.download_inter));
                    setDownloadAdListener();
                    loadDownloadAd();
                }
            } else if (downloadInterstitial != null && downloadAdFailed) {

                long currTime = System.currentTimeMillis();
                // Whole seconds, truncated: with downloadFailTime 10000 and now 40500 the gap is
                // 30, not above 30, so no retry; at 41000 it is 31 and the load restarts.
                long diff = (currTime - downloadFailTime) / 1000;
                if (diff > 30) {
                    // Clearing the flag first keeps repeated show calls from starting another load
                    // while this one is pending.
                    downloadAdFailed = false;
                    loadDownloadAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fail timestamps in milliseconds from System.currentTimeMillis, written only for error code
     * 1001 and zero until then.
     */
    long autoServiceFailTime;
    long customFailTime, downloadFailTime;

    /**
     * Same three-way decision as showDownloadAd, for the auto-service slot and
     * autoServiceFailTime.
     */
    public void showAutoServiceAd(AppCompatActivity activity) {
        try {
            if (autoServiceInterstitial != null && autoServiceInterstitial.isAdLoaded()) {
                // The result is not used; the ad is shown either way
                autoServiceInterstitial.isAdInvalidated();
                try {
                    autoServiceInterstitial.show();
                } catch (Exception e) {
                    autoServiceInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.auto_service_inter));
                    setAutoServiceAdListener();
                    loadAutoServiceAd();
                }
            } else if (autoServiceInterstitial != null && autoServiceAdFailed) {

                long currTime = System.currentTimeMillis();
                long diff = (currTime - autoServiceFailTime) / 1000;
                if (diff > 30) {
                    autoServiceAdFailed = false;
                    loadAutoServiceAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same three-way decision as showDownloadAd, applied to the custom slot; it does nothing until
     * initCustomAd has run.
     */
    public void showCustomAd(AppCompatActivity activity) {
        try {
            if (customInterstitial != null && customInterstitial.isAdLoaded()) {
                // The result is not used; the ad is shown either way
                customInterstitial.isAdInvalidated();
                try {
                    customInterstitial.show();
                } catch (Exception e) {
                    customInterstitial = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.custom_inter));
                    setCustomAdListener();
                    loadCustomAd();
                }
            } else if (customInterstitial != null && customAdFailed) {

                long currTime = System.currentTimeMillis();
                long diff = (currTime - customFailTime) / 1000;
                if (diff > 30) {
                    customAdFailed = false;
                    loadCustomAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
