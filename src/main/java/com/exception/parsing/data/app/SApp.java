/*
 * Settings screen: a toolbar with a back arrow over ten cards whose clicks open a language
 * chooser, sharing, a feedback mail, rating, the developer page, two help dialogs, the about
 * screen and the policy screen. The language chooser maps a list index to a language and country
 * code, saves them through LocaleHelper and AppPreferences, then finishes this activity and starts
 * it again with the same intent. The new instance passes through attachBaseContext, which wraps
 * its context with LocaleHelper.wrap. applyOverrideConfiguration copies the base configuration
 * into any override but keeps the override's ui mode. The link extra from the starting intent is
 * handed on to AApp.
 */
package com.exception.parsing.data.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.prefs.AppPreferences;
import app.prefs.DialogPreferences;
import app.prefs.LocaleHelper;
import app.media.util.MediaHelper;

import com.tiktok.video.videodownloader.R;

import j.n.k.x.item.mainModel;

public class SApp extends AppCompatActivity {

    /**
     * Supplies the preselected language index and stores the chosen code and index.
     */
    AppPreferences settings;
    /**
     * Holds the rate flag that decides between the rate dialog and the store listing.
     */
    DialogPreferences storage;

    /**
     * Kept as a field so the item click handler can dismiss the dialog it belongs to.
     */
    AlertDialog languageDialog;

    /**
     * Taken from the starting intent and forwarded unchanged to AApp; it stays null when the extra
     * is absent.
     */
    String link;

    /**
     * Builds and shows a single-choice language dialog with a custom title view. Building and
     * showing are skipped while the activity is finishing, so no dialog is attached to a closing
     * window.
     */
    private void showLanguageDialog() {

        try {

            if (!isFinishing()) {

                // Preselects the entry at this index, so the stored index must follow the order of
                // the array below.
                int selectedIndex = settings.getItem();
                // The order here must match the switch cases: index 4, Indonesia, saves code in
                // with country ID and index 4, and index 9 saves es with MX.
                CharSequence[] languages = new CharSequence[]{"English", "हिन्दी", "Telugu", "français"
                        , "Indonesia", "Türk", "Melayu", "汉语", "한국어", "Español mexicano", "Deutsch", "polski", "日本の", "italiano", "português", "русский"};

                mainModel textView = new mainModel(SApp.this);
                textView.setText(getResources().getString(R.string.language));
                textView.setPadding(40, 30, 20, 20);
                textView.setTextSize(18f);
                textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));

                AlertDialog.Builder builder = new AlertDialog.Builder(SApp.this, R.style.MaterialThemeDialog);
                builder.setCustomTitle(textView);

                try {

                    builder.setSingleChoiceItems(languages, selectedIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            // Each case passes the code, the country and its own index; the
                            // default case turns any index outside 0 to 15 into English with IN
                            // and index 0.
                            switch (item) {

                                case 0:
                                    saveLanguage("en", "IN", 0);
                                    break;

                                case 1:
                                    saveLanguage("hi", "IN", 1);
                                    break;

                                case 2:
                                    saveLanguage("te", "IN", 2);
                                    break;

                                case 3:
                                    saveLanguage("fr", "FR", 3);
                                    break;

                                case 4:
                                    saveLanguage("in", "ID", 4);
                                    break;

                                case 5:
                                    saveLanguage("tr", "TR", 5);
                                    break;

                                case 6:
                                    saveLanguage("ms", "MY", 6);
                                    break;

                                case 7:
                                    saveLanguage("zh", "CN", 7);
                                    break;

                                case 8:
                                    saveLanguage("ko", "KR", 8);
                                    break;

                                case 9:
                                    saveLanguage("es", "MX", 9);
                                    break;

                                case 10:
                                    saveLanguage("de", "DE", 10);
                                    break;

                                case 11:
                                    saveLanguage("pl", "PL", 11);
                                    break;

                                case 12:
                                    saveLanguage("ja", "JP", 12);
                                    break;

                                case 13:
                                    saveLanguage("it", "IT", 13);
                                    break;

                                case 14:
                                    saveLanguage("pt", "PT", 14);
                                    break;

                                case 15:
                                    saveLanguage("ru", "RU", 15);
                                    break;

                                default:
                                    saveLanguage("en", "IN", 0);
                                    break;

                            }

                            // Dismissed only while the activity is still alive; a failure to
                            // dismiss is logged and the restart still goes ahead.
                            if (!isFinishing())
                                try {

                                    languageDialog.dismiss();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            // A caller that started this screen for a result gets RESULT_OK. The
                            // restarted copy receives the same intent, so the link extra survives
                            // the language change.
                            setResult(Activity.RESULT_OK);
                            finish();

                            // Restart the screen so the new language is applied
                            overridePendingTransition(0, 0);
                            startActivity(getIntent());
                            // Passing 0 for both animations on each side of startActivity hides
                            // the close and reopen, so the change looks like an in-place refresh.
                            overridePendingTransition(0, 0);

                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If setSingleChoiceItems threw above, the dialog is still created and shown, only
                // without its list.
                if (!isFinishing()) {

                    try {

                        languageDialog = builder.create();
                        languageDialog.show();

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Take over the base configuration but keep the requested ui mode
        if (overrideConfiguration != null) {
            // The ui mode is saved first because setTo overwrites every field. For example, an
            // override asking for night mode keeps that value while its locale and other fields
            // come from the base context's resources.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The context the activity runs on is the one LocaleHelper.wrap returns; the restart after
        // a language pick creates a new instance that passes through here again.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act__setting);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mainModel mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.setting_name));

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        Intent intent = getIntent();
        if (intent != null) {
            // Read before any click handler can run, so card9 always sees the value from the
            // starting intent.
            link = intent.getStringExtra("link");
        }

        storage = new DialogPreferences(SApp.this);
        settings = new AppPreferences(SApp.this);

        settings.getCode();

        findViewById(R.id.card1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showLanguageDialog();
            }
        });

        findViewById(R.id.card2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.shareApp(SApp.this);
            }
        });

        findViewById(R.id.card3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.sendFeedbackEmail(SApp.this);
            }
        });

        findViewById(R.id.card4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rate dialog opens only when the stored flag is exactly the string false;
                // null or any other text opens the store listing instead.
                if (storage.getRateApp() != null && storage.getRateApp().equals("false"))
                    MediaHelper.showRateDialog(SApp.this, settings);
                else
                    MediaHelper.openPlayStoreListing(SApp.this);
            }
        });

        findViewById(R.id.card5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MediaHelper.shareApp(SApp.this);
            }
        });

        findViewById(R.id.card6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MediaHelper.openDeveloperPage(SApp.this);
            }
        });

        findViewById(R.id.card7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MediaHelper.showHowToDialog(SApp.this);
            }
        });

        findViewById(R.id.card8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.showTipDialog(SApp.this);
            }
        });

        findViewById(R.id.card9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The link extra is passed on as received and may be null.
                    Intent aboutIntent = new Intent(SApp.this, AApp.class);
                    aboutIntent.putExtra("link", link);
                    startActivity(aboutIntent);

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        });

        findViewById(R.id.card10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent policyIntent = new Intent(SApp.this, PApp.class);
                    startActivity(policyIntent);

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar arrow finishes this screen directly instead of going through onBackPressed.
        if (item.getItemId() == android.R.id.home) {

            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the locale first, then stores the code together with the list index so both are saved
     * as one pair.
     */
    private void saveLanguage(String code, String country, int index) {

        LocaleHelper.setLocale(SApp.this, code, country);
        settings.setCodeAndItem(code, index);

    }

}
