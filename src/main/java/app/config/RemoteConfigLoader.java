package app.config;

import android.os.Handler;

import app.media.util.MediaHelper;
import app.network.ResultCallback;
import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;

import com.exception.parsing.data.app.HApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.tiktok.video.videodownloader.R;

public class RemoteConfigLoader {

    com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    String version;
    int versionCode;
    String adState = "show";
    String link;

    public RemoteConfigLoader() {
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. A zero delay still defers the fetch until the current message has finished.
     */
    public void scheduleLoad(final HApp hApp, final AppPreferences appPreferences,
                             final DialogPreferences dialogPreferences,
                             final ResultCallback resultCallback) {
        new Handler().postDelayed(new RemoteConfigLoader.ConfigFetchTask(this,
                hApp, resultCallback, appPreferences, dialogPreferences), 0L);
    }

    /**
     * Stores the ad-update flag and fills fallbacks. An empty or null link becomes the package
     * name. A non-numeric version throws, and the catch then skips setShowAd and setChkVersion.
     */
    private void applyConfig(HApp hApp, boolean adUpdate, AppPreferences appPreferences,
                             ResultCallback resultCallback) {

        try {
            appPreferences.setAdUpdate(adUpdate);
            if (link == null || link.equals("")) {
                link = hApp.getPackageName();
            }

            if (version != null && !version.equals("")) {
                this.versionCode = Integer.parseInt(version);
            } else {
                // Example: a stored value of 60 gives versionCode 60 and reports onError(60, link).
                // A stored value of 40 gives the floor of 50, with no callback.
                if (appPreferences.getChkVersion() > 50) {
                    versionCode = appPreferences.getChkVersion();
                    resultCallback.onError(versionCode, link);
                } else {
                    versionCode = 50;
                }
            }

            if (adState.equals("")) {
                adState = "show";
            }

            appPreferences.setShowAd(adState);
            appPreferences.setChkVersion(versionCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ConfigFetchTask implements Runnable {
        final RemoteConfigLoader loader;
        final HApp app;
        final ResultCallback callback;
        final AppPreferences appPrefs;
        final DialogPreferences dialogPrefs;

        ConfigFetchTask(RemoteConfigLoader loader, HApp app, ResultCallback callback,
                        AppPreferences appPrefs, DialogPreferences dialogPrefs) {
            this.loader = loader;
            this.app = app;
            this.callback = callback;
            this.appPrefs = appPrefs;
            this.dialogPrefs = dialogPrefs;
        }

        /**
         * Exceptions thrown by the setup steps are only logged. In that case applyConfig never
         * runs and the callback is never invoked.
         */
        public void run() {
            try {

                com.google.firebase.FirebaseApp.initializeApp(app);
                loader.remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

                FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
                configSettings.setMinimumFetchIntervalInSeconds(3600L);
                FirebaseRemoteConfigSettings configSettingsConfig = configSettings.build();
                loader.remoteConfig.setConfigSettingsAsync(configSettingsConfig);

                loader.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

                try {
                    com.google.android.gms.tasks.Task<Boolean> task = loader.remoteConfig.fetchAndActivate();
                    task.addOnCompleteListener(app, new RemoteConfigLoader.ConfigFetchTask.CompleteListener(this));
                    task.addOnCanceledListener(app, new RemoteConfigLoader.ConfigFetchTask.CanceledListener(this));
                    task.addOnFailureListener(app, new RemoteConfigLoader.ConfigFetchTask.FailureListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    loader.applyConfig(app,false, appPrefs, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * On success, onSuccess fires before applyConfig. onError then always fires with the final
         * versionCode. When the version is empty and the stored value is above 50, onError is
         * therefore called twice.
         */
        class CompleteListener implements com.google.android.gms.tasks.OnCompleteListener<Boolean> {
            final RemoteConfigLoader.ConfigFetchTask fetchTask;

            CompleteListener(RemoteConfigLoader.ConfigFetchTask fetchTask) {
                this.fetchTask = fetchTask;
            }

            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Boolean> task) {
                if (task.isSuccessful()) {
                    loader.version = loader.remoteConfig.getString("current_version");
                    loader.adState = loader.remoteConfig.getString("current_adstate");
                    loader.link = loader.remoteConfig.getString("current_link");
                    MediaHelper.secretKey = loader.remoteConfig.getString("current_ad");
                    callback.onSuccess();
                    loader.applyConfig(app, true, appPrefs, callback);
                    callback.onError(loader.versionCode, loader.link);
                } else if (dialogPrefs.getForcApp() != null) {
                    if (dialogPrefs.getForcApp().equals("false")) {
                        try {
                            appPrefs.setAdUpdate(false);
                            loader.versionCode = appPrefs.getChkVersion();
                            callback.onError(loader.versionCode, app.getPackageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        /**
         * Cancellation and failure apply whatever the fields hold. Normally these are the
         * defaults, with the update flag false.
         */
        class CanceledListener implements com.google.android.gms.tasks.OnCanceledListener {
            final RemoteConfigLoader.ConfigFetchTask fetchTask;

            CanceledListener(RemoteConfigLoader.ConfigFetchTask fetchTask) {
                this.fetchTask = fetchTask;
            }

            @Override
            public void onCanceled() {
                loader.applyConfig(app, false, appPrefs,callback);
            }
        }

        class FailureListener implements com.google.android.gms.tasks.OnFailureListener {
            final RemoteConfigLoader.ConfigFetchTask fetchTask;

            FailureListener(RemoteConfigLoader.ConfigFetchTask fetchTask) {
                this.fetchTask = fetchTask;
            }

            @Override
            public void onFailure(Exception exception) {
                loader.applyConfig(app, false, appPrefs, callback);
            }
        }
    }

}
